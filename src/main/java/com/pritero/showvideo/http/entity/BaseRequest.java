/*
 * Holds the shared request fields and a getMap that subclasses override; the base version returns
 * an empty map.
 */
package com.pritero.showvideo.http.entity;

import java.util.HashMap;

public class BaseRequest {
	public String version;
	public String channelID;
	public String platform = "1";

	public HashMap<String, String> getMap() {
		return new HashMap<String, String>();
	}
}
