/*
 * Stores and reads group chat rows in the agchatrecord table through the helper captured in myDB.
 * Writes go through save, updateRead and deleteAll. Each read method runs a query, turns each row
 * into an entity with getEntity, and closes the cursor in a finally block. Every method checks
 * myDB first: with no helper, list and entity reads return null, the count returns 0, and writes
 * do nothing. Paging, newest-first lists and unread counts all depend on the systemtime and read
 * values that save copies from the entity.
 */
package com.pritero.showvide.db.service;

import android.database.Cursor;

import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.entity.AGChatrecordEntity;
import com.pritero.showvide.db.util.DB_CommonData;

import java.util.ArrayList;
import java.util.List;

/**
 * 家族聊天
 * 
 */
public class AGChatrecordService {
	
	/**
	 * Read from DB_CommonData once, when the service is constructed, so an existing instance does
	 * not see a helper assigned there later.
	 */
	private MyDbHelper myDB = DB_CommonData.myDB;

	public void save(AGChatrecordEntity entity) throws Exception{
		if (myDB != null) {
		// The nine placeholders bind in the same order as the column list, so adding a column
		// means changing both lists together.
		myDB.execSQL("insert into agchatrecord(groupid,userid,username,positonname,headiconurl,chatrecord,read,systemtime,time) values(?,?,?,?,?,?,?,?,?)",
				new String[]{entity.groupid,entity.userid,entity.username,entity.positonname,entity.headiconurl,entity.chatrecord,entity.read,entity.systemtime,entity.time});
		}
	}
	/**
	 * 获取家族聊天记录（按时间倒序）
	 * 
	 * @param groupid 当前家族ID
	 * @return
	 */
	public List<AGChatrecordEntity> getLastAGChatList(String groupid) {
		Cursor cursor = null;
		try {
			if (myDB != null) {
				List<AGChatrecordEntity> list = new ArrayList<AGChatrecordEntity>();
				// Rows come back newest systemtime first with no limit, so this returns the
				// group's whole history.
				cursor = myDB.rawQuery(
						"select _id,groupid,userid,username,positonname,headiconurl,chatrecord,read,systemtime,time from agchatrecord where groupid = ? order by systemtime desc",
						new String[]{String.valueOf(groupid)});
				// A row that getEntity fails on is logged and skipped, so the list can hold fewer
				// entries than the query matched.
				while (cursor.moveToNext()) {
					try {
						AGChatrecordEntity entity = getEntity(cursor);
						list.add(entity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return list;
			}
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	/**
	 * 获取家族聊天列表（最后100条记录）
	 * 
	 * @param groupid 当前家族ID
	 * @return
	 */
	public List<AGChatrecordEntity> getListAGChat(String groupid) {
		Cursor cursor = null;
		try {
			if (myDB != null) {
				List<AGChatrecordEntity> list = new ArrayList<AGChatrecordEntity>();
				// limit 0,100 means offset 0 and at most 100 rows, so only the 100 newest rows by
				// systemtime are returned.
				cursor = myDB.rawQuery(
						"select _id,groupid,userid,username,positonname,headiconurl,chatrecord,read,systemtime,time from agchatrecord where groupid = ? order by systemtime desc limit 0,100",
						new String[]{String.valueOf(groupid)});
				while (cursor.moveToNext()) {
					try {
						AGChatrecordEntity entity = getEntity(cursor);
						list.add(entity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return list;
			}
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * 分页获取家族聊天记录，每页limit条
	 * 
	 * @param groupid 当前的家族ID
	 * @return
	 */
	public List<AGChatrecordEntity> getPageListAGChat(int page,String groupid,int limit,String systemtime) {
		Cursor cursor = null;
		try {
			if (myDB != null) {
				List<AGChatrecordEntity> list = new ArrayList<AGChatrecordEntity>();
				//判断是否是第一页
				if(page == 1){
					// Page 1 takes the newest limit rows. Every other page uses systemtime as a
					// key instead of an offset and takes limit rows strictly older than it. For
					// example, with limit 20, passing the systemtime of the last row of page 1
					// gives the next 20 older rows, and rows with exactly that systemtime are not
					// returned. page only chooses between the two queries.
					cursor = myDB.rawQuery(
							"select _id,groupid,userid,username,positonname,headiconurl,chatrecord,read,systemtime,time from agchatrecord where groupid = ? order by systemtime desc limit 0,"+limit+"",
							new String[]{String.valueOf(groupid)});
				}else{
					cursor = myDB.rawQuery(
							"select _id,groupid,userid,username,positonname,headiconurl,chatrecord,read,systemtime,time from agchatrecord where groupid = ? and systemtime<? order by systemtime desc limit 0,"+limit+"",
							new String[]{String.valueOf(groupid), String.valueOf(systemtime)});
				}
				while (cursor.moveToNext()) {
					try {
						AGChatrecordEntity entity = getEntity(cursor);
						list.add(entity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return list;
			}
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * 获取最后一行的聊天记录
	 */
	public AGChatrecordEntity getLastAGChatrecordEntity(String groupid){
		Cursor cursor = null;
		try {
			if (myDB != null) {
				AGChatrecordEntity entity = null;
				// At most one row of the group comes back, at the offset computed by the subquery;
				// if no row is found, entity stays null and null is returned.
				cursor = myDB.rawQuery("select _id,groupid,userid,username,positonname,headiconurl,chatrecord,read,systemtime,time from agchatrecord where groupid = ? limit 1 offset (select count(*)-1 from agchatrecord)",
						new String[]{String.valueOf(groupid)});
				while (cursor.moveToNext()) {
					try {
						entity = getEntity(cursor);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return entity;
			}
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * 根据时间 获取聊天记录的对象
	 * 
	 * @param time
	 * @return
	 */
	public AGChatrecordEntity getAGChatrecordEntityByTime(String time) {
		Cursor cursor = null;
		try {
			if (myDB != null) {
				AGChatrecordEntity entity = null;
				// Matches on the time column alone, across all groups; when several rows share
				// that time, the loop leaves the last one read in entity.
				cursor = myDB
						.rawQuery(
								"select _id,groupid,userid,username,positonname,headiconurl,chatrecord,read,systemtime,time from agchatrecord where time = ?",
								new String[]{String.valueOf(time)});
				while (cursor.moveToNext()) {
					try {
						entity = getEntity(cursor);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return entity;
			}
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * 获取指定家族聊天未读的信息数
	 * @param groupid 当前家族ID
	 * @return
	 */
	public long getUnreadCount(String groupid) {
		Cursor cursor = null;
		try {
			if (myDB != null) {
				long count = 0;
				// count(*) always yields one row, so moveToFirst and getLong(0) read it directly;
				// rows with read=0 count as unread, and updateRead changes them to 1.
				cursor = myDB
						.rawQuery("select count(*) from agchatrecord where groupid=? and read=0",
								new String[]{String.valueOf(groupid)});
				cursor.moveToFirst();
				count = cursor.getLong(0);
				return count;
			}
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * 将指定家族的聊天信息设为已读
	 * 
	 * @param groupid 当前家族ID
	 */
	public void updateRead(String groupid) {
		if (myDB != null) {
			// Marks every row of the group as read, whatever its current value.
			myDB.execSQL("update agchatrecord set read=1 where groupid=?",
					new String[]{String.valueOf(groupid)});
		}
	}
	
	/**
	 * 清空家族聊天记录
	 */
	public void deleteAll(){
		if (myDB != null) {
			myDB.execSQL("delete from agchatrecord");
		}
	}

	/*
	 * 获取AGChatrecordEntity实体对象
	 */
	public AGChatrecordEntity getEntity(Cursor cursor) throws Exception {
		// Column indexes follow the select lists above, 0 for _id through 9 for time, so any query
		// that feeds this method must keep that column order.
		AGChatrecordEntity entity = new AGChatrecordEntity();
		entity.id = cursor.getInt(0);
		entity.groupid = cursor.getString(1);
		entity.userid = cursor.getString(2);
		entity.username = cursor.getString(3);
		entity.positonname = cursor.getString(4);
		entity.headiconurl=cursor.getString(5);	
		entity.chatrecord = cursor.getString(6);
		entity.read = cursor.getString(7);
		entity.systemtime=cursor.getString(8);
		entity.time = cursor.getString(9);
		return entity;
	}
}
