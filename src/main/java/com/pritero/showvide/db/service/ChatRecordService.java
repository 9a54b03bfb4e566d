/*
 * Stores and reads one-to-one chat messages in the chatrecord table, with each row tied to a
 * friend_id and the local my_id. save stamps each row with the current time in systime, which the
 * paged reader and the conversation list order by; getListByFriendId orders by _id instead. Read
 * state is an integer: the unread counts look for read=2, and updateRead rewrites read for one
 * issend value of a conversation. Every query builds entities through getEntity and closes its
 * cursor in finally. With a null myDB, reads return null or 0 and writes do nothing.
 */
package com.pritero.showvide.db.service;

import android.database.Cursor;

import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.entity.ChatRecordEntity;
import com.pritero.showvide.db.util.DB_CommonData;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录类
 * 
 */
public class ChatRecordService {

	/**
	 * Copied from DB_CommonData when the service is constructed; a null here disables every method
	 * of this instance.
	 */
	private MyDbHelper myDB = DB_CommonData.myDB;

	/**
	 * 插入聊天信息，systime 取当前系统时间
	 * 
	 * @param entity
	 *            : 聊天记录
	 * @throws Exception
	 */
	public void save(ChatRecordEntity entity) throws Exception {
		if (myDB != null) {
			// systime is not taken from the entity but from System.currentTimeMillis at insert
			// time, as a decimal string; a message saved at epoch millisecond 1000 gets systime
			// "1000". The int fields read, type and issend are stored as their string forms.
			myDB.execSQL(
					"insert into chatrecord(friend_id,my_id,chatrecord,chattime,read,type,image,distance,issend,systime) values(?,?,?,?,?,?,?,?,?,?)",
					new String[] { entity.friendId, entity.myId, entity.chatrecord,
							entity.chattime, String.valueOf(entity.read),
							String.valueOf(entity.type), entity.image,
							entity.distance, String.valueOf(entity.issend), String.valueOf(System.currentTimeMillis()) });
		}
	}

	/**
	 * 根据好友id和自己的id获取聊天信息
	 * 
	 * @param friend_id
	 *            : 好友id
	 * @param my_id
	 *            : 自己的id
	 * @return
	 */
	public List<ChatRecordEntity> getListByFriendId(String friend_id, String my_id) {

		Cursor cursor = null;
		try {
			if (myDB != null) {
				List<ChatRecordEntity> list = new ArrayList<ChatRecordEntity>();
				// Ordered by _id descending, so the most recently inserted rows come first,
				// regardless of chattime or systime.
				cursor = myDB
						.rawQuery(
								"select _id,friend_id,my_id,chatrecord,chattime,read,type,image,distance,issend,systime from chatrecord where friend_id = ? and my_id=? order by _id desc",
								new String[] { String.valueOf(friend_id), String.valueOf(my_id) });
				while (cursor.moveToNext()) {
					try {
						ChatRecordEntity entity = getEntity(cursor);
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

	// 根据好友id和自己的id分页获取聊天记录，非第一页时只取 systime 之前的记录
	public List<ChatRecordEntity> getListByFriendIdAnnal(String friend_id,
			int page, int limit, String my_id,String systime) {

		Cursor cursor = null;
		try {
			if (myDB != null) {
				List<ChatRecordEntity> list = new ArrayList<ChatRecordEntity>();
				// Page 1 returns the newest limit rows by systime. Any other page expects the
				// systime of the oldest row already shown. For example, with limit 15, page 2 and
				// the last row's systime, the query returns the next 15 older messages. limit is
				// concatenated into the SQL as an int.
				if (page == 1) {
					cursor = myDB
							.rawQuery(
									"select _id,friend_id,my_id,chatrecord,chattime,read,type,image,distance,issend,systime from chatrecord where friend_id = ? and my_id=? order by systime desc limit 0,"
											+ limit + "",
									new String[] { String.valueOf(friend_id), String.valueOf(my_id) });
				} else {
					cursor = myDB
							.rawQuery(
									"select _id,friend_id,my_id,chatrecord,chattime,read,type,image,distance,issend,systime from chatrecord where friend_id = ? and my_id=? and systime<? order by systime desc limit 0,"
											+ limit + "",
									new String[] { String.valueOf(friend_id), String.valueOf(my_id), String.valueOf(systime) });
				}

				while (cursor.moveToNext()) {
					try {
						ChatRecordEntity entity = getEntity(cursor);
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
	 * 获取所有好友聊天列表
	 * 
	 * @return
	 */
	public List<ChatRecordEntity> getListChatAnnal(String myid) {

		Cursor cursor = null;
		try {
			if (myDB != null) {
				List<ChatRecordEntity> list = new ArrayList<ChatRecordEntity>();
				// group by friend_id returns one row per friend for this my_id, and those rows are
				// then ordered by systime descending to build the conversation list.
				cursor = myDB
						.rawQuery(
								"select _id,friend_id,my_id,chatrecord,chattime,read,type,image,distance,issend,systime from chatrecord where my_id=? group by friend_id order by systime desc",
								new String[] { String.valueOf(myid) });
				while (cursor.moveToNext()) {
					try {
						ChatRecordEntity entity = getEntity(cursor);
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
	 * 更新聊天信息状态（read 为 -1 的记录不更新）
	 * 
	 * @param friend_id
	 *            : 好友id
	 * @param my_id
	 *            : 自己的id
	 * @param issend
	 *            ：是否是自己发出Issend
	 * @param read
	 *            ：新的读取状态
	 */
	public void updateRead(String friend_id, String my_id, int issend, int read) {

		if (myDB != null) {
			// read and issend are ints concatenated into the statement, while the two ids are
			// bound. For example, updateRead(f, me, 0, 1) sets read to 1 on the rows for friend f
			// and my_id me whose issend is 0.
			myDB.execSQL("update chatrecord set read = " + read
					+ " where friend_id=? and my_id=? and issend = " + issend + " and read<>-1",
					new String[] { String.valueOf(friend_id), String.valueOf(my_id) });
		}
	}

	/**
	 * 删除与某个好友的聊天信息
	 * 
	 * @param friend_id
	 *            : 好友id
	 * @param my_id
	 *            : 自己的id
	 */
	public void delete(String friend_id, String my_id) {

		if (myDB != null) {
			// Removes the conversation for this pair only; rows of the same friend under another
			// my_id remain.
			myDB.execSQL("delete from chatrecord where friend_id = ? and my_id=?",
					new String[] { String.valueOf(friend_id), String.valueOf(my_id) });
		}
	}

	/**
	 * 清空表记录
	 */
	public void deleteAll() {

		if (myDB != null) {
			myDB.execSQL("delete from chatrecord");
		}
	}

	// 获得与指定好友的未读消息数
	public long getUnreadCount(String friend_id, String my_id) {

		Cursor cursor = null;
		try {
			if (myDB != null) {
				long count = 0;
				// Unread here means read=2, unlike the group chat table, where unread is 0.
				// count(*) always returns one row, so moveToFirst is enough.
				cursor = myDB.rawQuery(
						"select count(*) from chatrecord where read=2 and my_id=? and friend_id=?",
						new String[] { String.valueOf(my_id), String.valueOf(friend_id) });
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
	 * 获得所有的未读消息数
	 * 
	 * @param my_id
	 * @return
	 */
	public long getUnreadAllCount(String my_id) {

		Cursor cursor = null;
		try {
			if (myDB != null) {
				long count = 0;
				// Uses the same read=2 rule as getUnreadCount, but counts over all friends of
				// my_id.
				cursor = myDB
						.rawQuery(
								"select count(*) from chatrecord where read=2 and my_id=?",
								new String[] { String.valueOf(my_id) });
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
	 * 获得聊天记录中所有不重复的好友id
	 * 
	 * @return
	 */
	public ArrayList<String> getRepeatFriend() {

		Cursor cursor = null;
		try {
			if (myDB != null) {
				ArrayList<String> friend_Ids = new ArrayList<String>();
				// distinct runs over the whole table with no my_id filter, so friends of every
				// local account are included.
				cursor = myDB
						.rawQuery(
								"select distinct friend_id from chatrecord",
								null);
				while (cursor.moveToNext()) {
					try {
						friend_Ids.add(cursor.getString(0));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return friend_Ids;
			}
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/*
	 * 获取ChatRecordEntity实体对象
	 */
	public ChatRecordEntity getEntity(Cursor cursor) throws Exception {
		// Indexes follow this class's select lists, 0 for _id through 10 for systime; read, type
		// and issend are read as ints to match the entity fields.
		ChatRecordEntity entity = new ChatRecordEntity();
		entity.id = cursor.getInt(0);
		entity.friendId = cursor.getString(1);
		entity.myId = cursor.getString(2);
		entity.chatrecord = cursor.getString(3);
		entity.chattime = cursor.getString(4);
		entity.read = cursor.getInt(5);
		entity.type = cursor.getInt(6);
		entity.image = cursor.getString(7);
		entity.distance = cursor.getString(8);
		entity.issend = cursor.getInt(9);
		entity.systime = cursor.getString(10);
		return entity;
	}
}
