/*
 * Orders chatroom user strings, each split on "@userid", in descending order. It compares
 * ChatroomUtil.compareGuardianType of segment 4 for this roomid first, then the integer in segment
 * 3, then the one in segment 2.
 */
package com.pritero.showvideo.function.logic;

import com.pritero.showvideo.chatroom.ChatroomUtil;

import java.util.Comparator;

/**
 * 对用户节点进行排序，降序
 */
public class UserComparator implements Comparator<String> {

	private String roomid ;

	public UserComparator(String roomid){
		this.roomid = roomid ;
	}
	@Override
	public int compare(String user1, String user2) {
		// A limit of -1 keeps trailing empty segments, so index 4 exists even when the last field
		// is empty.
		String[] mUser1s = user1.split("@userid", -1);	
		String[] mUser2s = user2.split("@userid", -1);	
		
		int flag = -1;
		try {
			// user2 is compared against user1, which reverses the natural order. If this throws,
			// flag stays -1 and user1 sorts first without the later tie-breaks.
			flag = Integer.valueOf(ChatroomUtil.compareGuardianType( mUser2s[4], roomid )).compareTo(Integer.valueOf(ChatroomUtil.compareGuardianType(mUser1s[4], roomid)));
		} catch (Exception e) {
		}

		if( flag== 0 ){
			/* 按第4段的值从大到小排序 */
			flag = Integer.valueOf( mUser2s[3] ).compareTo(Integer.valueOf(mUser1s[3])); 
			if( flag== 0 ){	
				/* 再按第3段的值从大到小排序 */
				flag = Integer.valueOf( mUser2s[2] ).compareTo(Integer.valueOf(mUser1s[2]));
			}
		}
		return flag;
		
	}
	
	

}
