/*
 * Plain data holder with five public string fields describing a level.
 */
package com.pritero.showvideo.http.entity;

public class LevelEntity {

	public String levelId;

	public String levelName;

	public String levelValue;

	public String levelUrl;

	public String type;

}
