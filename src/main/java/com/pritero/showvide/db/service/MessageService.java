/*
 * Keeps messages in the message table: save inserts one entity, the readers page or count rows,
 * and the update and delete methods change rows by type or all at once. In the read column 1 means
 * unread and 0 read, as the counts and the two update methods show. Each method quietly does
 * nothing, or returns null or 0, when no helper is present.
 */
package com.pritero.showvide.db.service;

import android.database.Cursor;
import android.text.TextUtils;

import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.http.entity.MessageEntityRs;

import java.util.ArrayList;
import java.util.List;

//消息
public class MessageService{
	private MyDbHelper myDB=DB_CommonData.myDB;
	
	/**
	 * The 21 placeholders bind in the listed column order; systemtime comes from the clock at
	 * insert time, not from the entity. Exceptions from execSQL reach the caller.
	 */
	public void save(MessageEntityRs messageEntityRs) throws Exception {
		if(myDB != null){
			myDB.execSQL("insert into message(userid,headiconurl,sid,pid,aid,title,content,talentlevel,richeslevel," +
					"experiencelevel,aglevel,agname,agshortname,agtype,agvalue,read,type," +
					"time,systemtime,positonname,groupid) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", 
			    				new String[]{messageEntityRs.userid,messageEntityRs.headiconurl,messageEntityRs.sid,messageEntityRs.pid,
								messageEntityRs.aid,messageEntityRs.title,messageEntityRs.content,messageEntityRs.talentlevel,
								messageEntityRs.richeslevel,messageEntityRs.experiencelevel,messageEntityRs.aglevel,messageEntityRs.agname,
								messageEntityRs.agshortname,messageEntityRs.agtype,messageEntityRs.agvalue,messageEntityRs.read,
								messageEntityRs.type,messageEntityRs.time,String.valueOf(System.currentTimeMillis()),messageEntityRs.positonname,messageEntityRs.groupid});
    	}
	}
	
	/**
      * 获取用消息记录列表
     */
	public List<MessageEntityRs> getMessageEntityRsList(String type,int page){
	   		Cursor cursor = null;
	   		List<MessageEntityRs> mlist = null;
	   		try{
		   		if(myDB != null){
		   			mlist = new ArrayList<MessageEntityRs>();
		   			if(!TextUtils.isEmpty(type)){
			   		// The clause is offset,count in SQLite. For page 1 it is limit 0,19; for page
			   		// 2 it is limit 20,39, skipping 20 rows and returning up to 39.
			   		cursor = myDB.rawQuery("select * from message where type = ? order by time desc limit " +
			   				   ((page-1)*20) + "," + (page*20-1), new String[]{type});
		   			}else{
		   				cursor = myDB.rawQuery("select * from message order by time desc limit " +
				   				((page-1)*20) + "," + (page*20-1), null);
		   			}
					while(cursor.moveToNext()){
						  try {
							  mlist.add(getEntity(cursor));
						  } catch (Exception e) {
								e.printStackTrace();
						  }
				    }
		   		}
	   		}finally{
	   			if(cursor != null )cursor.close();
	   		}
	   		return mlist;
	}	
	
	/**
	 * Setting read to 0 marks every message of this type as read, since the counts only count read
	 * = 1.
	 */
	public void updateByType(String type){
		if(myDB != null){
			myDB.execSQL("update message set read = 0 where type = ?", 
    				new String[]{type});
		}
	}
	
	public void updateAllRead(){
		if(myDB != null){
			myDB.execSQL("update message set read = 0 where read = 1");
		}
	}
	
	/**
      * 获取未读消息记录数
     */
	public long getUnreadCount(String type){
      Cursor cursor = null;
      long count = 0;
  	try{
	   		if(myDB != null){
	   			String sql = "select count(*) from message where read = 1 and type=?";
		   			cursor = myDB.rawQuery(sql,new String[]{type});
		   			cursor.moveToFirst();
		   			count = cursor.getLong(0);
	   		}
  		}finally{
  			if(cursor != null )cursor.close();
  		}
  		return count; 
	}
	
	/**
      * 获取所有未读消息
     */
	public long getAllUnread(){
      Cursor cursor = null;
      long count = 0;
  	try{
	   		if(myDB != null){
	   			String sql = "select count(*) from message where read = 1";
		   			cursor = myDB.rawQuery(sql,null);
		   			cursor.moveToFirst();
		   			count = cursor.getLong(0);
	   		}
  		}finally{
  			if(cursor != null )cursor.close();
  		}
  		return count; 
	}
	
	public void deleteByType(String type){
		if(myDB != null){
			myDB.execSQL("delete from message where type = ?", new String[]{type});
		}
	}
	
	public void deleteAll(){
		if(myDB != null){
			myDB.execSQL("delete from message");
		}
	}
	
	/**
	 * Reads by position from select *, so it assumes _id is column 0 followed by the table columns
	 * in the same order as the insert in save.
	 */
	public MessageEntityRs getEntity(Cursor cursor) throws Exception{
    		MessageEntityRs entity = new MessageEntityRs();
    		entity.id = cursor.getInt(0);
    		entity.userid = cursor.getString(1);
    		entity.headiconurl = cursor.getString(2);
    		entity.sid = cursor.getString(3);
    		entity.pid = cursor.getString(4);
    		entity.aid = cursor.getString(5);
    		entity.title = cursor.getString(6);
    		entity.content = cursor.getString(7);
    		entity.talentlevel = cursor.getString(8);
    		entity.richeslevel = cursor.getString(9);
    		entity.experiencelevel = cursor.getString(10);
    		entity.aglevel = cursor.getString(11);
    		entity.agname = cursor.getString(12);
    		entity.agshortname = cursor.getString(13);
    		entity.agtype = cursor.getString(14);
    		entity.agvalue = cursor.getString(15);
    		entity.read = cursor.getString(16);
    		entity.type = cursor.getString(17);;
    		entity.time = cursor.getString(18);
    		entity.systemtime = cursor.getString(19);
    		entity.positonname = cursor.getString(20);		
    		entity.groupid = cursor.getString(21);
		return entity;
	}
}
