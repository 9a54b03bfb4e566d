/*
 * Stores and reads medal records, each a medalid and medalurl pair, in the medalinfo table through
 * the MyDbHelper copied from DB_CommonData when the service is built. save inserts a whole list in
 * one transaction and deleteAll clears the table the same way, both returning a success flag. The
 * two readers map rows through getEntity.
 */
package com.pritero.showvide.db.service;

import android.database.Cursor;

import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.http.entity.MedalEntity;

import java.util.ArrayList;

public class MedalService{
	/**
	 * Copied once at construction, so an instance built while DB_CommonData.myDB is still null
	 * keeps null and every method takes its no-database path.
	 */
	private MyDbHelper myDB=DB_CommonData.myDB;
	
	public MedalService() {
		
	}
	
	/**
	 * Returns false only when there is no helper or database, or an insert throws; a null or empty
	 * list commits nothing yet returns true.
	 */
	public boolean save(ArrayList<MedalEntity> medallist){
		boolean isSaveSuccess = true;
		if(myDB == null || myDB.getMdb() == null)
			return false;
		
		myDB.getMdb().beginTransaction();	//开始事务  
		try{

			    if(medallist != null){
			    	int size = medallist.size();
			    	if(size > 0){
			    		MedalEntity medal;
			    		for(int i = 0; i < size; i++){
				    		medal = medallist.get(i);
				    		myDB.execSQL("insert into medalinfo(medalid,medalurl) values(?,?)", 
				    				new String[]{ medal.medalid,medal.medalurl});
			    		}
			    		// Reached only after every insert ran, so one failing row skips this and
			    		// endTransaction rolls back the rows already inserted.
			    		myDB.getMdb().setTransactionSuccessful(); //设置事务标志为成功，当结束事务时就会提交事务  
			    	}
			    }
		}
		catch(Exception e){
			isSaveSuccess = false;
		}
		finally{
			myDB.getMdb().endTransaction(); //结束事务
		}
		
		return isSaveSuccess;
	}
	
	public boolean deleteAll(){
		boolean isDeleteSuccess = true;
		
		if(myDB == null || myDB.getMdb() == null)
    		return false;
		
		myDB.getMdb().beginTransaction();	//开始事务  
		try{
			myDB.execSQL("delete from medalinfo");
			myDB.getMdb().setTransactionSuccessful(); //设置事务标志为成功，当结束事务时就会提交事务  
		}
		catch(Exception e){
			isDeleteSuccess = false;
		}
		finally{
			myDB.getMdb().endTransaction(); //结束事务
		}
		
		return isDeleteSuccess;
	}
	
	/**
	 * Returns null when there is no helper, otherwise a list that may be empty; a row whose
	 * mapping throws is skipped.
	 */
	public ArrayList<MedalEntity> getMedalList(){
   		Cursor cursor = null;
   		ArrayList<MedalEntity> medallist=null;
   		try{
	   		if(myDB != null){
	   			medallist = new ArrayList<MedalEntity>();
		   		cursor = myDB.rawQuery("select _id,medalid,medalurl from medalinfo", null);
				while(cursor.moveToNext()){
					 try{
						 medallist.add(getEntity(cursor));
					 }
					 catch (Exception e) {
							e.printStackTrace();
				     }
				 }
	   		}
   		}finally{
   			if(cursor != null )cursor.close();
   		}
   		return medallist;
	}
	
	public MedalEntity getMedalByID(String medalid){
   		Cursor cursor = null;
   		MedalEntity mMedalEntity=null;
   		try{
	   		if(myDB != null){
		   		cursor = myDB.rawQuery("select _id,medalid,medalurl from medalinfo where medalid=?", new String[]{medalid});
				// Each match overwrites the last, so duplicate medalids yield the final row, and
				// no match yields null.
				while(cursor.moveToNext()){
					 try{
						 mMedalEntity=getEntity(cursor);
					 }
					 catch (Exception e) {
							e.printStackTrace();
				     }
				 }
	   		}
   		}finally{
   			if(cursor != null )cursor.close();
   		}
   		return mMedalEntity;
	}
	
	/**
	 * Reads by position, so it depends on the queries selecting _id, medalid, medalurl in that
	 * order.
	 */
	public MedalEntity getEntity(Cursor cursor) throws Exception{
    	MedalEntity entity = new MedalEntity();
		
    	entity.medalid = cursor.getString(1);
    	entity.medalurl = cursor.getString(2);
		
		return entity;
	}
}
