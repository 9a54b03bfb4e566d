/*
 * Holds the flat profile of one user, with popularity, wealth, room, level-progress, guild, mount
 * and display fields all kept as strings, and carries it through an Android Parcel. writeToParcel
 * writes 75 strings and createFromParcel reads the same 75 back into a fresh instance. The two
 * sides are matched purely by position, so those two lists are the real wire layout, and their
 * order, not the declaration order, is what must stay in step. The list of nested entities starts
 * empty and is not part of that layout.
 */
package com.pritero.showvideo.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UserInfoRsEntity implements Parcelable {
    /**
     * All fields are Strings, counts and levels included, so any numeric use needs parsing. A null
     * field is written as null and comes back as null after parcelling.
     */
    public String userpopular; //String	    人气值
    public String coins; //String	    财富值
    public String productid;  //String    产品ID
    public String roomid;  //String	    房间号
    public String roomVedioLink; //房间地址
    public String roomisonline; // 房间是否在线
    public String userid; //String	    用户ID
    public String username; //String	    用户名
    public String talentlevel; //	    才艺等级
    public String richeslevel; //	    富贵等级
    public String role; //String	    角色
    public String headiconurl; //String	    头像URL
    public String useralbumrq; //用户相册
    public String sex; //		    性别
    public String age; //		    年龄
    public String address; //String		地址
    public String getgift; //	礼物
    public String myfriend; //		好友列表
    public String myGold; //		我的元宝
    public String myIntegral; //	    积分
    public String myGameBean; //	    游戏币
    public String isbangemail; //String	是否绑定邮箱
    public String consumeGold; //	    消费金币
    public String consumeIntegral; //	消费积分
    public String experiencelevel; //	    经验等级
    public String currentexperience; //	    当前经验
    public String nextexperiencelevel; //	下级经验等级
    public String nextexperience; //	    下一级需要经验
    public String nextTalentlevel; //	    下级才艺等级
    public String nextRicheslevel; //	    下级富贵等级
    public String nextTalent; //	    下级才艺等级经验
    public String nextRiches; //	    下级富贵等级经验
    public String richlever; //String
    public String attentioncount; //	    关注数
    public String fanscount; //	    粉丝数
    public String groupid; //	    公会ID
    public String aglevel; //	    公会会员级别
    public String agname; //	String	    公会名称
    public String agvalue; //	    公会经验
    public String examinecount; //	    审核个数
    public String mypositon; //	    我的排行
    public String mypositonname; //String	    我的排行名称
    public String isreceive; //	String		是否领取公会工资
    public String agtype; //	    公会类型
    /**
     * Declared after agtype but parcelled later, as string 53, right after agmembercount;
     * agheadiconurl and agtotalvalue follow as strings 54 and 55.
     */
    public String agshortname; //	String	    公会简称

    public String agheadiconurl; //	String	    公会头像
    public String agtotalvalue; //	String	    公会总经验
    /**
     * Parcelled as string 45, directly after agtype and ahead of the three fields declared above
     * it.
     */
    public String rankmark; //	    公会等级

    /**
     * totalvalue through carid are parcelled as strings 46 to 50, in declaration order.
     */
    public String totalvalue; //	    坐骑经验
    public String carname; //String	    坐骑名字
    public String cargrowvalue; //	    坐骑升级经验
    public String carimage; //String	    坐骑图片
    public String carid; //	   坐骑ID
    public String agofficercount; //  公会管理员数
    public String agmembercount; //   公会普通人数
    /**
     * From medalmark to friendurl the declaration order is also the parcel order, strings 56 to
     * 75.
     */
    public String medalmark;
    public String prettycode;
    public String roomname;
    public String roomricheslevel;
    public String roomtalentlevel;
    public String roomheadiconurl;
    public String roomrole;
    public String isonstealth;
    public String stealthname;
    public String nexttalent_value;
    public String nextriches_value;
    public String nextexperience_value;
    public String ischeckbday;
    public String randombday;
    public String agcount;
    public String agdes;
    public String rankingdes;
    public String challdes;
    public String friendid;
    public String friendurl;

    /**
     * Starts as an empty ArrayList, so it is never null on a new instance. createFromParcel does
     * not fill it, so an instance rebuilt from a parcel also has an empty list.
     */
    public ArrayList<UserInfoRsEntity> list = new ArrayList<>();

    /**
     * CREATOR is the static field that Android's Parcel looks up by name to rebuild this type, so
     * it must stay public, static and final.
     */
    public static final Parcelable.Creator<UserInfoRsEntity> CREATOR = new Parcelable
            .Creator<UserInfoRsEntity>() {
        // Creates an empty entity first, so any field not read here keeps its default, then
        // assigns all 75 parcelled fields from successive readString calls.
        @Override public UserInfoRsEntity createFromParcel(Parcel source) {
            UserInfoRsEntity rs = new UserInfoRsEntity();
            // Reads 1 to 24 follow declaration order, from userpopular through consumeIntegral.
            rs.userpopular = source.readString();
            rs.coins = source.readString();
            rs.productid = source.readString();
            rs.roomid = source.readString();
            rs.roomVedioLink = source.readString();
            rs.roomisonline = source.readString();
            rs.userid = source.readString();
            rs.username = source.readString();
            rs.talentlevel = source.readString();
            rs.richeslevel = source.readString();
            rs.role = source.readString();
            rs.headiconurl = source.readString();
            rs.useralbumrq = source.readString();
            rs.sex = source.readString();
            rs.age = source.readString();
            rs.address = source.readString();
            rs.getgift = source.readString();
            rs.myfriend = source.readString();
            rs.myGold = source.readString();
            rs.myIntegral = source.readString();
            rs.myGameBean = source.readString();
            rs.isbangemail = source.readString();
            rs.consumeGold = source.readString();
            rs.consumeIntegral = source.readString();
            // The level-progress reads start at experiencelevel, directly after consumeIntegral,
            // in the same order as writeToParcel.
            rs.experiencelevel = source.readString();
            rs.currentexperience = source.readString();
            rs.nextexperiencelevel = source.readString();
            rs.nextexperience = source.readString();
            rs.nextTalentlevel = source.readString();
            rs.nextRicheslevel = source.readString();
            rs.nextTalent = source.readString();
            rs.nextRiches = source.readString();
            // richlever is read 33rd, after the eight progress fields at positions 25 to 32.
            rs.richlever = source.readString();
            rs.attentioncount = source.readString();
            rs.fanscount = source.readString();
            // groupid through agtype are reads 36 to 44, in declaration order.
            rs.groupid = source.readString();
            rs.aglevel = source.readString();
            rs.agname = source.readString();
            rs.agvalue = source.readString();
            rs.examinecount = source.readString();
            rs.mypositon = source.readString();
            rs.mypositonname = source.readString();
            rs.isreceive = source.readString();
            // agtype is read 44th. The next read is rankmark, which matches the write side rather
            // than the declaration.
            rs.agtype = source.readString();
            rs.rankmark = source.readString();
            rs.totalvalue = source.readString();
            rs.carname = source.readString();
            rs.cargrowvalue = source.readString();
            rs.carimage = source.readString();
            // carid is read 50th. The reads then resume at agofficercount, passing over the three
            // ag fields declared before rankmark.
            rs.carid = source.readString();

            // The two guild member counts come next on both sides. Appending new fields after the
            // last one leaves every earlier position unchanged.
            rs.agofficercount = source.readString();
            rs.agmembercount = source.readString();
            // agshortname, agheadiconurl and agtotalvalue are reads 53 to 55.
            rs.agshortname = source.readString();
            rs.agheadiconurl = source.readString();
            rs.agtotalvalue = source.readString();
            // medalmark is read 56th, and the remaining reads follow declaration order to the end.
            rs.medalmark = source.readString();
            rs.prettycode = source.readString();
            rs.roomname = source.readString();
            rs.roomricheslevel = source.readString();
            rs.roomtalentlevel = source.readString();
            rs.roomheadiconurl = source.readString();
            rs.roomrole = source.readString();
            rs.isonstealth = source.readString();
            rs.stealthname = source.readString();
            rs.nexttalent_value = source.readString();
            rs.nextriches_value = source.readString();
            rs.nextexperience_value = source.readString();
            rs.ischeckbday = source.readString();
            rs.randombday = source.readString();
            rs.agcount = source.readString();
            rs.agdes = source.readString();
            rs.rankingdes = source.readString();
            rs.challdes = source.readString();
            rs.friendid = source.readString();
            // Example: if a write were inserted just before friendurl without a matching read,
            // friendurl would receive the new value in position 75.
            rs.friendurl = source.readString();
            return rs;
        }

        // Allocates an array of the requested size whose slots start out null; Parcel fills them
        // through createFromParcel.
        @Override public UserInfoRsEntity[] newArray(int size) {
            return new UserInfoRsEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write's position must equal the matching read's position in createFromParcel. For
        // example, userpopular is string 1 on both sides.
        dest.writeString(this.userpopular);
        dest.writeString(this.coins);
        dest.writeString(this.productid);
        dest.writeString(this.roomid);
        dest.writeString(this.roomVedioLink);
        dest.writeString(this.roomisonline);
        dest.writeString(this.userid);
        dest.writeString(this.username);
        dest.writeString(this.talentlevel);
        dest.writeString(this.richeslevel);
        dest.writeString(this.role);
        dest.writeString(this.headiconurl);
        dest.writeString(this.useralbumrq);
        dest.writeString(this.sex);
        dest.writeString(this.age);
        dest.writeString(this.address);
        dest.writeString(this.getgift);
        dest.writeString(this.myfriend);
        dest.writeString(this.myGold);
        dest.writeString(this.myIntegral);
        dest.writeString(this.myGameBean);
        dest.writeString(this.isbangemail);
        dest.writeString(this.consumeGold);
        dest.writeString(this.consumeIntegral);
        // experiencelevel through nextRiches are strings 25 to 32.
        dest.writeString(this.experiencelevel);
        dest.writeString(this.currentexperience);
        dest.writeString(this.nextexperiencelevel);
        dest.writeString(this.nextexperience);
        dest.writeString(this.nextTalentlevel);
        dest.writeString(this.nextRicheslevel);
        dest.writeString(this.nextTalent);
        dest.writeString(this.nextRiches);
        dest.writeString(this.richlever);
        dest.writeString(this.attentioncount);
        dest.writeString(this.fanscount);
        dest.writeString(this.groupid);
        dest.writeString(this.aglevel);
        dest.writeString(this.agname);
        dest.writeString(this.agvalue);
        dest.writeString(this.examinecount);
        dest.writeString(this.mypositon);
        dest.writeString(this.mypositonname);
        dest.writeString(this.isreceive);
        dest.writeString(this.agtype);
        dest.writeString(this.rankmark);
        dest.writeString(this.totalvalue);
        dest.writeString(this.carname);
        dest.writeString(this.cargrowvalue);
        dest.writeString(this.carimage);
        dest.writeString(this.carid);
        dest.writeString(this.agofficercount);
        dest.writeString(this.agmembercount);
        dest.writeString(this.agshortname);
        dest.writeString(this.agheadiconurl);
        dest.writeString(this.agtotalvalue);
        dest.writeString(this.medalmark);
        dest.writeString(this.prettycode);
        dest.writeString(this.roomname);
        dest.writeString(this.roomricheslevel);
        dest.writeString(this.roomtalentlevel);
        dest.writeString(this.roomheadiconurl);
        dest.writeString(this.roomrole);
        dest.writeString(this.isonstealth);
        dest.writeString(this.stealthname);
        dest.writeString(this.nexttalent_value);
        dest.writeString(this.nextriches_value);
        dest.writeString(this.nextexperience_value);
        dest.writeString(this.ischeckbday);
        dest.writeString(this.randombday);
        dest.writeString(this.agcount);
        dest.writeString(this.agdes);
        dest.writeString(this.rankingdes);
        dest.writeString(this.challdes);
        dest.writeString(this.friendid);
        // friendurl is written last, as string 75. Parcel keeps null distinct from an empty
        // string, so either one survives the read unchanged.
        dest.writeString(this.friendurl);
    }
}
