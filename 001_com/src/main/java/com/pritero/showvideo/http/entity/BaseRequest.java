package com.pritero.showvideo.http.entity;

public class BaseRequest {
	public String version;
	public String channelID;
	/**
	 * Defaults to "1"; version and channelID stay null until set.
	 */
	public String platform = "1";

	
}
