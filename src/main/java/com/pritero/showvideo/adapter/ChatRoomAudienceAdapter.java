/*
 * Feeds a live-room audience list from delimited strings, one per row, binding each entry to a
 * recycled row through a ViewHolder. getView splits an entry on "@userid" into fields: name, user
 * id, two level codes, an identity string, and either an avatar URL or a visitor count. An
 * identity of "0" gives a visitor summary row; anything else gives a user row, whose identity
 * string is split again on "@@" to drive army group, ranking, pretty-number and guardian badges. A
 * fake-visitor offset, changed by setFakeUserCount and added to the room entity's count, raises
 * the visitor total that is shown and returned.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.CollectURLNameCallBack;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.function.logic.RankingTypeLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.refresh.view.DipUtils;

import java.util.ArrayList;

/**
 * 直播间观众列表——适配器
 */
public class ChatRoomAudienceAdapter extends BaseAdapter {

    /**
     * Keeps references to the caller's list and room entity, so later edits to that list appear
     * after notifyDataSetChanged; the login info is read once here and is not refreshed
     * afterwards.
     */
    public ChatRoomAudienceAdapter(Context cxt, ChatroomRsEntity chatroomRsEntity, ArrayList<String> data, CollectURLNameCallBack collectURLNameCallBack) {
        mInflater = LayoutInflater.from(cxt);
        mContext = cxt;
        mData = data;
        mChatroomRsEntity = chatroomRsEntity;
        mImageLoader = ImageLoader.getInstance();
        // Avatars are cached in memory and on disc and decoded as RGB_565, which uses two bytes
        // per pixel and has no alpha channel.
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mLoginEntity = DB_CommonData.getLoginInfo(cxt);
        mCallBack = collectURLNameCallBack;
    }

    /**
     * Null when no one is logged in; getView then shows the down arrow on every user row, because
     * there is no user id to compare against.
     */
    private LoginEntity mLoginEntity;

    /**
     * 图片加载工具类
     */
    private ImageLoader mImageLoader;

    /**
     * 图片加载参数 -- 观众列表头像
     */
    private DisplayImageOptions mOptions;

    /**
     * 观众列表、条状数据
     */
    private ArrayList<String> mData;

    /**
     * 虚拟观众数据
     */
    private int mFakeUserCount = 0;

    private LayoutInflater mInflater;

    private Context mContext;

    /**
     * 聊天室通用数据
     */
    private ChatroomRsEntity mChatroomRsEntity;

    /**
     * Receives the raw, unsplit entry string when a non-visitor row is tapped.
     */
    private CollectURLNameCallBack mCallBack;

    /**
     * 获取虚拟观众数据数量
     */
    public int getFakeUserCount() {
        // Any failure to parse the room count leaves it at 0, including a null count or a null
        // room entity, since the catch takes every Exception; with an offset of 3 and count "10"
        // the result is 13.
        int count = 0;
        try {
            count = Integer.parseInt(mChatroomRsEntity.count);
        } catch (Exception e) {

        }
        return mFakeUserCount + count;
    }

    /**
     * 设置虚拟观众数据数量
     */
    public void setFakeUserCount(int count) {
        // Adds a delta rather than replacing the value, so negative counts remove fake visitors;
        // the total is floored at 0, e.g. 2 plus -5 gives 0.
        mFakeUserCount += count;
        if (mFakeUserCount < 0) {
            mFakeUserCount = 0;
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise the holder stored
        // in the tag is reused, so every field below must be reset on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.audience_list_show_item, null);
            holder.userinfo_header_imageview = (ImageView) convertView.findViewById(R.id.userinfo_header_imageview);
            holder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);
            holder.userinfo_userid_textview = (TextView) convertView.findViewById(R.id.userinfo_userid_textview);
            holder.userinfo_level01_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level01_imageview);
            holder.userinfo_level02_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level02_imageview);
            holder.aglevel_view = convertView.findViewById(R.id.aglevel_view);
            holder.armygroup_aglevel_imageview = (ImageView) convertView.findViewById(R.id.armygroup_aglevel_imageview);
            holder.armygroup_shortname_textview = (TextView) convertView.findViewById(R.id.armygroup_shortname_textview);
            holder.audienceitem_layout = (LinearLayout) convertView.findViewById(R.id.audienceitem_layout);
            holder.userinfo_vipidentity_imageview = (ImageView) convertView.findViewById(R.id.userinfo_vipidentity_imageview);
            holder.userinfo_roleidentity_imageview = (ImageView) convertView.findViewById(R.id.userinfo_roleidentity_imageview);
            holder.rankingtype_layout = (LinearLayout) convertView.findViewById(R.id.rankingtype_layout);
            holder.userrole_layout = (LinearLayout) convertView.findViewById(R.id.userrole_layout);
            holder.visitor_layout = (LinearLayout) convertView.findViewById(R.id.visitor_layout);
            holder.visitor_textview = (TextView) convertView.findViewById(R.id.visitor_textview);
            holder.audiencelist_down_imageview = (ImageView) convertView.findViewById(R.id.audiencelist_down_imageview);
            holder.pretty_layout = (LinearLayout) convertView.findViewById(R.id.pretty_layout);
            holder.prettyname_textview = (TextView) convertView.findViewById(R.id.prettyname_textview);
            holder.prettyid_textview = (TextView) convertView.findViewById(R.id.prettyid_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Skips binding for a position beyond the current list size and returns the row unchanged.
        if (mData.size() > 0 && mData.size() > position) {
            // A limit of -1 keeps trailing empty fields, so the indexes stay fixed when the last
            // fields are empty; fields 0 through 5 are read, so each entry must hold at least six
            // fields.
            final String[] results = mData.get(position).split("@userid", -1);
            // The listener is replaced on every bind so a recycled row never fires for the
            // previous entry; results is captured for the click check.
            holder.audienceitem_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Visitor rows, marked by identity "0", ignore taps.
                    if (!"0".equals(results[4])) {
                        mCallBack.clickableSpan(mData.get(position));
                    }
                }
            });
            // 获取身份标识
            String mRoleIdentity = ChatroomUtil.getUserRoleIdentity(results[4], "1", null);
            // "-1" means the user has no role icon; any other value is a drawable resource id held
            // as a string. The background is cleared so a recycled row drops the previous user's
            // icon.
            if ("-1".equals(mRoleIdentity)) {
                holder.userinfo_roleidentity_imageview.setBackgroundDrawable(null);
                holder.userinfo_roleidentity_imageview.setVisibility(View.GONE);
            } else {
                holder.userinfo_roleidentity_imageview.setBackgroundResource(Integer.parseInt(mRoleIdentity));
                holder.userinfo_roleidentity_imageview.setVisibility(View.VISIBLE);
            }

            // 获取身份标识
            String mVIPIdentity = ChatroomUtil.getUserRoleIdentity(results[4], "2", null);
            // Same rule as the role icon, but with kind "2" selecting the VIP icon.
            if ("-1".equals(mVIPIdentity)) {
                holder.userinfo_vipidentity_imageview.setBackgroundDrawable(null);
                holder.userinfo_vipidentity_imageview.setVisibility(View.GONE);
            } else {
                holder.userinfo_vipidentity_imageview.setBackgroundResource(Integer.parseInt(mVIPIdentity));
                holder.userinfo_vipidentity_imageview.setVisibility(View.VISIBLE);
            }

            // 用户等级图片显示
            holder.userinfo_level01_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(results[3]));

            // 主播等级图片显示
            holder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(results[2]));
            // 姓名
            holder.userinfo_username_textview.setText(results[0]);

            // The name turns red when the user is a guardian of this room, and otherwise goes back
            // to the normal color, because the row may be recycled.
            if (ChatroomUtil.isLocalChatroomGuardian(results[4], mChatroomRsEntity.roomid)) {
                holder.userinfo_username_textview.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {
                holder.userinfo_username_textview.setTextColor(mContext.getResources().getColor(R.color.ue_setting_textview_color));
            }

            // Visitor summary row: field 5 holds a count rather than an avatar URL, and the
            // user-only views are hidden.
            if ("0".equals(results[4])) {
                holder.visitor_layout.setVisibility(View.VISIBLE);
                holder.userrole_layout.setVisibility(View.GONE);
                holder.userinfo_userid_textview.setVisibility(View.GONE);
                holder.audiencelist_down_imageview.setVisibility(View.GONE);
                int buying = 0;
                try {
                    buying = Integer.parseInt(mChatroomRsEntity.count);
                } catch (Exception e) {

                }
                try {
                    // The shown total is field 5 plus the fake offset plus the room count, e.g.
                    // "25", 3 and "10" give 38 followed by the suffix string. If field 5 is not a
                    // number, the text is left unchanged.
                    holder.visitor_textview.setText(String.valueOf(Integer.parseInt(results[5]) + mFakeUserCount + buying) + mContext.getString(R.string.chatroom_res_visitor_person));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Cancelling the pending load stops a late avatar download for the previous user
                // from landing on this recycled view after the default image is set.
                mImageLoader.cancelDisplayTask(holder.userinfo_header_imageview);
                holder.userinfo_header_imageview.setImageDrawable(null);
                holder.userinfo_header_imageview.setBackgroundResource(R.drawable.default_visitor);
                holder.rankingtype_layout.setVisibility(View.GONE);
            } else {
                holder.visitor_layout.setVisibility(View.GONE);
                holder.userrole_layout.setVisibility(View.VISIBLE);
                // The id text is filled in even though its view stays hidden.
                holder.userinfo_userid_textview.setVisibility(View.GONE);
                holder.userinfo_userid_textview.setText("(" + results[1] + ")");
                holder.rankingtype_layout.setVisibility(View.VISIBLE);
                // The down arrow is hidden only on the logged-in user's own row.
                if (mLoginEntity == null) {
                    holder.audiencelist_down_imageview.setVisibility(View.VISIBLE);
                } else if (mLoginEntity.userid.equals(results[1])) {
                    holder.audiencelist_down_imageview.setVisibility(View.GONE);
                } else {
                    holder.audiencelist_down_imageview.setVisibility(View.VISIBLE);
                }

                // For user rows, field 5 is the avatar URL; when it is empty, the else branch
                // cancels any pending load and shows the default image.
                if (!TextUtils.isEmpty(results[5])) {
                    mImageLoader.displayImage(results[5], holder.userinfo_header_imageview, mOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {
                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                            // This runs asynchronously after a failed load and falls back to a
                            // default background chosen by the identity field.
                            if (!"0".equals(results[4])) {
                                holder.userinfo_header_imageview.setBackgroundResource(R.drawable.default_showimage);
                            } else {
                                holder.userinfo_header_imageview.setBackgroundResource(R.drawable.default_visitor);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {
                        }
                    });
                } else {
                    mImageLoader.cancelDisplayTask(holder.userinfo_header_imageview);
                    holder.userinfo_header_imageview.setImageDrawable(null);
                    holder.userinfo_header_imageview.setBackgroundResource(R.drawable.default_showimage);
                }

                if (!TextUtils.isEmpty(results[4])) {
                    // The identity string splits on "@@": field 0 holds the role data, fields 1 to
                    // 3 the army group, fields 4 and 5 the ranking, and field 6 the pretty-number
                    // code. A limit of -1 keeps empty slots in place.
                    String[] userIdentityInfo = results[4].split("@@", -1);
                    // The army group badge needs at least four fields with a non-empty field 3;
                    // setAGShortName receives fields 2, 1 and 3 in that order.
                    if (userIdentityInfo.length >= 4 && !KOStringUtil.getInstance().isNull(userIdentityInfo[3])) {
                        holder.aglevel_view.setVisibility(View.VISIBLE);
                        ArmyGroupUtil.getInstance().setAGShortName((Activity) mContext, holder.armygroup_aglevel_imageview, holder.armygroup_shortname_textview, userIdentityInfo[2], userIdentityInfo[1], userIdentityInfo[3]);
                    } else {
                        holder.aglevel_view.setVisibility(View.GONE);
                    }
                    // A non-empty field 5 is passed as the ranking mark; otherwise a non-empty
                    // field 4 passes an empty mark. If neither is set, the layout keeps the
                    // VISIBLE state set above.
                    if (userIdentityInfo.length >= 5) {// 判断是否有排行标识
                        if (userIdentityInfo.length >= 6) {
                            if (!KOStringUtil.getInstance().isNull(userIdentityInfo[5])) {
                                RankingTypeLogic.getInstance(mContext).getRankingMark(holder.rankingtype_layout, userIdentityInfo[5], DipUtils.dip2px(mContext, 20.0F));
                            } else if (!KOStringUtil.getInstance().isNull(userIdentityInfo[4])) {
                                RankingTypeLogic.getInstance(mContext).getRankingMark(holder.rankingtype_layout, "", DipUtils.dip2px(mContext, 20.0F));
                            }
                        } else {
                            if (!KOStringUtil.getInstance().isNull(userIdentityInfo[4])) {
                                RankingTypeLogic.getInstance(mContext).getRankingMark(holder.rankingtype_layout, "", DipUtils.dip2px(mContext, 20.0F));
                            }
                        }
                    } else {
                        holder.rankingtype_layout.setVisibility(View.GONE);
                    }
                    // Field 6 splits on "-" into name, id, type and room id, and needs all four
                    // parts; any other shape hides the pretty layout.
                    if (userIdentityInfo.length >= 7) {
                        if (!KOStringUtil.getInstance().isNull(userIdentityInfo[6])) {
                            String[] mPrettyCodes = userIdentityInfo[6].split("-", -1);
                            if (mPrettyCodes.length >= 4) {
                                // Type "1" shows the pretty number in every room; type "2" shows
                                // it only when its room id matches this room. Showing it hides the
                                // army group badge, so this step must come after the army group
                                // step.
                                if ("1".equals(mPrettyCodes[2])) {
                                    holder.pretty_layout.setVisibility(View.VISIBLE);
                                    holder.aglevel_view.setVisibility(View.GONE);
                                    holder.prettyname_textview.setText(mPrettyCodes[0]);
                                    holder.prettyid_textview.setText(mPrettyCodes[1]);
                                } else if ("2".equals(mPrettyCodes[2])) {
                                    if (mChatroomRsEntity.roomid.equals(mPrettyCodes[3])) {
                                        holder.pretty_layout.setVisibility(View.VISIBLE);
                                        holder.aglevel_view.setVisibility(View.GONE);
                                        holder.prettyname_textview.setText(mPrettyCodes[0]);
                                        holder.prettyid_textview.setText(mPrettyCodes[1]);
                                    } else {
                                        holder.pretty_layout.setVisibility(View.GONE);
                                    }
                                } else {
                                    holder.pretty_layout.setVisibility(View.GONE);
                                }
                            } else {
                                holder.pretty_layout.setVisibility(View.GONE);
                            }
                        } else {
                            holder.pretty_layout.setVisibility(View.GONE);
                        }
                    } else {
                        holder.pretty_layout.setVisibility(View.GONE);
                    }
                    // 添加守护身份处理 --start
                    if (userIdentityInfo.length >= 1) {
                        // Guardian data is looked up with kind "8" from field 0. This runs after
                        // the pretty-number step, so a guardian badge overrides any pretty number
                        // shown above.
                        String role = ChatroomUtil.getUserRoleIdentity(userIdentityInfo[0], "8", null);
                        // Each "@yy" entry describes one guardianship, and "-1" as the first piece
                        // means there are none.
                        String[] defends = role.split("@yy");
                        if (defends != null && defends.length > 0 && !"-1".equals(defends[0])) {
                            // 遍历出所有的roomid
                            for (int i = 0; i < defends.length; i++) {
                                // Within an entry split on "@xx", part 2 is the room id and part 3
                                // is the text shown; when several entries match this room, the
                                // last one wins.
                                String[] mRoles = defends[i].split("@xx", -1);
                                if (mRoles != null && mRoles.length > 0 && !"-1".equals(mRoles[0])) {
                                    if (mChatroomRsEntity != null && mRoles[2].equals(mChatroomRsEntity.roomid)) {
                                        // 当前直播间的守护
                                        holder.pretty_layout.setVisibility(View.VISIBLE);
                                        holder.aglevel_view.setVisibility(View.GONE);
                                        // The label is the Chinese character for guardian, shown
                                        // in place of the pretty name.
                                        holder.prettyname_textview.setText("守");
                                        holder.prettyid_textview.setText(mRoles[3]);
                                    }
                                }
                            }
                        }
                    }
                    // 添加守护身份处理 --end
                } else {
                    // With no identity string, both the army group and pretty badges are hidden so
                    // a recycled row does not show the previous user's badges.
                    holder.aglevel_view.setVisibility(View.GONE);
                    holder.pretty_layout.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    /**
     * Holds the child views found once at inflation, so a recycled row skips repeated findViewById
     * calls; it is stored in the row's tag.
     */
    static class ViewHolder {
        LinearLayout audienceitem_layout;

        /**
         * 观众列表、用户头像
         */
        ImageView userinfo_header_imageview;

        View aglevel_view;

        /**
         * 观众列表、用户名
         */
        TextView userinfo_username_textview;

        TextView userinfo_userid_textview;

        /**
         * 观众列表、用户等级01
         */
        ImageView userinfo_level01_imageview;

        /**
         * 观众列表、用户等级02
         */
        ImageView userinfo_level02_imageview;

        /**
         * 观众列表、军团等级
         */
        ImageView armygroup_aglevel_imageview;

        /**
         * 观众列表、军团简称
         */
        TextView armygroup_shortname_textview;

        ImageView userinfo_vipidentity_imageview;

        ImageView userinfo_roleidentity_imageview;

        LinearLayout rankingtype_layout;

        LinearLayout userrole_layout;

        LinearLayout visitor_layout;

        TextView visitor_textview;

        ImageView audiencelist_down_imageview;

        LinearLayout pretty_layout;

        TextView prettyname_textview;

        TextView prettyid_textview;
    }
}
