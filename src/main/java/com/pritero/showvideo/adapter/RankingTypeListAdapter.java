/*
 * Binds a list of UserInfoRsEntity rows into ranking list items and switches the layout and text
 * by a ranking type string fixed at construction. getView always hands off to createView, which
 * looks up every child view and resets its visibility and content for the row. It then starts
 * async avatar, gift and friend image loads through the shared ImageLoader and wires click
 * handlers that open a profile screen or enter a chatroom. A row whose entity carries a sub-list
 * can be expanded: tapping its gift area stores its position in mCurrentPosition and calls
 * notifyDataSetChanged, and the next bind inflates one compact child view per sub-entity. URIs
 * that have already faded in are kept in mDisplayedImages, so each image animates only on its
 * first load until removeDisplayImages clears that record.
 */
package com.pritero.showvideo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvide.db.service.GoodsListService;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.function.logic.RankingTypeLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.view.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**<排行榜分类别列表Adapter>
 */
public class RankingTypeListAdapter extends BaseAdapter {
    /**
     * Host activity, used as the Context for inflation, dp conversion and resources, and as the
     * starter of profile and chatroom screens.
     */
    private Activity mActivity;
    /**
     * Backing rows, kept as the same list object the caller passed in. getCount and getItem read
     * its current contents on every call.
     */
    private ArrayList<UserInfoRsEntity> mUserInfoList;
    /**
     * Local goods lookup used on each bind to turn a row's productid into the gift image address
     * (purl).
     */
    private GoodsListService mGoodsListService;
    /**
     * Fixed 30 x 30 dp size applied to the right-hand friend image in types "4" and "5".
     */
    private LinearLayout.LayoutParams mParams;
    /**
     * One 50 x 66 dp params object shared by all rows. Types "2" and "3" rewrite its gravity and
     * margins on every bind, so any view it has been set on reflects the most recent values.
     */
    private LinearLayout.LayoutParams headerParams;
    private ImageLoader mImageLoader;
    /**
     * Set in the constructor: caching in memory and on disc, with a RoundedBitmapDisplayer of
     * radius 0. The same options serve the avatar, gift and friend images.
     */
    private DisplayImageOptions mOptions;
    /**
     * URIs that have already played the 500 ms fade-in. The list is synchronized because
     * ImageLoader callbacks add to it. It is checked before animating, so a row scrolled back into
     * view shows its image without fading again.
     */
    private List<String> mDisplayedImages = Collections.synchronizedList(new LinkedList<String>());
    /**
     * Ranking type code, compared as a string in both bind methods. "6" is the contest layout, "1"
     * to "3" use medals and numbers, "4" and "5" add a right-hand friend image, and any other
     * value falls into the last branch.
     */
    private String mType;
    /**
     * Index of the single expanded row, or -1 when none is open. It is toggled by the gift-area
     * click and read on each bind to decide whether to build child views.
     */
    private int mCurrentPosition = -1;
    /**
     * Tab index from the constructor. Only the value 3 changes anything: in types "2" and "3" it
     * hides the rank column and gives the avatar block 8 dp margins on both sides.
     */
    private int mTabPosition = -1;
    
    /**
     * Stores the arguments and builds the dp-based params and image options once, so createView
     * can reuse them for every row. The dp values are converted to pixels with the activity's
     * density.
     */
    public RankingTypeListAdapter(Activity at, ArrayList<UserInfoRsEntity> userInfoList, String type, int position) {
        mActivity = at;
        mUserInfoList = userInfoList;
        mImageLoader = ImageLoader.getInstance();
        mType = type;
        mGoodsListService = new GoodsListService();
        mParams = new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity, 30),
                DipUtils.dip2px(mActivity, 30));
        headerParams = new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity, 50),
                DipUtils.dip2px(mActivity, 66));
        mOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer(0)).build();
        mTabPosition = position;
    }
    
    /**
     * Forgets which URIs have faded in, so the next completed load of each avatar or friend image
     * animates again.
     */
    public void removeDisplayImages() {
        mDisplayedImages.clear();
    }
    
    @Override
    public int getCount() {
        return mUserInfoList.size();
    }
    
    @Override
    public Object getItem(int position) {
        // The index must be below getCount, or the list throws.
        return mUserInfoList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // Both branches call createView; they differ only in whether a fresh view is inflated
        // first. A recycled view keeps whatever the previous row set, which is why createView sets
        // visibility, text and backgrounds on every path rather than only when something changes.
        if (null == convertView) {
            convertView = LayoutInflater.from(mActivity).inflate(
                    R.layout.ranking_type_list_show_item, null);
            convertView = createView(convertView, position);
            
        }
        else {
            
            convertView = createView(convertView, position);
            
        }
        
        return convertView;
    }
    
    /**
     * Binds the row at position into convertView in a fixed order: play button, name and id, level
     * icons, army group and pretty-number badges, click targets, rank column, role and VIP icons,
     * expanded children, gift image, avatar, then the type-specific description and right-hand
     * area. Later steps override earlier ones on the same view; for example, the last type branch
     * hides aglevel_view again.
     */
    @SuppressLint("NewApi")
    public View createView(View convertView, final int position) {
        
        // A fresh holder is created on each call and never stored on the view. It gathers the
        // lookups so the anonymous listeners below can reach the views through a final reference.
        final ViewHolder viewHolder = new ViewHolder();
        
        // Throws if position is outside the list; the adapter's callers pass positions below
        // getCount.
        final UserInfoRsEntity entity = mUserInfoList.get(position);

        viewHolder.userinfo_position_imageview = (ImageView) convertView
                .findViewById(R.id.userinfo_position_imageview);
        viewHolder.userinfo_position_textview = (TextView) convertView
                .findViewById(R.id.userinfo_position_textview);
        viewHolder.ranking_paiming_layout = (LinearLayout) convertView
                .findViewById(R.id.ranking_paiming_layout);
        viewHolder.ranking_gift_layout = (RelativeLayout) convertView
                .findViewById(R.id.ranking_gift_layout);
        viewHolder.ranking_gift_imageview = (ImageView) convertView
                .findViewById(R.id.ranking_gift_imageview);
        viewHolder.ranking_item_layout = (LinearLayout) convertView
                .findViewById(R.id.ranking_item_layout);
        
        /**
         * <头像>
         */
        viewHolder.userinfo_header_imageview = (ImageView) convertView
                .findViewById(R.id.userinfo_header_imageview);
        /**
         * <右边图标>
         */
        viewHolder.rightinfo_imageview = (CircleImageView) convertView
                .findViewById(R.id.rightinfo_imageview);
        viewHolder.expand_imageview = (ImageView) convertView
                .findViewById(R.id.expand_imageview);
        viewHolder.ranking_giftsource_layout = (RelativeLayout) convertView
                .findViewById(R.id.ranking_giftsource_layout);
        viewHolder.ranking_res_giftposition = (TextView) convertView
                .findViewById(R.id.ranking_res_giftposition);
        viewHolder.rankingheader_layout = (LinearLayout) convertView
                .findViewById(R.id.rankingheader_layout);
        viewHolder.rankingplay_imageview = (ImageView) convertView
                .findViewById(R.id.rankingplay_imageview);
        
        // Only "1" and "2" show the play button, with ranking_play for 1 and trackroom for 2.
        // Empty, null or any other value hides it, so a recycled row never keeps the previous
        // row's button.
        if (!TextUtils.isEmpty(entity.roomisonline)) {
            if ("1".equals(entity.roomisonline)
                    || "2".equals(entity.roomisonline)) {// 1：房间在线 2：房间离线
                viewHolder.rankingplay_imageview
                        .setVisibility(View.VISIBLE);
                if ("1".equals(entity.roomisonline)) {
                    viewHolder.rankingplay_imageview
                            .setBackgroundResource(R.drawable.ranking_play);
                }
                else if ("2".equals(entity.roomisonline)) {
                    
                    viewHolder.rankingplay_imageview
                            .setBackgroundResource(R.drawable.trackroom);
                }
                viewHolder.rankingplay_imageview
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // 聊天室
                                ChatroomRsEntity mChatroomRsEntity = new ChatroomRsEntity();
                                // Builds the chatroom entry from the row's room fields. The room
                                // id also fills the user id, and the room's role, avatar, name and
                                // levels fill the user slots, so the entry describes the room
                                // owner rather than the row's own userid.
                                mChatroomRsEntity.roomid = entity.roomid;
                                mChatroomRsEntity.roomVedioLink = entity.roomVedioLink;
                                mChatroomRsEntity.roomisonline = entity.roomisonline;
                                
                                mChatroomRsEntity.userid = entity.roomid;
                                mChatroomRsEntity.useridentity = entity.roomrole;// 主播角色
                                mChatroomRsEntity.userimage = entity.roomheadiconurl;
                                mChatroomRsEntity.username = entity.roomname;
                                mChatroomRsEntity.usertalentlevel = entity.roomtalentlevel;
                                mChatroomRsEntity.userwealthlever = entity.roomricheslevel;
                                
                                // ChatroomUtil is fetched per click with the freshly built entity;
                                // the final false flag is passed through unchanged.
                                ChatroomUtil
                                        .getInstance(mActivity,
                                                mChatroomRsEntity)
                                        .enterChatroom(mActivity,
                                                mChatroomRsEntity, false);
                                
                            }
                            
                        });
            }
            else {
                viewHolder.rankingplay_imageview.setVisibility(View.GONE);
            }
        }
        else {
            viewHolder.rankingplay_imageview
                    .setVisibility(View.GONE);
        }
        /**
         * <用户昵称>
         */
        viewHolder.userinfo_username_textview = (TextView) convertView
                .findViewById(R.id.userinfo_username_textview);
        // An empty or null name is written as "" rather than skipped, because a recycled view
        // would otherwise keep the previous row's name. The id below follows the same rule and is
        // wrapped in parentheses, e.g. "(123)".
        if (!TextUtils.isEmpty(entity.username)) {
            viewHolder.userinfo_username_textview
                    .setText(entity.username);
        }
        else {
            viewHolder.userinfo_username_textview.setText("");
        }
        
        /**
         * <用户ID>
         */
        viewHolder.userinfo_userid_textview = (TextView) convertView
                .findViewById(R.id.userinfo_userid_textview);
        if (!TextUtils.isEmpty(entity.userid)) {
            viewHolder.userinfo_userid_textview.setText("(" + entity.userid
                    + ")");
        }
        else {
            viewHolder.userinfo_userid_textview.setText("");
        }
        
        /**
         * <用户等级>
         */
        viewHolder.userinfo_level01_imageview = (ImageView) convertView
                .findViewById(R.id.userinfo_level01_imageview);
        viewHolder.userinfo_level02_imageview = (ImageView) convertView
                .findViewById(R.id.userinfo_level02_imageview);
        /**
         * <军团等级>
         */
        viewHolder.aglevel_view = convertView
                .findViewById(R.id.aglevel_view);
        viewHolder.armygroup_aglevel_imageview = (ImageView) convertView
                .findViewById(R.id.armygroup_aglevel_imageview);
        viewHolder.armygroup_shortname_textview = (TextView) convertView
                .findViewById(R.id.armygroup_shortname_textview);
        
        viewHolder.pretty_layout = (LinearLayout) convertView
                .findViewById(R.id.pretty_layout);
        viewHolder.prettyname_textview = (TextView) convertView
                .findViewById(R.id.prettyname_textview);
        viewHolder.prettyid_textview = (TextView) convertView
                .findViewById(R.id.prettyid_textview);
        
        // Wealth and talent levels are mapped to drawable ids by ChatroomUtil, and the results are
        // used directly as background resources.
        viewHolder.userinfo_level01_imageview
                .setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(entity.richlever));
        viewHolder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));
        
        // Shows the army group badge only when a short name exists, and ArmyGroupUtil fills its
        // icon and text from type, level and name. A pretty number below, or the last type branch,
        // can still hide it again.
        if (!TextUtils.isEmpty(entity.agshortname)) {
            viewHolder.aglevel_view.setVisibility(View.VISIBLE);
            /**
             * <军团等级>
             */
            ArmyGroupUtil.getInstance().setAGShortName(mActivity,
                    viewHolder.armygroup_aglevel_imageview,
                    viewHolder.armygroup_shortname_textview,
                    entity.agtype, entity.aglevel,
                    entity.agshortname);
        }
        else {
            /**
             * <军团等级>
             */
            viewHolder.aglevel_view.setVisibility(View.GONE);
        }
        
        /**
         * <靓号>
         */
        if (!TextUtils.isEmpty(entity.prettycode)) {
            // A limit of -1 keeps trailing empty parts. "abc-" gives ["abc", ""] and shows the
            // badge with an empty id, while "abc" gives one part and hides it. Only the first two
            // parts are shown, so "a-b-c" shows "a" and "b". When the badge is shown, it replaces
            // the army group badge.
            String[] mPrettyCodes = entity.prettycode.split("-", -1);
            if (mPrettyCodes.length > 1) {
                viewHolder.pretty_layout.setVisibility(View.VISIBLE);
                /**
                 * <军团等级>
                 */
                viewHolder.aglevel_view.setVisibility(View.GONE);
                viewHolder.prettyname_textview.setText(mPrettyCodes[0]);
                viewHolder.prettyid_textview.setText(mPrettyCodes[1]);
            }
            else {
                viewHolder.pretty_layout.setVisibility(View.GONE);
                
            }
        }
        else {
            viewHolder.pretty_layout.setVisibility(View.GONE);
        }
        
        /**
         * <排行描述>
         */
        viewHolder.userinfo_content_textview = (TextView) convertView
                .findViewById(R.id.userinfo_content_textview);
        
        /**
         * <排行奖牌>
         */
        viewHolder.rankingtype_layout = (LinearLayout) convertView
                .findViewById(R.id.rankingtype_layout);
        /**
         * <VIP身份图标>
         */
        viewHolder.userinfo_vipidentity_imageview = (ImageView) convertView
                .findViewById(R.id.userinfo_vipidentity_imageview);
        
        /**
         * <用户身份>
         */
        viewHolder.userinfo_roleidentity_imageview = (ImageView) convertView
                .findViewById(R.id.userinfo_roleidentity_imageview);
        
        /**
         * <用户昵称，ID等>
         */
        viewHolder.userinfo_params_layout = (LinearLayout) convertView
                .findViewById(R.id.userinfo_params_layout);
        // The name and id block opens this row user's profile, with ismeinterface false and
        // friendid set to userid.
        viewHolder.userinfo_params_layout
                .setOnClickListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View arg0) {
                        
                        mActivity.startActivity(new Intent(
                                mActivity,
                                MainMyInfoActivity.class)
                                .putExtra(
                                        "ismeinterface",
                                        false)
                                .putExtra(
                                        "friendid",
                                        entity.userid));
                    }
                    
                });
        viewHolder.topranking_layout = (LinearLayout) convertView
                .findViewById(R.id.topranking_layout);
        viewHolder.topranking_textview = (TextView) convertView
                .findViewById(R.id.topranking_textview);
        
        // Right after this lookup, RankingTypeLogic fills rankingtype_layout from the row's
        // medalmark, passing 20 dp converted to pixels.
        viewHolder.rightinfo_layout = (LinearLayout) convertView
                .findViewById(R.id.rightinfo_layout);
        
        /**
         * <排行奖牌>
         */
        RankingTypeLogic.getInstance(mActivity).getRankingMark(
                viewHolder.rankingtype_layout,
                entity.medalmark, DipUtils.dip2px(mActivity, 20));
        
        // Chooses which rank column is visible. When rankingdes is "0", contest rows show the gift
        // area at 50 x 66 dp over a transparent source background; otherwise they show the
        // topranking text. The content of those views is filled further down.
        if ("6".equals(mType)) {// 大赛
            if ("0".equals(entity.rankingdes)) {// 截止
                viewHolder.topranking_layout.setVisibility(View.GONE);
                viewHolder.ranking_paiming_layout.setVisibility(View.GONE);
                viewHolder.ranking_gift_layout.setVisibility(View.VISIBLE);
                viewHolder.ranking_res_giftposition.setVisibility(View.GONE);
                
                LinearLayout.LayoutParams giftParams = new LinearLayout.LayoutParams(
                        DipUtils.dip2px(mActivity, 50),
                        DipUtils.dip2px(mActivity, 66));
                viewHolder.ranking_gift_layout.setLayoutParams(giftParams);
                viewHolder.ranking_giftsource_layout
                        .setBackgroundResource(android.R.color.transparent);
            } else {
                viewHolder.topranking_layout.setVisibility(View.VISIBLE);
                viewHolder.ranking_paiming_layout.setVisibility(View.GONE);
                viewHolder.ranking_gift_layout.setVisibility(View.GONE);
                viewHolder.ranking_res_giftposition.setVisibility(View.GONE);
            }
        } else {
            // Types "1" to "3" show a medal image for positions 0 to 2 (imagejinpai, imageyinpai,
            // imagetongpai) and a number for every later position.
            if ("1".equals(mType) || "2".equals(mType)
                    || "3".equals(mType)) {// 前三名显示图标
                
                viewHolder.userinfo_position_imageview
                        .setVisibility(View.VISIBLE);
                viewHolder.userinfo_position_textview
                        .setVisibility(View.GONE);
                
                if (position == 0) {
                    viewHolder.userinfo_position_imageview
                            .setImageResource(R.drawable.imagejinpai);
                } else if (position == 1) {
                    viewHolder.userinfo_position_imageview
                            .setImageResource(R.drawable.imageyinpai);
                } else if (position == 2) {
                    viewHolder.userinfo_position_imageview
                            .setImageResource(R.drawable.imagetongpai);
                } else {
                    viewHolder.userinfo_position_imageview
                            .setVisibility(View.GONE);
                    viewHolder.userinfo_position_textview
                            .setVisibility(View.VISIBLE);

                    // Positions 3 and 4 (ranks 4 and 5) use ue_float_red_bg; all later ranks use
                    // chatroom_publicprivate_bar_paddbutton_bg.
                    if (position == 3 || position == 4) {
                        viewHolder.userinfo_position_textview
                                .setTextColor(mActivity
                                        .getResources()
                                        .getColor(
                        		R.color.ue_float_red_bg));
                    }
                    else {
                        viewHolder.userinfo_position_textview
                                .setTextColor(mActivity
                                        .getResources()
                                        .getColor(
                                                R.color.chatroom_publicprivate_bar_paddbutton_bg));
                    }
                    // Two-digit ranks get a smaller font: position 9 shows "10" at 18 sp, and
                    // position 8 shows "9" at 20 sp. setTextSize with a single float uses sp
                    // units.
                    if(position > 8){
                    	viewHolder.userinfo_position_textview.setTextSize(18);
                    }else{
                    	viewHolder.userinfo_position_textview.setTextSize(20);
                    }
                    viewHolder.userinfo_position_textview
                            .setText(String.valueOf(position + 1));
                }
                
                // For these types, the gift area, its badge and the topranking area are hidden, so
                // only the medal or number column shows.
                viewHolder.ranking_paiming_layout.setVisibility(View.VISIBLE);
                viewHolder.ranking_gift_layout.setVisibility(View.GONE);
                viewHolder.ranking_res_giftposition.setVisibility(View.GONE);
                viewHolder.topranking_layout.setVisibility(View.GONE);
            } else {
                // Remaining non-contest types show the gift area and its rank badge; the badge's
                // text and background are set only in the "4"/"5" branch below.
                viewHolder.ranking_gift_layout.setVisibility(View.VISIBLE);
                viewHolder.ranking_res_giftposition.setVisibility(View.VISIBLE);
                viewHolder.ranking_paiming_layout.setVisibility(View.GONE);
                viewHolder.topranking_layout.setVisibility(View.GONE);
            }
        }
        
        /**
         * <重新设置对方身份图标等>
         */
        String mRoleIdentity = ChatroomUtil.getUserRoleIdentity(entity.role, "1",
                null);
        // ChatroomUtil returns "-1" when the role has no icon of the asked kind ("1" here, "2" for
        // VIP below). Any other value must be a decimal drawable id, since it goes straight
        // through Integer.parseInt. The background is nulled on the hidden path so a recycled view
        // drops the old icon.
        if ("-1".equals(mRoleIdentity)) {
            viewHolder.userinfo_roleidentity_imageview.setBackgroundDrawable(null);
            viewHolder.userinfo_roleidentity_imageview.setVisibility(View.GONE);
        }
        else {
            viewHolder.userinfo_roleidentity_imageview
                    .setBackgroundResource(Integer.parseInt(mRoleIdentity));
            viewHolder.userinfo_roleidentity_imageview.setVisibility(View.VISIBLE);
        }
        
        String mVIPIdentity = ChatroomUtil.getUserRoleIdentity(entity.role, "2",
                null);
        if ("-1".equals(mVIPIdentity)) {
            viewHolder.userinfo_vipidentity_imageview.setBackgroundDrawable(null);
            viewHolder.userinfo_vipidentity_imageview.setVisibility(View.GONE);
        }
        else {
            viewHolder.userinfo_vipidentity_imageview
                    .setBackgroundResource(Integer.parseInt(mVIPIdentity));
            viewHolder.userinfo_vipidentity_imageview.setVisibility(View.VISIBLE);
        }
        
        // Children from an earlier expansion are removed first; without this, each rebind would
        // append another copy of the sub-list.
        viewHolder.ranking_item_layout.removeAllViews();
        // Only the row whose position equals mCurrentPosition builds children, one inflated view
        // per sub-entity in list order. Its arrow uses ranking_nextup_img, and every other row
        // uses ranking_nextdown_img.
        if (mCurrentPosition == position) {
            
            if (entity.list != null && entity.list.size() > 0) {
                for (int i = 0; i < entity.list.size(); i++) {
                    View itemView = getRankingTypeListItem(entity.list.get(i), i);
                    // Giving the container a click listener, even an empty one, makes it
                    // clickable. Taps landing on it are therefore handled there and do not count
                    // as a tap on the list row.
                    viewHolder.ranking_item_layout.setOnClickListener(new OnClickListener() {
                        
                        @Override
                        public void onClick(View arg0) {

                        }
                        
                    });
                    viewHolder.ranking_item_layout.addView(itemView);
                }
            }
            
            viewHolder.expand_imageview.setBackgroundResource(R.drawable.ranking_nextup_img);
        } else {
            viewHolder.expand_imageview.setBackgroundResource(R.drawable.ranking_nextdown_img);
        }
        // With a non-empty sub-list, the gift area toggles expansion and the arrow shows. Without
        // one, the arrow is hidden and the gift area opens the row user's profile instead.
        if (entity.list != null && entity.list.size() > 0) {
            viewHolder.ranking_gift_layout
                    .setOnClickListener(new OnClickListener() {
                        
                        @Override
                        public void onClick(View arg0) {
                            
                            // Example: tapping row 2 while row 5 is open sets mCurrentPosition to
                            // 2, which closes row 5; tapping row 2 again resets it to -1.
                            // notifyDataSetChanged then makes every visible row rebind against the
                            // new value.
                            if (mCurrentPosition != position) {
                                mCurrentPosition = position;
                            }
                            else {
                                mCurrentPosition = -1;
                            }
                            notifyDataSetChanged();
                            
                        }
                    });
            viewHolder.expand_imageview.setVisibility(View.VISIBLE);
        }
        
        else {
            viewHolder.ranking_gift_layout.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    
                    mActivity.startActivity(new Intent(mActivity,
                            MainMyInfoActivity.class)
                            .putExtra("ismeinterface",
                                    false)
                            .putExtra("friendid",
                                    entity.userid));
                }
                
            });
            viewHolder.expand_imageview.setVisibility(View.GONE);
        }
        
        /**
         * <设置礼物图片>
         */
        mImageLoader.cancelDisplayTask(viewHolder.ranking_gift_imageview);
        // Any pending load for this view is cancelled just before, and both the image and the
        // background are cleared here. A late callback or a recycled view therefore cannot show
        // the previous row's gift.
        viewHolder.ranking_gift_imageview.setImageBitmap(null);
        viewHolder.ranking_gift_imageview.setBackgroundDrawable(null);
        // The gift address comes from the local goods table by productid. A missing product or an
        // empty purl leaves the gift image blank.
        if (!TextUtils.isEmpty(entity.productid)) {
            GoodsListRsEntity goodsListRsEntity = mGoodsListService
                    .getGoodsByProductid(entity.productid);
            if (goodsListRsEntity != null && !TextUtils.isEmpty(goodsListRsEntity.purl)) {
                // Only http and https addresses go through ImageLoader; any other purl is read as
                // a drawable resource id.
                if(goodsListRsEntity.purl.startsWith("http://") || goodsListRsEntity.purl.startsWith("https://")){
	                mImageLoader.displayImage(goodsListRsEntity.purl,
	                        viewHolder.ranking_gift_imageview, mOptions,
	                        new ImageLoadingListener() {
	                            
	                            @Override
	                            public void onLoadingStarted(String imageUri,
	                                    View view) {
	                            }
	                            
	                            @Override
	                            public void onLoadingFailed(String imageUri,
	                                    View view, FailReason failReason) {
	
	                            }
	                            
	                            @Override
	                            public void onLoadingComplete(String imageUri,
	                                    View view, Bitmap loadedImage) {
	                            	
	        						// The bitmap becomes the background drawable with the
	        						// foreground cleared. It is therefore drawn stretched to the
	        						// view bounds rather than through the ImageView scale type.
	        						viewHolder.ranking_gift_imageview.setImageBitmap(null);
	        						viewHolder.ranking_gift_imageview
	        								.setBackgroundDrawable(new BitmapDrawable(mActivity
	        										.getResources(), loadedImage));
	                            }
	                            
	                            @Override
	                            public void onLoadingCancelled(String imageUri,
	                                    View view) {
	
	                            }
	                        });
                }else{
                	// 非网络地址时按本地资源ID处理
                	try{
                		// If the number format is wrong or the resource is missing, the exception
                		// is swallowed. The gift image then stays cleared, as this bind left it.
                		viewHolder.ranking_gift_imageview.setBackgroundResource(Integer.parseInt(goodsListRsEntity.purl));
                	}catch(Exception e){
                		
                	}
                }
            }
        }
        
        // The avatar loads for every type with the shared options. The completed bitmap replaces
        // the view's background and then fades in once per URI.
        mImageLoader.displayImage(entity.headiconurl,
                viewHolder.userinfo_header_imageview, mOptions,
                new ImageLoadingListener() {
                    
                    @Override
                    public void onLoadingStarted(String imageUri,
                            View imageView) {
                    }
                    
                    @Override
                    public void onLoadingFailed(String imageUri, View imageView,
                            FailReason failReason) {
                        
                    }
                    
                    @Override
                    public void onLoadingComplete(String imageUri,
                            View imageView, Bitmap loadedImage) {
						viewHolder.userinfo_header_imageview.setImageBitmap(null);
						viewHolder.userinfo_header_imageview
								.setBackgroundDrawable(new BitmapDrawable(mActivity
										.getResources(), loadedImage));
                        // The fade plays only the first time this URI completes; later binds of
                        // the same URI skip it until removeDisplayImages clears the list.
                        if (loadedImage != null) {
                            ImageView imageView2 = (ImageView) imageView;
                            boolean firstDisplay = !mDisplayedImages
                                    .contains(imageUri);
                            if (firstDisplay) {
                                FadeInBitmapDisplayer.animate(imageView2,
                                        500);
                                mDisplayedImages.add(imageUri);
                            }
                        }
                    }
                    
                    @Override
                    public void onLoadingCancelled(String imageUri,
                            View imageView) {
                        
                    }
                    
                });
        
        // Second switch on the type, which fills the description text and the right-hand area now
        // that the rank column has been chosen above.
        if ("6".equals(mType)) {// 大赛
            
            // agcount and agdes are rendered as HTML through Html.fromHtml. Other types show
            // rankingdes either as plain text or through CommonData.getStringFormat.
            if (!TextUtils.isEmpty(entity.agcount)) {
                viewHolder.userinfo_content_textview.setText(Html
                        .fromHtml(entity.agcount));
            }
            else {
                viewHolder.userinfo_content_textview.setText("");
            }
            
            /**
             * <右边图标>
             */
            viewHolder.rightinfo_imageview.setVisibility(View.INVISIBLE);
            
            // For a closed contest, the gift image shows currenttop_img at 32 x 32 dp, centred in
            // its RelativeLayout parent. This background replaces whatever the gift lookup above
            // set.
            if ("0".equals(entity.rankingdes)) {// 截止
                viewHolder.ranking_gift_imageview.setBackgroundResource(R.drawable.currenttop_img);
                RelativeLayout.LayoutParams rGiftParams = new RelativeLayout.LayoutParams(
                        DipUtils.dip2px(mActivity, 32),
                        DipUtils.dip2px(mActivity, 32));
                rGiftParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                viewHolder.ranking_gift_imageview.setLayoutParams(rGiftParams);
            }
            else {
                
                // A rankingdes of "1" gets white text on ue_rankingtop with 4 dp and 2 dp padding
                // at 9 sp. Any other value shows agdes at 12 sp on a transparent background, with
                // grey text reset explicitly for recycled views.
                if ("1".equals(entity.rankingdes)) {// 前三名
                    viewHolder.topranking_textview.setTextColor(mActivity
                            .getResources().getColor(R.color.white));
                    viewHolder.topranking_textview
                            .setBackgroundResource(R.drawable.ue_rankingtop);
                    viewHolder.topranking_textview.setPadding(
                            DipUtils.dip2px(mActivity, 4),
                            DipUtils.dip2px(mActivity, 2),
                            DipUtils.dip2px(mActivity, 4),
                            DipUtils.dip2px(mActivity, 2));
                    viewHolder.topranking_textview.setTextSize(9);
                    viewHolder.topranking_textview.setText(mActivity
                            .getString(R.string.ranking_res_competition));
                }
                else {// 4名之后
                    viewHolder.topranking_textview
                            .setTextColor(mActivity
                                    .getResources()
                                    .getColor(
                                            R.color.chatroom_publicprivate_bar_paddbutton_bg));
                    viewHolder.topranking_textview
                            .setBackgroundResource(android.R.color.transparent);
                    viewHolder.topranking_textview.setTextSize(12);
                    if (!TextUtils.isEmpty(entity.agdes)) {
                        viewHolder.topranking_textview.setText(Html
                                .fromHtml(entity.agdes));
                    }
                    else {
                        viewHolder.topranking_textview.setText("");
                    }
                    
                }
            }
        }
        else if ("1".equals(mType)) {// 房间等级排行榜:房间描述
            
            if (!TextUtils.isEmpty(entity.rankingdes)) {
                viewHolder.userinfo_content_textview
                        .setText(entity.rankingdes);
            }
            else {
                viewHolder.userinfo_content_textview.setText("");
            }
            /**
             * <右边图标>
             */
            viewHolder.rightinfo_imageview.setVisibility(View.INVISIBLE);
        }
        else if ("2".equals(mType)) {// 富豪等级排行榜:等级描述
            
            if (!TextUtils.isEmpty(entity.rankingdes)) {
                viewHolder.userinfo_content_textview
                        .setText(CommonData.getStringFormat(mActivity,
                                entity.rankingdes));
            }
            else {
                viewHolder.userinfo_content_textview.setText("");
            }
            // Tab 3 hides the rank column and applies the shared 50 x 66 dp params, with 8 dp
            // margins on both sides, to the avatar block. Other tabs set 0 dp and 8 dp margins on
            // the shared object and show the rank column.
            if (mTabPosition == 3) {
                viewHolder.ranking_paiming_layout.setVisibility(View.GONE);
                headerParams.gravity = Gravity.CENTER;
                headerParams.leftMargin = DipUtils.dip2px(mActivity, 8);
                headerParams.rightMargin = DipUtils.dip2px(mActivity, 8);
                viewHolder.rankingheader_layout.setLayoutParams(headerParams);
            } else {
                headerParams.gravity = Gravity.CENTER;
                headerParams.leftMargin = DipUtils.dip2px(mActivity, 0);
                headerParams.rightMargin = DipUtils.dip2px(mActivity, 8);
                viewHolder.ranking_paiming_layout.setVisibility(View.VISIBLE);
            }
        }
        else if ("3".equals(mType)) {// 魅力等级排行榜:等级描述
            
            if (!TextUtils.isEmpty(entity.rankingdes)) {
                viewHolder.userinfo_content_textview
                        .setText(CommonData.getStringFormat(mActivity,
                                entity.rankingdes));
            }
            else {
                viewHolder.userinfo_content_textview.setText("");
            }
            // Mirrors the type "2" branch. Because headerParams is one shared object, the row
            // bound last decides the margins that every view holding it shows.
            if (mTabPosition == 3) {
                viewHolder.ranking_paiming_layout.setVisibility(View.GONE);
                headerParams.gravity = Gravity.CENTER;
                headerParams.leftMargin = DipUtils.dip2px(mActivity, 8);
                headerParams.rightMargin = DipUtils.dip2px(mActivity, 8);
                viewHolder.rankingheader_layout.setLayoutParams(headerParams);
            } else {
                headerParams.gravity = Gravity.CENTER;
                headerParams.leftMargin = DipUtils.dip2px(mActivity, 0);
                headerParams.rightMargin = DipUtils.dip2px(mActivity, 8);
                viewHolder.ranking_paiming_layout.setVisibility(View.VISIBLE);
            }
            
        }
        else if ("4".equals(mType) || "5".equals(mType)) {// 照片排行榜、人气排行榜：等级描述
            if (!TextUtils.isEmpty(entity.rankingdes)) {
                viewHolder.userinfo_content_textview
                        .setText(entity.rankingdes);
            }
            else {
                viewHolder.userinfo_content_textview.setText("");
            }
            /**
             * <右边图标>
             */
            viewHolder.rightinfo_imageview.setVisibility(View.VISIBLE);
            // The right-hand image is forced to the fixed 30 x 30 dp params before
            // entity.friendurl is loaded into it.
            viewHolder.rightinfo_imageview.setLayoutParams(mParams);
            mImageLoader.displayImage(entity.friendurl,
                    viewHolder.rightinfo_imageview, mOptions,
                    new ImageLoadingListener() {
                        
                        @Override
                        public void onLoadingStarted(String imageUri,
                                View imageView) {
                        }
                        
                        @Override
                        public void onLoadingFailed(String imageUri,
                                View imageView, FailReason failReason) {
                            
                        }
                        
                        @Override
                        public void onLoadingComplete(String imageUri,
                                View view, Bitmap loadedImage) {
                            // Unlike the avatar, the friend image goes in as the foreground bitmap
                            // with the background cleared. A null bitmap leaves the view as it
                            // was.
                            if (loadedImage != null) {
                                ImageView imageView = (ImageView) view;
                                imageView.setBackgroundDrawable(null);
                                imageView.setImageBitmap(loadedImage);
                                boolean firstDisplay = !mDisplayedImages
                                        .contains(imageUri);
                                if (firstDisplay) {
                                    FadeInBitmapDisplayer
                                            .animate(imageView, 500);
                                    mDisplayedImages.add(imageUri);
                                }
                            }
                            
                        }
                        
                        @Override
                        public void onLoadingCancelled(String imageUri,
                                View imageView) {
                            
                        }
                    });
            
            // With no friendid the listener is removed, so a recycled row cannot open the previous
            // row's friend.
            if (!TextUtils.isEmpty(entity.friendid)) {
                viewHolder.rightinfo_layout
                        .setOnClickListener(new OnClickListener() {
                            
                            @Override
                            public void onClick(View arg0) {
                                
                                mActivity
                                        .startActivity(new Intent(mActivity,
                                                MainMyInfoActivity.class)
                                                .putExtra(
                                                        "ismeinterface",
                                                        false)
                                                .putExtra(
                                                        "friendid",
                                                        entity.friendid));
                            }
                        });
            }
            else {
                viewHolder.rightinfo_layout.setOnClickListener(null);
            }
            
            // Positions 0 to 2 get the select and red backgrounds, and later positions get the
            // unselect and grey ones. The badge text is the one-based rank, so position 0 shows
            // "1" and position 3 shows "4".
            if (position > 2) {
                viewHolder.ranking_giftsource_layout
                        .setBackgroundResource(R.drawable.ranking_gift_unselectbg);
                viewHolder.ranking_res_giftposition
                        .setBackgroundResource(R.drawable.ranking_gift_greyselect);
            } else {
                viewHolder.ranking_giftsource_layout
                        .setBackgroundResource(R.drawable.ranking_gift_selectbg);
                viewHolder.ranking_res_giftposition
                        .setBackgroundResource(R.drawable.ranking_gift_redselect);
            }
            viewHolder.ranking_res_giftposition.setText(String.valueOf(position + 1));
        }
        else {// 败家榜：描述
            if (!TextUtils.isEmpty(entity.rankingdes)) {
                viewHolder.userinfo_content_textview
                        .setText(entity.rankingdes);
            }
            else {
                viewHolder.userinfo_content_textview.setText("");
            }
            // The last type hides the army group badge even when agshortname was set above.
            viewHolder.aglevel_view.setVisibility(View.GONE);
        }
        
        // Returns the same view it was given, now fully bound for this position.
        return convertView;
    }
    
    /**
     * <展开项内容>
     */
    @SuppressLint("NewApi")
    private View getRankingTypeListItem(final UserInfoRsEntity entity, int position) {
        // Builds one child row for an expanded entry by inflating the same item layout with a null
        // parent. It shows a divider and keeps the gift area INVISIBLE, so the area still takes
        // space and the columns line up with the parent row. The topranking and rank columns are
        // hidden.
        View itemView = LayoutInflater.from(mActivity).inflate(
                R.layout.ranking_type_list_show_item, null);
        /**
         * <初始化布局>
         */
        itemView.findViewById(R.id.divider_line_imageview).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.ranking_gift_layout).setVisibility(View.INVISIBLE);
        itemView.findViewById(R.id.topranking_layout).setVisibility(View.GONE);
        
        LinearLayout userinfo_params_layout = (LinearLayout) itemView
                .findViewById(R.id.userinfo_params_layout);
        // The child's name block gets ranking_giftexpand_bg and, on tap, opens that sub-entity's
        // profile.
        userinfo_params_layout.setBackgroundResource(R.drawable.ranking_giftexpand_bg);
        userinfo_params_layout
        .setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                
                mActivity.startActivity(new Intent(
                        mActivity,
                        MainMyInfoActivity.class)
                        .putExtra(
                                "ismeinterface",
                                false)
                        .putExtra(
                                "friendid",
                                entity.userid));
            }
            
        });
        /**
         * <头像>
         */
        final ImageView userinfo_header_imageview = (ImageView) itemView
                .findViewById(R.id.userinfo_header_imageview);
        // Uses the same avatar handling as a main row. The URI shares mDisplayedImages, so an
        // avatar that has already faded in elsewhere does not fade again here.
        mImageLoader.displayImage(entity.headiconurl,
                userinfo_header_imageview, mOptions,
                new ImageLoadingListener() {
                    
                    @Override
                    public void onLoadingStarted(String imageUri,
                            View imageView) {
                    }
                    
                    @Override
                    public void onLoadingFailed(String imageUri, View imageView,
                            FailReason failReason) {
                        
                    }
                    
                    @Override
                    public void onLoadingComplete(String imageUri,
                            View imageView, Bitmap loadedImage) {
						userinfo_header_imageview.setImageBitmap(null);
						userinfo_header_imageview
								.setBackgroundDrawable(new BitmapDrawable(mActivity
										.getResources(), loadedImage));
                        if (loadedImage != null) {
                            ImageView imageView2 = (ImageView) imageView;
                            boolean firstDisplay = !mDisplayedImages
                                    .contains(imageUri);
                            if (firstDisplay) {
                                FadeInBitmapDisplayer.animate(imageView2,
                                        500);
                                mDisplayedImages.add(imageUri);
                            }
                        }
                    }
                    
                    @Override
                    public void onLoadingCancelled(String imageUri,
                            View imageView) {
                        
                    }
                    
                });
        
        /**
         * <房间在线与离线按钮>
         */
        ImageView rankingplay_imageview = (ImageView) itemView
                .findViewById(R.id.rankingplay_imageview);
        // Uses the same online/offline play button rule as a main row, entering a chatroom built
        // from the sub-entity's room fields.
        if (!TextUtils.isEmpty(entity.roomisonline)) {
            if ("1".equals(entity.roomisonline)
                    || "2".equals(entity.roomisonline)) {// 1：房间在线 2：房间离线
                rankingplay_imageview
                        .setVisibility(View.VISIBLE);
                if ("1".equals(entity.roomisonline)) {
                    rankingplay_imageview
                            .setBackgroundResource(R.drawable.ranking_play);
                }
                else if ("2".equals(entity.roomisonline)) {
                    
                    rankingplay_imageview
                            .setBackgroundResource(R.drawable.trackroom);
                }
                rankingplay_imageview
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // 聊天室
                                ChatroomRsEntity mChatroomRsEntity = new ChatroomRsEntity();
                                mChatroomRsEntity.roomid = entity.roomid;
                                mChatroomRsEntity.roomVedioLink = entity.roomVedioLink;
                                mChatroomRsEntity.roomisonline = entity.roomisonline;
                                
                                mChatroomRsEntity.userid = entity.roomid;
                                mChatroomRsEntity.useridentity = entity.roomrole;// 主播角色
                                mChatroomRsEntity.userimage = entity.roomheadiconurl;
                                mChatroomRsEntity.username = entity.roomname;
                                mChatroomRsEntity.usertalentlevel = entity.roomtalentlevel;
                                mChatroomRsEntity.userwealthlever = entity.roomricheslevel;
                                
                                ChatroomUtil
                                        .getInstance(mActivity,
                                                mChatroomRsEntity)
                                        .enterChatroom(mActivity,
                                                mChatroomRsEntity, false);
                            }
                            
                        });
            }
            else {
                rankingplay_imageview.setVisibility(View.GONE);
            }
        }
        else {
            rankingplay_imageview.setVisibility(View.GONE);
        }
        
        /**
         * <排行描述>
         */
        TextView userinfo_content_textview = (TextView) itemView
                .findViewById(R.id.userinfo_content_textview);
        // Contest children size the gift area at 50 x 66 dp, and all others at 66 x 66 dp. Since
        // the area is INVISIBLE, this only sets the spacing.
        if ("6".equals(mType)) {// 大赛
            
            if (!TextUtils.isEmpty(entity.agcount)) {
                userinfo_content_textview.setText(Html
                        .fromHtml(entity.agcount));
            }
            else {
                userinfo_content_textview.setText("");
            }
            
            LinearLayout.LayoutParams giftParams = new LinearLayout.LayoutParams(
                    DipUtils.dip2px(mActivity, 50),
                    DipUtils.dip2px(mActivity, 66));
            itemView.findViewById(R.id.ranking_gift_layout).setLayoutParams(giftParams);
        }
        else {
            if (!TextUtils.isEmpty(entity.rankingdes)) {
                userinfo_content_textview
                        .setText(entity.rankingdes);
            }
            else {
                userinfo_content_textview.setText("");
            }
            
            LinearLayout.LayoutParams giftParams = new LinearLayout.LayoutParams(
                    DipUtils.dip2px(mActivity, 66),
                    DipUtils.dip2px(mActivity, 66));
            itemView.findViewById(R.id.ranking_gift_layout).setLayoutParams(giftParams);
        }
        
        /**
         * <用户昵称>
         */
        TextView userinfo_username_textview = (TextView) itemView
                .findViewById(R.id.userinfo_username_textview);
        // Set without empty checks, since each child view is freshly inflated and carries no
        // earlier row's text.
        userinfo_username_textview.setText(entity.username);
        
        /**
         * <用户ID>
         */
        TextView userinfo_userid_textview = (TextView) itemView
                .findViewById(R.id.userinfo_userid_textview);
        userinfo_userid_textview.setText("(" + entity.userid + ")");
        
        /**
         * <用户等级>
         */
        ImageView userinfo_level01_imageview = (ImageView) itemView
                .findViewById(R.id.userinfo_level01_imageview);
        ImageView userinfo_level02_imageview = (ImageView) itemView
                .findViewById(R.id.userinfo_level02_imageview);
        /**
         * <军团等级>/军团名称
         */
        View aglevel_view = itemView
                .findViewById(R.id.aglevel_view);
        ImageView armygroup_aglevel_imageview = (ImageView) itemView
                .findViewById(R.id.armygroup_aglevel_imageview);
        TextView armygroup_shortname_textview = (TextView) itemView
                .findViewById(R.id.armygroup_shortname_textview);
        
        LinearLayout pretty_layout = (LinearLayout) itemView
                .findViewById(R.id.pretty_layout);
        TextView prettyname_textview = (TextView) itemView
                .findViewById(R.id.prettyname_textview);
        TextView prettyid_textview = (TextView) itemView
                .findViewById(R.id.prettyid_textview);
        
        userinfo_level01_imageview.setBackgroundResource(ChatroomUtil
                .getUserLevelDrawableID(entity.richlever));
        userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));
        
        if (!TextUtils.isEmpty(entity.agshortname)) {
            aglevel_view.setVisibility(View.VISIBLE);
            /**
             * <军团等级>
             */
            ArmyGroupUtil.getInstance().setAGShortName(mActivity,
                    armygroup_aglevel_imageview,
                    armygroup_shortname_textview, entity.agtype,
                    entity.aglevel, entity.agshortname);
        }
        else {
            /**
             * <军团等级>
             */
            aglevel_view.setVisibility(View.GONE);
        }
        
        /**
         * <靓号>
         */
        if (!TextUtils.isEmpty(entity.prettycode)) {
            // Applies the same split rule as createView: two or more parts show the pretty badge
            // and hide the army group badge.
            String[] mPrettyCodes = entity.prettycode.split("-", -1);
            if (mPrettyCodes.length > 1) {
                pretty_layout.setVisibility(View.VISIBLE);
                /**
                 * <军团等级>/军团名称
                 */
                aglevel_view.setVisibility(View.GONE);
                prettyname_textview.setText(mPrettyCodes[0]);
                prettyid_textview.setText(mPrettyCodes[1]);
            }
            else {
                pretty_layout.setVisibility(View.GONE);
                
            }
        }
        else {
            pretty_layout.setVisibility(View.GONE);
        }
        
        /**
         * <排名>
         */
        LinearLayout ranking_paiming_layout = (LinearLayout) itemView.findViewById(R.id.ranking_paiming_layout);
        // The rank column is always hidden in children.
        ranking_paiming_layout.setVisibility(View.GONE);
        
        return itemView;
    }

    /**
     * Plain field bag. createView fills a new one on each bind, and only the listeners and image
     * callbacks created in that call keep a reference to it.
     */
    static class ViewHolder {
        
        ImageView userinfo_position_imageview;
    	
        TextView userinfo_position_textview;
    	
        LinearLayout ranking_paiming_layout;
    	
        RelativeLayout ranking_gift_layout;
    	
        ImageView ranking_gift_imageview;
    	
        LinearLayout ranking_item_layout;
        
        /**
         * <头像>
         */
        ImageView userinfo_header_imageview;
        
        /**
         * <右边图标>
         */
        CircleImageView rightinfo_imageview;
        /**
         * Arrow that shows whether the row's sub-list is open. It is visible only when the
         * sub-list is non-empty.
         */
        ImageView expand_imageview;
        
        /**
         * Background holder behind the gift, switched between select and unselect drawables by
         * rank in types "4" and "5".
         */
        RelativeLayout ranking_giftsource_layout;
        /**
         * One-based rank badge shown next to the gift in non-contest types other than "1" to "3".
         */
        TextView ranking_res_giftposition;
        
        /**
         * Avatar block that receives the shared headerParams on tab 3 in types "2" and "3".
         */
        LinearLayout rankingheader_layout;
        /**
         * Room play button, shown only for roomisonline "1" or "2".
         */
        ImageView rankingplay_imageview;
        
        /**
         * <用户昵称>
         */
        TextView userinfo_username_textview;
        
        /**
         * <用户ID>
         */
        TextView userinfo_userid_textview;
        
        /**
         * <用户等级>
         */
        ImageView userinfo_level01_imageview, userinfo_level02_imageview;
        
        /**
         * <军团等级>/军团名称
         */
        View aglevel_view;
        ImageView armygroup_aglevel_imageview;
        TextView armygroup_shortname_textview;
        
        /**
         * <靓号>
         */
        LinearLayout pretty_layout;
        TextView prettyname_textview, prettyid_textview;
        
        /**
         * <排行描述>
         */
        TextView userinfo_content_textview;
        
        /**
         * <排行奖牌>
         */
        LinearLayout rankingtype_layout;
        
        /**
         * <VIP身份图标>
         */
        ImageView userinfo_vipidentity_imageview;
        /**
         * <用户身份>
         */
        ImageView userinfo_roleidentity_imageview;
        
        /**
         * <用户昵称，ID等>
         */
        LinearLayout userinfo_params_layout;
        
        /**
         * Contest-only tag area, shown while rankingdes is not "0".
         */
        LinearLayout topranking_layout;
        TextView topranking_textview;
        /**
         * Right-hand area; in types "4" and "5", a tap opens the friend's profile when friendid is
         * set.
         */
        LinearLayout rightinfo_layout;
    }
}
