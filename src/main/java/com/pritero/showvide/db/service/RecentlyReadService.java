/*
 * Records chatrooms viewed in the recentlyread table, one row per roomid. save looks the room up
 * and then updates or inserts it, stamping systemtime with the current time. The readers return
 * rows whose my_id is the given username or '-1', newest systemtime first, and unwrap the
 * ChatroomRsEntity from the RecentlyReadEntity built by getEntity. getRecentlyReadCount counts
 * that same set of rows.
 */
package com.pritero.showvide.db.service;

import android.database.Cursor;

import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.entity.RecentlyReadEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;

import java.util.ArrayList;
import java.util.List;

//最近浏览
public class RecentlyReadService{
	private MyDbHelper myDB=DB_CommonData.myDB;
	
	public RecentlyReadService() {
	}
	
	/**
	 * The lookup uses roomid alone, so a room already stored under another my_id is updated and
	 * given this username as its owner.
	 */
	public void save(ChatroomRsEntity rs,String username) {
		if(myDB != null){
			RecentlyReadEntity rre = getRecentlyReadInfo(rs.roomid);
			if(rre != null){
				update(rs,username);
			}else{
				insert(rs,username);
			}
		}
	}
	
	/**
	 * Rewrites every column, my_id and roomid included, on all rows with this roomid, and
	 * refreshes systemtime so the room sorts first.
	 */
	private void update(ChatroomRsEntity r,String username){
		if(myDB != null){
		myDB.execSQL("update recentlyread set my_id=?,"
				+ "roomid=?,roomimage=?,roomVedioLink=?,roomisonline=?,"
				+ "userid=?,username=?,usertalentlevel=?,userwealthlever=?,"
				+ "userpopular=?,useralbums=?,useronlinetime=?,userimage=?,"
				+ "useridentity=?,count=?,address=?,rankmark=?,"
				+ "groupid=?,agshortname=?,videotype=?,"
				+ "friendid=?,friendurl=?,tcount=?,medalmark=?,systemtime=? where roomid=?", new String[]{
				username,r.roomid,r.roomimage,r.roomVedioLink,r.roomisonline,r.userid,r.username,r.usertalentlevel,r.userwealthlever,r.userpopular,
				r.useralbums,r.useronlinetime,r.userimage,r.useridentity,r.count,r.address,r.rankmark,r.groupid,r.agshortname,r.videotype,
				r.friendid,r.friendurl,r.tcount,r.medalmark,String.valueOf(System.currentTimeMillis()),r.roomid});
		}
	}
	
	/**
	 * Has no helper check of its own; save reaches it only after checking myDB. The 25 values bind
	 * in the listed column order.
	 */
	private void insert(ChatroomRsEntity r,String username){
		myDB.execSQL("insert into recentlyread(my_id,roomid,roomimage,roomVedioLink,"
				+ "roomisonline,userid,username,usertalentlevel,userwealthlever,userpopular,"
				+ "useralbums,useronlinetime,userimage,useridentity,count,"
				+ "address,rankmark,groupid,agshortname,videotype,"
				+ "friendid,friendurl,tcount,medalmark,systemtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new String[]{
				username,r.roomid,r.roomimage,r.roomVedioLink,
				r.roomisonline,r.userid,r.username,r.usertalentlevel,r.userwealthlever,r.userpopular,
				r.useralbums,r.useronlinetime,r.userimage,r.useridentity,r.count,
				r.address,r.rankmark,r.groupid,r.agshortname,r.videotype,
				r.friendid,r.friendurl,r.tcount,r.medalmark,String.valueOf(System.currentTimeMillis())});
	}
	
	/**
	 * Returns the first matching row or null. A row whose mapping throws also gives null, which
	 * makes save insert a new row.
	 */
	private RecentlyReadEntity getRecentlyReadInfo(String roomid){
   		Cursor cursor = null;
   		RecentlyReadEntity rre = null;
   		try{
	   		if(myDB != null){
		   		// select * is read by getEntity at positions 1 to 25, so the table's column order
		   		// must match the explicit select lists below.
		   		cursor = myDB.rawQuery("select * from recentlyread where roomid = ?", new String[]{roomid});
				if(cursor.moveToNext()){
					 try{
						 rre = getEntity(cursor);
					 }
					 catch (Exception e) {
							e.printStackTrace();
				     }
				 }
	   		}
   		}finally{
   			if(cursor != null )cursor.close();
   		}
   		return rre;
	}
	
	/**
	 * String.valueOf turns a null username into the text "null", so the bound argument is never
	 * null. Returns null only when there is no helper.
	 */
	public List<ChatroomRsEntity> getAllChatroomRsEntity(String username){
   		Cursor cursor = null;
   		List<ChatroomRsEntity> mlist=null;
   		try{
	   		if(myDB != null){
	   			mlist=new ArrayList<ChatroomRsEntity>();
		   		cursor = myDB.rawQuery("select _id,my_id,roomid,roomimage,roomVedioLink,"
		   				+ "roomisonline,userid,username,usertalentlevel,userwealthlever,"
		   				+ "userpopular,useralbums,useronlinetime,userimage,useridentity,"
		   				+ "count,address,rankmark,groupid,agshortname,"
		   				+ "videotype,friendid,friendurl,tcount,medalmark,systemtime"
		   				+ " from recentlyread where my_id = '-1' or my_id=? order by systemtime desc", new String[]{String.valueOf(username)});
				while(cursor.moveToNext()){
					 try{
						 mlist.add(getEntity(cursor).entity);
					 }
					 catch (Exception e) {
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
	 * Pages are numbered from 1 and use SQLite's offset,count form. Index 1 gives limit 0,20;
	 * index 2 gives limit 20,40, skipping 20 rows and returning up to 40.
	 */
	public List<ChatroomRsEntity> getChatroomRsEntityByID(String username,int index){
   		Cursor cursor = null;
   		List<ChatroomRsEntity> mlist=null;
   		try{
	   		if(myDB != null){
	   			mlist=new ArrayList<ChatroomRsEntity>();
		   		cursor = myDB.rawQuery("select _id,my_id,roomid,roomimage,roomVedioLink,"
		   				+ "roomisonline,userid,username,usertalentlevel,userwealthlever,"
		   				+ "userpopular,useralbums,useronlinetime,userimage,useridentity,"
		   				+ "count,address,rankmark,groupid,agshortname,"
		   				+ "videotype,friendid,friendurl,tcount,medalmark,systemtime"
		   				+ " from recentlyread where my_id = '-1' or my_id=? order by systemtime desc limit "+(index-1)*20+","+index*20, new String[]{String.valueOf(username)});
				while(cursor.moveToNext()){
					 try{
						 mlist.add(getEntity(cursor).entity);
					 }
					 catch (Exception e) {
						e.printStackTrace();
				     }
				 }
	   		}
   		}finally{
   			if(cursor != null )cursor.close();
   		}
   		return mlist;
	}
	
	public  long getRecentlyReadCount(String username){
	      Cursor cursor = null;
	      long count = 0;
	  		try{
	   		if(myDB != null){
	   			String sql = "select count(*) from recentlyread where my_id=? or my_id='-1'";
		   			cursor = myDB.rawQuery(sql,new String[]{username});
		   			cursor.moveToFirst();
		   			count = cursor.getLong(0);
	   		}
	 		}finally{
	 			if(cursor != null )cursor.close();
	 		}
	 		return count; 
		}
	
	/**
	 * Clears the rows of every user, not only those of one username.
	 */
	public void deleteAll() {
		if (myDB != null) {
			myDB.execSQL("delete from recentlyread");
		}
	}
	
	/**
	 * Skips _id at column 0; my_id and systemtime go on the wrapper, and columns 2 to 24 fill the
	 * nested ChatroomRsEntity.
	 */
	private RecentlyReadEntity getEntity(Cursor cursor) throws Exception{
    	RecentlyReadEntity entity = new RecentlyReadEntity();
    	entity.entity=new ChatroomRsEntity();
    	entity.my_id=cursor.getString(1);
    	entity.entity.roomid=cursor.getString(2);
    	entity.entity.roomimage=cursor.getString(3);
    	entity.entity.roomVedioLink=cursor.getString(4);
    	entity.entity.roomisonline=cursor.getString(5);
    	entity.entity.userid=cursor.getString(6);
    	entity.entity.username=cursor.getString(7);
    	entity.entity.usertalentlevel=cursor.getString(8);
    	entity.entity.userwealthlever=cursor.getString(9);
    	entity.entity.userpopular=cursor.getString(10);
    	entity.entity.useralbums=cursor.getString(11);
    	entity.entity.useronlinetime=cursor.getString(12);
    	entity.entity.userimage=cursor.getString(13);
    	entity.entity.useridentity=cursor.getString(14);
    	entity.entity.count=cursor.getString(15);
    	entity.entity.address=cursor.getString(16);
    	entity.entity.rankmark=cursor.getString(17);
    	entity.entity.groupid=cursor.getString(18);
    	entity.entity.agshortname=cursor.getString(19);
    	entity.entity.videotype=cursor.getString(20);
    	entity.entity.friendid=cursor.getString(21);
    	entity.entity.friendurl=cursor.getString(22);
    	entity.entity.tcount=cursor.getString(23);
    	entity.entity.medalmark=cursor.getString(24);
    	entity.systemtime=cursor.getString(25);
		return entity;
	}
}
