/*
 * Callback contract for reporting an experience level change and for sending a popular-love
 * message.
 */
package com.pritero.showvideo.callback;

public interface PopularLovelCallBack {
	public void updateExperienceLevel(final int value, final String levelValue);
	
	public void sendPopularLoveMessage(String msg);
}
