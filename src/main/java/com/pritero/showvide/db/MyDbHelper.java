/*
 * Creates and opens the app's single SQLite database. getInstance builds one shared helper, and
 * open must run before the query, exec and insert methods, because they all use the handle it
 * stores in mDb. onCreate builds every table with create-if-not-exists statements the first time
 * the file is opened. Most columns are text, so callers store and read numbers as strings unless a
 * column is declared integer.
 */
package com.pritero.showvide.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：登录信息、账号、好友、聊天记录、家族聊天、消息、最近浏览、礼物列表、勋章。
 * One helper for the whole app; LoadingActivity opens it and keeps it in DB_CommonData.myDB.
 */
public class MyDbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "showvideo.db";
	/**
	 * SQLiteOpenHelper compares this number with the version stored in the file and calls
	 * onUpgrade when this one is higher.
	 */
	private static final int DB_VERSION = 1;

	/**
	 * Shared helper, created lazily by getInstance and kept for the life of the process.
	 */
	private static MyDbHelper mInstance;
	/**
	 * Handle from getWritableDatabase; it is null until open runs.
	 */
	private SQLiteDatabase mDb;

	private MyDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Synchronized so that two threads calling at once cannot build two helpers. The application
	 * context is kept instead of the caller's, so the helper never holds an activity, and later
	 * calls ignore their context argument.
	 */
	public static synchronized MyDbHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MyDbHelper(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Runs once, when getWritableDatabase finds no database file; the if-not-exists clauses make a
	 * repeated run leave existing tables untouched.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// LoginEntity has a field of the same name, in the same order, for every column here
		// except _id.
		db.execSQL("create table if not exists login(_id integer primary key autoincrement,"
				+ "userid text,password text,roomid text,roomVedioLink text,roomisonline text,username text,"
				+ "talentlevel text,richeslevel text,role text,headiconurl text,useralbumrq text,sex text,age text,"
				+ "address text,getgift text,myfriend text,myGold text,myIntegral text,isbangemail text,"
				+ "consumeGold text,consumeIntegral text,nextTalentlevel text,nextRicheslevel text,nextTalent text,"
				+ "nextRiches text,systemtime text,experiencelevel text,currentexperience text,"
				+ "nextexperiencelevel text,nextexperience text,myGameBean text,groupid text,aglevel text,"
				+ "agname text,agvalue text,examinecount text,mypositon text,mypositonname text,isreceive text,"
				+ "agtype text,agshortname text,agheadiconurl text,tploginid text,agtotalvalue text,rankmark text,"
				+ "totalvalue text,carname text,cargrowvalue text,carimage text,carid text,isonstealth text,"
				+ "stealthname text,medalmark text,nexttalent_value text,nextriches_value text,"
				+ "nextexperience_value text,prettycode text,ischeckbday text,randombday text)");
		// Saved accounts; islogin is a text column, so any flag in it is stored as a string.
		db.execSQL("create table if not exists accountmanage(_id integer primary key autoincrement,"
				+ "userid text,password text,username text,talentlevel text,richeslevel text,role text,"
				+ "headiconurl text,groupid text,aglevel text,agname text,agtype text,agshortname text,islogin text)");
		// relation is the only integer column besides _id; every other value, levels and counts
		// included, is text.
		db.execSQL("create table if not exists friendinfo(_id integer primary key autoincrement,"
				+ "userid text,roomid text,roomVedioLink text,roomisonline text,username text,talentlevel text,"
				+ "richeslevel text,role text,headiconurl text,useralbumrq text,sex text,age text,address text,"
				+ "getgift text,consumeGold text,consumeIntegral text,nextTalentlevel text,nextRicheslevel text,"
				+ "nextTalent text,nextRiches text,time text,relation integer,friend_id text,my_id text,"
				+ "systemtime text,experiencelevel text,currentexperience text,nextexperiencelevel text,"
				+ "nextexperience text,groupid text,aglevel text,agname text,agvalue text,examinecount text,"
				+ "mypositon text,mypositonname text,isreceive text,agtype text,agshortname text,"
				+ "agheadiconurl text,tploginid text,agtotalvalue text,rankmark text,carname text,"
				+ "cargrowvalue text,carimage text,carid text,medalmark text,nexttalent_value text,"
				+ "nextriches_value text,nextexperience_value text,prettycode text)");
		// read, type and issend are declared integer here, whereas the read column of the message
		// table is text.
		db.execSQL("create table if not exists chatrecord(_id integer primary key autoincrement,"
				+ "friend_id text,my_id text,chatrecord text,chattime text,read integer,type integer,"
				+ "image text,distance text,issend integer,systime text)");
		// Family chat lines keyed by groupid; read is an integer column in this table.
		db.execSQL("create table if not exists agchatrecord(_id integer primary key autoincrement,"
				+ "groupid text,userid text,username text,positonname text,headiconurl text,chatrecord text,"
				+ "read integer,systemtime text,time text)");
		// MessageService reads "select *" by position: keep this column order.
		db.execSQL("create table if not exists message(_id integer primary key autoincrement,"
				+ "userid text,headiconurl text,sid text,pid text,aid text,title text,content text,"
				+ "talentlevel text,richeslevel text,experiencelevel text,aglevel text,agname text,"
				+ "agshortname text,agtype text,agvalue text,read text,type text,time text,systemtime text,"
				+ "positonname text,groupid text)");
		// RecentlyReadService reads "select *" by position: keep this column order.
		db.execSQL("create table if not exists recentlyread(_id integer primary key autoincrement,"
				+ "my_id text,roomid text,roomimage text,roomVedioLink text,roomisonline text,userid text,"
				+ "username text,usertalentlevel text,userwealthlever text,userpopular text,useralbums text,"
				+ "useronlinetime text,userimage text,useridentity text,count text,address text,rankmark text,"
				+ "groupid text,agshortname text,videotype text,friendid text,friendurl text,tcount text,"
				+ "medalmark text,systemtime text)");
		// Gift list rows; every product attribute, its value and type included, is text.
		db.execSQL("create table if not exists goodslist(_id integer primary key autoincrement,"
				+ "productid text,pname text,pvalue text,purl text,ptype text,pdes text,pcommission text,"
				+ "sgifttype text,pvaluedes text,ispactivity text,pgintegral text)");
		// Pairs of medal id and image URL.
		db.execSQL("create table if not exists medalinfo(_id integer primary key autoincrement,"
				+ "medalid text,medalurl text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 打开数据库
	 */
	public void open() {
		// Reuses the stored handle while it is open and fetches a new one only when none exists or
		// the old one was closed, so repeated calls are cheap.
		if (mDb == null || !mDb.isOpen()) {
			mDb = getWritableDatabase();
		}
	}

	/**
	 * Returns null if open has never run.
	 */
	public SQLiteDatabase getMdb() {
		return mDb;
	}

	/**
	 * Like the two execSQL overloads below, this throws NullPointerException when called before
	 * open, because mDb is still null then.
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return mDb.rawQuery(sql, selectionArgs);
	}

	public void execSQL(String sql) {
		mDb.execSQL(sql);
	}

	public void execSQL(String sql, Object[] bindArgs) {
		mDb.execSQL(sql, bindArgs);
	}

	/**
	 * 插入一行：columns 与 values 按顺序一一对应
	 */
	public long insert(String table, String[] columns, String[] values) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < columns.length; i++) {
			cv.put(columns[i], values[i]);
		}
		// Returns the new row id, or -1 when SQLiteDatabase.insert reports a failure.
		return mDb.insert(table, null, cv);
	}
}
