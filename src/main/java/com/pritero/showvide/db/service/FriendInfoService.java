/*
 * Stores friend records in a local friendinfo table through the helper taken from DB_CommonData,
 * with one row per friend_id. The save methods look up the existing row by friend_id and then
 * either update it or insert a new one. The batch saves run inside one transaction. The relation
 * column drives most of the logic: 0 and 1 merge into 2 when both apply, 6 lets the next save
 * replace the stored value, and -1 marks blacklist rows. Every read maps its columns through
 * getEntity, so each select list must keep getEntity's column order.
 */
package com.pritero.showvide.db.service;

import android.database.Cursor;

import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvide.db.util.DB_CommonData;

import java.util.ArrayList;

/**
 * 好友信息数据操作类
 */
public class FriendInfoService {
    /**
     * Read once when the object is built and never reassigned. If DB_CommonData had no helper at
     * that moment, this instance stays inert even if one is set later. Every method that touches
     * it checks for null first, except insert, whose callers here check before calling it.
     */
    private MyDbHelper myDB = DB_CommonData.myDB;

    public FriendInfoService() {
    }

    // 保存好友信息
    public void save(FriendInfoEntity f) {
        // With no helper the incoming entity is dropped silently.
        if (myDB != null) {
        	FriendInfoEntity friendinfoEntity=this.getFriendInfo(f.friend_id);
        	 if(friendinfoEntity!=null){
        		 // A stored relation other than 6 overrides the incoming one. For example, stored
        		 // 2 and incoming 0 saves 2. Stored 6 and incoming 1 saves 1, so rows parked at 6
        		 // by updateFriendStatus take the new value here.
        		 if(friendinfoEntity.relation!=6){
        			 f.relation=friendinfoEntity.relation;
        		 }
        		 this.update(f);
        	 }else{
        		 this.insert(f);
        	 }
        }
    }

    // 保存好友列表数据
    public void saveFriendInfo(ArrayList<FriendInfoEntity> nearList) {
        if (myDB != null) {
            // One transaction covers the whole list, so per-row lookups and writes share it.
            myDB.getMdb().beginTransaction();
            try {
                // getFriendInfo runs inside the same transaction and sees rows written earlier in
                // this loop. A friend_id that appears twice in the list is inserted once and then
                // updated.
                for (FriendInfoEntity f : nearList) {
                    FriendInfoEntity friendinfoEntity=this.getFriendInfo(f.friend_id);
                    if(friendinfoEntity!=null){
                            if(friendinfoEntity.relation!=6){
                                f.relation=friendinfoEntity.relation;
                            }
                           this.update(f);
                    }else{
                        this.insert(f);
                    }
                }
                // Reached only if every row was written. An exception jumps past this mark, skips
                // the rest of the list, and still reaches endTransaction below.
                myDB.getMdb().setTransactionSuccessful();
            } catch (Exception e) {
                e.getStackTrace();
            }
            myDB.getMdb().endTransaction();
        }
    }
    //保存单条好友数据
    public  void  saveSingleFriendInfo(FriendInfoEntity f,int relation){
        if (myDB != null) {
            myDB.getMdb().beginTransaction();
            try {
                if(f!=null){
                    // The caller's relation replaces whatever the entity carried, and the entity
                    // object itself is changed.
                    f.relation=relation;
                    FriendInfoEntity friendinfoEntity=this.getFriendInfo(f.friend_id);
                    if(friendinfoEntity!=null){
                        // A stored 0 meeting a new 1, or a stored 1 meeting a new 0, becomes 2.
                        // Any other pair keeps the new value. For example, stored 2 and new 0
                        // saves 0.
                        if((friendinfoEntity.relation==0&&f.relation==1)||
                                (friendinfoEntity.relation==1&&f.relation==0)){
                            f.relation=2;
                        }
                        this.update(f);
                    }else{
                        this.insert(f);
                    }
                }
                myDB.getMdb().setTransactionSuccessful();
            } catch (Exception e) {
                e.getStackTrace();
            }
            myDB.getMdb().endTransaction();
        }
    }
    //保存好友数据
    public void  saveFriend(ArrayList<FriendInfoEntity> friendlist,int relation){
        if (myDB != null) {
            myDB.getMdb().beginTransaction();
            try {
                // Same rule as saveSingleFriendInfo, applied to each entity in the list under one
                // transaction. Every entity in the list is modified in place.
                for(FriendInfoEntity f:friendlist){
                    f.relation=relation;
                    FriendInfoEntity friendinfoEntity=this.getFriendInfo(f.friend_id);
                    if(friendinfoEntity!=null){
                        if((friendinfoEntity.relation==0&&f.relation==1)||
                           (friendinfoEntity.relation==1&&f.relation==0)){
                            f.relation=2;
                        }
                        this.update(f);
                    }else{
                        this.insert(f);
                    }
                }
                myDB.getMdb().setTransactionSuccessful();
            } catch (Exception e) {
                e.getStackTrace();
            }
            myDB.getMdb().endTransaction();
        }
    }

    //更改数据库中被其他人关注信息
    public FriendInfoEntity updateFriendRelation(FriendInfoEntity f){
        // The entity passed in is always the one returned, possibly with its relation changed to
        // 2. It comes back unchanged when there is no helper or no stored row.
        FriendInfoEntity returnfriendinfoEntity=f;
         if(myDB!=null) {
             FriendInfoEntity friendinfoEntity = this.getFriendInfo(f.friend_id);
             if (friendinfoEntity != null) {
                 // Unlike the save methods, this keeps the entity's own relation and only merges 0
                 // with 1 into 2.
                 if ((friendinfoEntity.relation == 0 && f.relation == 1) ||
                         (friendinfoEntity.relation == 1 && f.relation == 0)) {
                     f.relation = 2;
                 }
                 // Runs without a transaction. When no row exists nothing is inserted, so only
                 // known friends are changed.
                 this.update(f);
                 returnfriendinfoEntity = f;
             }else{
                   returnfriendinfoEntity =f;
             }
         }
        return  returnfriendinfoEntity;
    }
    /**
     * Returns null when there is no helper, when no row has this friend_id, or when mapping the
     * row throws. If several rows share the friend_id, only the first one the cursor returns is
     * used, regardless of my_id.
     */
    public FriendInfoEntity getFriendInfo(String friend_id) {
        FriendInfoEntity friendInfo = null;
        Cursor cursor = null;
        try {
            if (myDB == null) {
                return friendInfo;
            }
            // The column order here must match the indexes read in getEntity.
            cursor = myDB.rawQuery("select _id,userid,roomid,roomVedioLink,roomisonline,username,talentlevel,richeslevel,role,headiconurl,useralbumrq,"
                    + "sex,age,address,getgift,consumeGold,consumeIntegral,nextTalentlevel,nextRicheslevel,nextTalent,nextRiches,time,"
                    + "relation,friend_id,my_id,systemtime,experiencelevel,currentexperience,nextexperiencelevel,nextexperience,groupid,"
                    + "aglevel,agname,agvalue,examinecount,mypositon,mypositonname,isreceive,agtype,agshortname,agheadiconurl,tploginid,"
                    + "agtotalvalue,rankmark,carname,cargrowvalue,carimage,carid,medalmark,nexttalent_value,nextriches_value,nextexperience_value,"
                    + "prettycode from friendinfo where friend_id = ?",
                    new String[]{friend_id});
            if (cursor.moveToNext()) {
                try {
                    friendInfo = getEntity(cursor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return friendInfo;
    }
    //黑名单是否存在
    public  boolean findBlackById(String myid,String fromid){
        // True only when a row for this friend under this account has relation -1.
        boolean fd=false;
        Cursor cursor = null;
        try {if (myDB!=null){
               // The arguments are bound in the order friend_id then my_id, so fromid comes first.
               cursor=myDB.rawQuery("select _id from friendinfo where friend_id = ? and my_id = ? and relation=-1",
                       new String[]{fromid,myid});
            try {
                if (cursor.getCount() > 0) {
                    fd=true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

          }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return  fd;
    }

    /**
     * 判断该好友记录是否存在
     *
     * @param userid
     * @return
     */
    public boolean isExsitUserid(String userid) {
        // Despite the parameter name, the value is matched against the friend_id column, across
        // all my_id values. The result is false when there is no helper, no cursor, or zero rows.
        boolean isExist = true;
        Cursor cursor = null;
        try {
            if (myDB == null) {
                return false;
            }
            cursor = myDB.rawQuery("select _id from friendinfo where friend_id=?", new String[]{userid});
            if (cursor == null) {
                return false;
            }
            if (cursor.getCount() <= 0) {
                isExist = false;

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }

    //更改单个好友关注状态
    public boolean updateSingleFriendStatus(String cid, int relation) {
        boolean fd = false;
        if (myDB != null) {
            myDB.getMdb().beginTransaction();
            try {
                // Changes every row with this friend_id, whatever its my_id. The result is true
                // whenever the statement does not throw.
                myDB.execSQL("update friendinfo set relation=? where friend_id=?",new String[]{String.valueOf(relation),cid});
                myDB.getMdb().setTransactionSuccessful();
                fd= true;
            } catch (Exception e) {
                e.getStackTrace();
            }
            myDB.getMdb().endTransaction();
        }
        return fd;
    }

    //更改好友关注状态
    public boolean updateFriendStatus(int relation){
        boolean fd = false;
        if (myDB != null) {
            myDB.getMdb().beginTransaction();
            try {
                // Runs across all accounts' rows. A relation value other than 0, 1 or -1 runs no
                // statement, yet the method still returns true when the helper exists.
                switch (relation){
                    case  0:{//刷新关注状态
                        // Refreshing follows: plain 0 rows go to 6, so the next save replaces
                        // them. Rows at 2 fall back to 1 and keep their fan side.
                        myDB.execSQL("update friendinfo set relation=6 where relation=?",new String[]{String.valueOf(relation)}); //将所有relation=0的数据更改为relation=6
                        myDB.execSQL("update friendinfo set relation=1 where relation=2"); //将所有relation=2的数据更改为relation=1
                    }break;
                    case  1:{//刷新粉丝状态
                        // Refreshing fans mirrors case 0: 1 goes to 6 and 2 falls back to 0.
                        myDB.execSQL("update friendinfo set relation=6 where relation=?",new String[]{String.valueOf(relation)}); //将所有relation=1的数据更改为relation=6
                        myDB.execSQL("update friendinfo set relation=0 where relation=2"); //将所有relation=2的数据更改为relation=0
                    }break;
                    case  -1:{//刷新黑名单
                        // Blacklist rows are deleted outright instead of being parked at 6.
                        myDB.execSQL("delete from friendinfo where relation = '" + relation + "'");
                    }break;
                }

                myDB.getMdb().setTransactionSuccessful();
                fd= true;
            } catch (Exception e) {
                e.getStackTrace();
            }
            myDB.getMdb().endTransaction();

        }
        return fd;
    }
    /**
     * Returns null only when there is no helper. Otherwise the list may be empty. Rows come newest
     * systemtime first, and insert and update both set that value to the current time in
     * milliseconds.
     */
    public ArrayList<FriendInfoEntity> getFriendInfoList(String myId, int relation) {
        ArrayList<FriendInfoEntity> friendInfoList = null;
        Cursor cursor = null;
        try {
            if (myDB == null) {
                return friendInfoList;
            }
            friendInfoList = new ArrayList<FriendInfoEntity>();
            // Relation -1 matches exactly. Any other value also includes rows at 2, so asking for
            // 0 returns rows with 0 and 2.
            if(relation==-1){
                cursor = myDB.rawQuery(
                        "select _id,userid,roomid,roomVedioLink,roomisonline,username,talentlevel,richeslevel,role,headiconurl,useralbumrq,"
                                + "sex,age,address,getgift,consumeGold,consumeIntegral,nextTalentlevel,nextRicheslevel,nextTalent,nextRiches,time,"
                                + "relation,friend_id,my_id,systemtime,experiencelevel,currentexperience,nextexperiencelevel,nextexperience,groupid,"
                                + "aglevel,agname,agvalue,examinecount,mypositon,mypositonname,isreceive,agtype,agshortname,agheadiconurl,tploginid,"
                                + "agtotalvalue,rankmark,carname,cargrowvalue,carimage,carid,medalmark,nexttalent_value,nextriches_value,nextexperience_value,prettycode from friendinfo where my_id=?"
                                + " and relation=" + relation + " order by systemtime desc",
                        new String[]{String.valueOf(myId)});
            }else{
                cursor = myDB.rawQuery(
                        "select _id,userid,roomid,roomVedioLink,roomisonline,username,talentlevel,richeslevel,role,headiconurl,useralbumrq,"
                                + "sex,age,address,getgift,consumeGold,consumeIntegral,nextTalentlevel,nextRicheslevel,nextTalent,nextRiches,time,"
                                + "relation,friend_id,my_id,systemtime,experiencelevel,currentexperience,nextexperiencelevel,nextexperience,groupid,"
                                + "aglevel,agname,agvalue,examinecount,mypositon,mypositonname,isreceive,agtype,agshortname,agheadiconurl,tploginid,"
                                + "agtotalvalue,rankmark,carname,cargrowvalue,carimage,carid,medalmark,nexttalent_value,nextriches_value,nextexperience_value,prettycode from friendinfo where my_id=?"
                                + " and (relation=" + relation + " or relation=2) order by systemtime desc",
                        new String[]{String.valueOf(myId)});
            }
            while (cursor.moveToNext()) {
                try {
                    // A row that fails to map is skipped and the loop continues with the next one.
                    friendInfoList.add(getEntity(cursor));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return friendInfoList;
    }


    //添加好友信息
    public void insert(FriendInfoEntity p) {
        // systemtime is always set to the current millisecond time here, and the entity's own
        // systemtime field is ignored. The relation int is bound as text.
        myDB.execSQL("insert into friendinfo(userid,roomid,roomVedioLink,roomisonline,username,talentlevel,richeslevel,role,headiconurl,useralbumrq,"
                        + "sex,age,address,getgift,consumeGold,consumeIntegral,nextTalentlevel,nextRicheslevel,nextTalent,nextRiches,time,"
                        + "relation,friend_id,my_id,systemtime,experiencelevel,currentexperience,nextexperiencelevel,nextexperience,groupid,aglevel,agname,agvalue,examinecount,mypositon,mypositonname,isreceive,agtype,agshortname,agheadiconurl,tploginid,agtotalvalue,rankmark,carname,cargrowvalue,carimage,carid,medalmark,"
                +"nexttalent_value,nextriches_value,nextexperience_value,prettycode)"
                        +
                        " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",

                new String[]{p.userid, p.roomid, p.roomVedioLink, p.roomisonline, p.username, p.talentlevel, p.richeslevel, p.role, p.headiconurl, p.useralbumrq, p.sex,
                        p.age, p.address, p.getgift, p.consumeGold, p.consumeIntegral, p.nextTalentlevel, p.nextRicheslevel, p.nextTalent, p.nextRiches, p.time, String.valueOf(p.relation), p.friend_id, p.my_id,String.valueOf(System.currentTimeMillis()),p.experiencelevel,p.currentexperience,p.nextexperiencelevel,p.nextexperience,p.groupid,p.aglevel,p.agname,p.agvalue,p.examinecount,p.mypositon,p.mypositonname,p.isreceive,p.agtype,p.agshortname,p.agheadiconurl,p.tploginid,p.agtotalvalue,p.rankmark,p.carname,p.cargrowvalue,p.carimage,p.carid,p.medalmark,
                        p.nexttalent_value,p.nextriches_value,p.nextexperience_value,p.prettycode
                });
    }


    //更新（修改）数据
    public void update(FriendInfoEntity p) {
        if (myDB != null) {
            // Rewrites every column of each row matching friend_id and refreshes systemtime. The
            // friend_id is bound twice, once as a value and once in the where clause.
            myDB.execSQL(
                    "update friendinfo set userid=?,roomid=?,roomVedioLink=?,roomisonline=?,username=?,talentlevel=?,richeslevel=?,role=?,headiconurl=?,useralbumrq=?,sex=?,age=?,"
                            +
                            "address=?,getgift=?,consumeGold=?,consumeIntegral=?,nextTalentlevel=?,nextRicheslevel=?,nextTalent=?,nextRiches=?,time=?,"
                            +
                            "relation=?,friend_id=?,my_id=?,systemtime=?,experiencelevel=?,currentexperience=?,nextexperiencelevel=?,nextexperience=?,groupid=?,aglevel=?,agname=?,agvalue=?,examinecount=?,mypositon=?,mypositonname=?,isreceive=?,agtype=?,agshortname=?,agheadiconurl=?,tploginid=?,agtotalvalue=?,rankmark=?,carname=?,"
                    +"cargrowvalue=?,carimage=?,carid=?,medalmark=?,nexttalent_value=?,nextriches_value=?,nextexperience_value=?,prettycode=? where friend_id=?",
                    new String[]{p.userid, p.roomid, p.roomVedioLink, p.roomisonline, p.username, p.talentlevel, p.richeslevel, p.role, p.headiconurl, p.useralbumrq, p.sex, p.age,
                            p.address, p.getgift, p.consumeGold, p.consumeIntegral, p.nextTalentlevel, p.nextRicheslevel, p.nextTalent, p.nextRiches, p.time, String.valueOf(p.relation), p.friend_id, p.my_id,String.valueOf(System.currentTimeMillis()),p.experiencelevel,p.currentexperience,p.nextexperiencelevel,p.nextexperience,p.groupid,p.aglevel,p.agname,p.agvalue,p.examinecount,p.mypositon,p.mypositonname,p.isreceive,p.agtype,p.agshortname,p.agheadiconurl,p.tploginid,p.agtotalvalue,p.rankmark,p.carname,p.cargrowvalue,p.carimage,p.carid,p.medalmark,p.nexttalent_value,p.nextriches_value,p.nextexperience_value,p.prettycode, p.friend_id
                    });
        }
    }

    //删除数据
    public void delete(String friendId) {
        if (myDB != null) {
            // Removes every row with this friend_id, whatever its my_id.
            myDB.execSQL("delete from friendinfo where friend_id = ?", new String[]{String.valueOf(friendId)});
        }
    }

    //全部删除
    public void deleteAll() {
        if (myDB != null) {
            // Empties the whole table for all accounts.
            myDB.execSQL("delete from friendinfo");
        }
    }


    /**
     * Indexes 0 to 52 follow the select lists in getFriendInfo and getFriendInfoList. Adding or
     * moving a column there means shifting these reads.
     */
    public FriendInfoEntity getEntity(Cursor cursor) throws Exception {
        FriendInfoEntity chatLog = new FriendInfoEntity();
        // _id and relation are the only columns read as int. All the others are read as strings.
        chatLog.id = cursor.getInt(0);
        chatLog.userid = cursor.getString(1);
        chatLog.roomid = cursor.getString(2);
        chatLog.roomVedioLink = cursor.getString(3);
        chatLog.roomisonline = cursor.getString(4);
        chatLog.username = cursor.getString(5);
        chatLog.talentlevel = cursor.getString(6);
        chatLog.richeslevel = cursor.getString(7);
        chatLog.role = cursor.getString(8);
        chatLog.headiconurl = cursor.getString(9);
        chatLog.useralbumrq = cursor.getString(10);
        chatLog.sex = cursor.getString(11);
        chatLog.age = cursor.getString(12);
        chatLog.address = cursor.getString(13);
        chatLog.getgift = cursor.getString(14);
        chatLog.consumeGold = cursor.getString(15);
        chatLog.consumeIntegral = cursor.getString(16);
        chatLog.nextTalentlevel = cursor.getString(17);
        chatLog.nextRicheslevel = cursor.getString(18);
        chatLog.nextTalent = cursor.getString(19);
        chatLog.nextRiches = cursor.getString(20);
        chatLog.time = cursor.getString(21);
        chatLog.relation = cursor.getInt(22);
        chatLog.friend_id = cursor.getString(23);
        chatLog.my_id = cursor.getString(24);
        chatLog.systemtime = cursor.getString(25);
        chatLog.experiencelevel = cursor.getString(26);
        chatLog.currentexperience = cursor.getString(27);
        chatLog.nextexperiencelevel = cursor.getString(28);
        chatLog.nextexperience = cursor.getString(29);
        chatLog.groupid = cursor.getString(30);
        chatLog.aglevel = cursor.getString(31);
        chatLog.agname = cursor.getString(32);
        chatLog.agvalue = cursor.getString(33);
        chatLog.examinecount = cursor.getString(34);
        chatLog.mypositon = cursor.getString(35);
        chatLog.mypositonname = cursor.getString(36);
        chatLog.isreceive = cursor.getString(37);
        chatLog.agtype = cursor.getString(38);
        chatLog.agshortname = cursor.getString(39);
        chatLog.agheadiconurl = cursor.getString(40);
        chatLog.tploginid = cursor.getString(41);
        chatLog.agtotalvalue = cursor.getString(42);
        chatLog.rankmark = cursor.getString(43);
        chatLog.carname = cursor.getString(44);
        chatLog.cargrowvalue = cursor.getString(45);
        chatLog.carimage = cursor.getString(46);
        chatLog.carid= cursor.getString(47);
        chatLog.medalmark= cursor.getString(48);
        chatLog.nexttalent_value= cursor.getString(49);
        chatLog.nextriches_value= cursor.getString(50);
        chatLog.nextexperience_value= cursor.getString(51);
        chatLog.prettycode= cursor.getString(52);

        return chatLog;
    }
}
