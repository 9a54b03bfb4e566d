/*
 * Builds the rows of item tiles for a user's privilege sections: medals, props with a trailing
 * exchange tile, and guard entries, each of which opens a profile when tapped. One shared instance
 * holds the Activity, LoginEntity and ImageLoader that every builder uses. getInstance must
 * therefore run before any builder, because each builder inflates layouts, reads resources and
 * measures the screen through mActivity. Each builder creates a LinearLayout 120dp tall, which is
 * horizontal by default. It inflates one item view per list entry, fills in its text and images,
 * and appends it. Images load asynchronously through Universal Image Loader, and the medal and
 * prop callbacks share the displayedImages list so each URI fades in only once.
 */
package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.activity.IntegralMallActivity;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.http.entity.GetMPropsListRsEntity;
import com.pritero.showvideo.http.entity.GetMedalListRsEntity;
import com.pritero.showvideo.http.entity.PrivilegeGuardListEntity;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.view.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps no per-row state. Each getXxxView call builds a fresh view tree from the list it is given,
 * and only the displayedImages history carries over between calls.
 */
public class MyInfoPrivilegeLogic {

    /**
     * 铜牌守护
     */
    public static final String BRONZE_GUARDIAN = "1";
    /**
     * 银牌守护
     */
    public static final String SILVER_GUARDIAN = "2";
    /**
     * 金牌守护
     */
    public static final String GOLD_GUARDIAN = "3";

    /**
     * Static, so every caller shares the same instance. getInstance sets it on the first call and
     * then reuses it.
     */
    private static MyInfoPrivilegeLogic instance;

    /**
     * The three collaborators below can be swapped by later getInstance calls. Code that reads
     * them lazily, such as the click listeners, sees whichever values are current at that moment.
     */
    private ImageLoader mImageLoader;
    private LoginEntity mLoginEntity;
    private Activity mActivity;

    /**
     * Records each image URI that has already faded in, across every view this instance has built.
     * Entries are only ever added, never removed, and the list is wrapped in a synchronized view
     * so that contains and add are each atomic.
     */
    private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    /**
     * Private so that instances are created only through getInstance.
     */
    private MyInfoPrivilegeLogic(Activity at, LoginEntity loginEntity, ImageLoader imageLoader) {
        this.mActivity = at;
        this.mLoginEntity = loginEntity;
        this.mImageLoader = imageLoader;
    }

    /**
     * Only the first call builds the instance; later calls return it with its Activity,
     * LoginEntity and ImageLoader replaced by their arguments, so views are inflated against the
     * latest Activity passed in.
     */
    public static MyInfoPrivilegeLogic getInstance(Activity at, LoginEntity loginEntity, ImageLoader imageLoader) {
        MyInfoPrivilegeLogic logic;
        if (instance != null) {
            logic = instance;
            // A null Activity or a null ImageLoader keeps the previous one, but the LoginEntity is
            // replaced even when null. For example, getInstance(null, null, null) after setup
            // keeps the old Activity and loader but clears mLoginEntity. getGuardView reads
            // mLoginEntity.userid, so callers of that builder must pass a non-null LoginEntity.
            if (at != null) {
                logic.mActivity = at;
            }
            logic.mLoginEntity = loginEntity;
            if (imageLoader != null) {
                logic.mImageLoader = imageLoader;
            }
        } else {
            logic = new MyInfoPrivilegeLogic(at, loginEntity, imageLoader);
        }
        // Stores the newly built object on the first call; on later calls this reassigns the same
        // instance.
        instance = logic;
        return instance;
    }

    /**
     * Returns an empty 120dp container when data is null or empty. Otherwise it holds one tile per
     * medal, in list order.
     */
    public View getMyMedalView(ArrayList<GetMedalListRsEntity> data) {
        // DipUtils converts the 120dp height to pixels for the current display density.
        LinearLayout.LayoutParams mParams = new LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DipUtils.dip2px(mActivity, 120));

        LinearLayout mLinearLayout = new LinearLayout(
                mActivity);
        mLinearLayout.setLayoutParams(mParams);
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                GetMedalListRsEntity entity = data.get(i);
                View mRootView = mActivity.getLayoutInflater().inflate(
                        R.layout.mycar_list_show_item, null);

                LinearLayout root_layout = (LinearLayout) mRootView
                        .findViewById(R.id.root_layout);
                // Each tile is a quarter of the screen width, so a 1080px-wide screen gives 270px
                // tiles and four of them span the row. The same value is also set as the minimum
                // width just below.
                RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(
                        PhoneInformationUtil.getInstance(mActivity).getScreenW() / 4,
                        LayoutParams.WRAP_CONTENT);
                root_layout.setLayoutParams(pm);
                root_layout.setMinimumWidth(PhoneInformationUtil.getInstance(mActivity).getScreenW() / 4);

                final ImageView medal_imageview = (ImageView) mRootView
                        .findViewById(R.id.carimage_imageview);
                // Forces the icon to a square whose side is the uyi_40_dp dimension, whatever size
                // the shared layout declares.
                ViewGroup.LayoutParams params = medal_imageview.getLayoutParams();
                params.height = (int) mActivity.getResources().getDimension(R.dimen.uyi_40_dp);
                params.width = (int) mActivity.getResources().getDimension(R.dimen.uyi_40_dp);
                medal_imageview.setLayoutParams(params);

                TextView medal_name_textview = (TextView) mRootView
                        .findViewById(R.id.carname_textview);
                TextView medal_growvalue_textview = (TextView) mRootView
                        .findViewById(R.id.cargrowvalue_textview);
                // The shared item layout also has a grow-value label and a selection marker. Medal
                // tiles use neither, so both are hidden.
                medal_growvalue_textview.setVisibility(View.GONE);

                TextView medal_count_textview = (TextView) mRootView
                        .findViewById(R.id.validity_textview);

                ImageView select_imageview = (ImageView) mRootView
                        .findViewById(R.id.select_imageview);
                select_imageview.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(entity.medalurl)) {
                    // Tagging the view with its URL lets the completion callback confirm that the
                    // view still expects this image before showing it.
                    medal_imageview.setTag(entity.medalurl);
                    mImageLoader.displayImage(entity.medalurl, medal_imageview,
                            new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                                            FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                                              Bitmap loadedImage) {
                                    // Clears the image first, then sets the loaded bitmap only if
                                    // the tag still equals this URI. A mismatched tag therefore
                                    // leaves the view blank.
                                    medal_imageview.setImageBitmap(null);
                                    if (imageUri.equals(medal_imageview.getTag())) {
                                        medal_imageview.setImageBitmap(loadedImage);
                                    }
                                    if (loadedImage != null) {
                                        ImageView imageView = (ImageView) view;
                                        // Fades in for 500ms only the first time a URI completes.
                                        // Any later tile showing the same URI appears without
                                        // animation.
                                        boolean firstDisplay = !displayedImages.contains(imageUri);
                                        if (firstDisplay) {
                                            FadeInBitmapDisplayer.animate(imageView, 500);
                                            displayedImages.add(imageUri);
                                        }
                                    }

                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            }
                    );
                }

                // Colour depends on isvalid. A value of "1" gives red, while any other value,
                // empty or null gives ue_setting_textview_color. The name text is set only when
                // medalname is non-empty.
                if (!TextUtils.isEmpty(entity.medalname)) {
                    if (!TextUtils.isEmpty(entity.isvalid)) {
                        if ("1".equals(entity.isvalid)) {
                            medal_name_textview
                                    .setTextColor(mActivity.getResources().getColor(R.color.red));
                        } else {
                            medal_name_textview
                                    .setTextColor(mActivity.getResources().getColor(R.color.ue_setting_textview_color));
                        }
                    } else {
                        medal_name_textview
                                .setTextColor(mActivity.getResources().getColor(R.color.ue_setting_textview_color));
                    }
                    medal_name_textview.setText(entity.medalname);
                }
                // Appends the unit string to the count, so a count of "3" shows as "3" followed by
                // userinfo_res_geunit. An empty count leaves the layout's default text.
                if (!TextUtils.isEmpty(entity.medalcount)) {
                    medal_count_textview.setText(entity.medalcount + mActivity.getString(R.string.userinfo_res_geunit));
                }
                mLinearLayout.addView(mRootView);
            }
        }

        return mLinearLayout;
    }


    /**
     * Builds the same quarter-width tiles as getMyMedalView, but for props. The exchange tile is
     * always added last, so N props yield N+1 children and an empty or null list yields only the
     * exchange tile.
     */
    public View getToolView(List<GetMPropsListRsEntity> data) {
        // 工具获取，大小，总数等信息在此
        LinearLayout.LayoutParams mParams = new LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DipUtils.dip2px(mActivity, 120));

        LinearLayout mLinearLayout = new LinearLayout(
                mActivity);
        mLinearLayout.setLayoutParams(mParams);
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                GetMPropsListRsEntity entity = data.get(i);
                View mRootView = mActivity.getLayoutInflater().inflate(
                        R.layout.mycar_list_show_item, null);

                LinearLayout root_layout = (LinearLayout) mRootView
                        .findViewById(R.id.root_layout);
                RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(
                        PhoneInformationUtil.getInstance(mActivity).getScreenW() / 4,
                        LayoutParams.WRAP_CONTENT);
                root_layout.setLayoutParams(pm);
                root_layout.setMinimumWidth(PhoneInformationUtil.getInstance(mActivity).getScreenW() / 4);

                final ImageView medal_imageview = (ImageView) mRootView
                        .findViewById(R.id.carimage_imageview);
                ViewGroup.LayoutParams params = medal_imageview.getLayoutParams();
                params.height = (int) mActivity.getResources().getDimension(R.dimen.uyi_40_dp);
                params.width = (int) mActivity.getResources().getDimension(R.dimen.uyi_40_dp);
                medal_imageview.setLayoutParams(params);

                TextView medal_name_textview = (TextView) mRootView
                        .findViewById(R.id.carname_textview);
                TextView medal_growvalue_textview = (TextView) mRootView
                        .findViewById(R.id.cargrowvalue_textview);
                medal_growvalue_textview.setVisibility(View.GONE);

                TextView medal_count_textview = (TextView) mRootView
                        .findViewById(R.id.validity_textview);

                ImageView select_imageview = (ImageView) mRootView
                        .findViewById(R.id.select_imageview);
                select_imageview.setVisibility(View.GONE);
                // The tag is set before the load so the completion callback can discard a bitmap
                // whose URI no longer matches this view.
                if (!TextUtils.isEmpty(entity.prop_url)) {
                    medal_imageview.setTag(entity.prop_url);
                    mImageLoader.displayImage(entity.prop_url, medal_imageview,
                            new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                                            FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                                              Bitmap loadedImage) {
                                    // Same rule as in the medal tiles: blank the view, show the
                                    // bitmap only on a tag match, and fade in a URI only on its
                                    // first completion.
                                    medal_imageview.setImageBitmap(null);
                                    if (imageUri.equals(medal_imageview.getTag())) {
                                        medal_imageview.setImageBitmap(loadedImage);
                                    }
                                    if (loadedImage != null) {
                                        ImageView imageView = (ImageView) view;
                                        boolean firstDisplay = !displayedImages.contains(imageUri);
                                        if (firstDisplay) {
                                            FadeInBitmapDisplayer.animate(imageView, 500);
                                            displayedImages.add(imageUri);
                                        }
                                    }

                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            }
                    );
                }
                // Unlike medal names, prop names get no colour change; only the text is set.
                if (!TextUtils.isEmpty(entity.propname)) {
                    medal_name_textview.setText(entity.propname);
                }
                if (!TextUtils.isEmpty(entity.propcount)) {
                    medal_count_textview.setText(entity.propcount + mActivity.getString(R.string.userinfo_res_geunit));
                }
                mLinearLayout.addView(mRootView);
            }


            // Appended after the loop so the exchange entry always sits to the right of every
            // prop.
            mLinearLayout.addView(getExchangeView());

        } else {
            mLinearLayout.addView(getExchangeView());

        }
        return mLinearLayout;
    }


    /**
     * Builds tiles from the item_defend_hlv layout for guard entries. Returns an empty 120dp
     * container for null or empty data.
     */
    public View getGuardView(ArrayList<PrivilegeGuardListEntity> data) {
        LinearLayout.LayoutParams mParams = new LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DipUtils.dip2px(mActivity, 120));

        LinearLayout mLinearLayout = new LinearLayout(
                mActivity);
        mLinearLayout.setLayoutParams(mParams);
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                final PrivilegeGuardListEntity entity = data.get(i);

                View mRootView = mActivity.getLayoutInflater().inflate(
                        R.layout.item_defend_hlv, null);

                LinearLayout root_layout = (LinearLayout) mRootView.findViewById(R.id.root_layout);
                // Guard tiles are a third of the screen width, so a 1080px screen gives 360px
                // tiles, three per row.
                RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(
                        PhoneInformationUtil.getInstance(mActivity).getScreenW() / 3,
                        LayoutParams.WRAP_CONTENT);
                root_layout.setLayoutParams(pm);
                root_layout.setMinimumWidth(PhoneInformationUtil.getInstance(mActivity).getScreenW() / 3);

                ImageView defendTypeImg = (ImageView) mRootView.findViewById(R.id.myinfo_defend_type_img);
                TextView defendNameTv = (TextView) mRootView.findViewById(R.id.myinfo_defend_name_tv);
                TextView timeTv = (TextView) mRootView.findViewById(R.id.myinfo_defend_time_tv);
                final CircleImageView headImg = (CircleImageView) mRootView
                        .findViewById(R.id.myinfo_defend_head_img);

                if (!TextUtils.isEmpty(entity.gRName)) {
                    defendNameTv.setText(entity.gRName);
                }
                if (!TextUtils.isEmpty(entity.gEDate)) {
                    timeTv.setText(entity.gEDate);
                }
                // A gType of "1", "2" or "3" selects the bronze, silver or gold drawable, the same
                // values as the constants above. Any other value leaves the layout's default
                // background.
                if (!TextUtils.isEmpty(entity.gType)) {
                    if ("1".equals(entity.gType)) {
                        defendTypeImg.setBackgroundResource(R.drawable.bronzeguardian_img);
                    } else if ("2".equals(entity.gType)) {
                        defendTypeImg.setBackgroundResource(R.drawable.silverguardian_img);
                    } else if ("3".equals(entity.gType)) {
                        defendTypeImg.setBackgroundResource(R.drawable.goldguardian_img);
                    }
                }
                if (!TextUtils.isEmpty(entity.gRIUrl)) {
                    // The avatar loads only when the logged-in user has a non-null userid. Unlike
                    // the other builders, this load sets no tag and does no URI check.
                    if (mLoginEntity.userid != null) {
                        mImageLoader.displayImage(entity.gRIUrl, headImg, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                CircleImageView circleImageView = (CircleImageView) view;
                                // Drops any background drawable so that only the loaded bitmap
                                // shows inside the circular view.
                                circleImageView.setBackgroundDrawable(null);
                                circleImageView.setImageBitmap(loadedImage);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    }
                }
                // Each tile opens MainMyInfoActivity for the guard's room, passing ismeinterface
                // false and friendid set to gRoomid. The entity is captured per iteration through
                // the final local, so each tile keeps its own room id.
                mRootView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // mActivity is read when the tile is tapped, not when it was built. If
                        // getInstance has since swapped the Activity, the new one starts the
                        // screen.
                        MyInfoPrivilegeLogic.this.mActivity.startActivity(new Intent(MyInfoPrivilegeLogic.this.mActivity,
                                MainMyInfoActivity.class).putExtra("ismeinterface", false).
                                putExtra("friendid", entity.gRoomid));

                    }
                });
                mLinearLayout.addView(mRootView);
            }
        }

        return mLinearLayout;
    }


    /**
     * Reuses the medal and prop item layout but hides its normal content and shows the add section
     * instead. The result is a quarter-width tile labelled with userinfo_res_exchange_tool.
     */
    public View getExchangeView() {
        View mRootView = mActivity.getLayoutInflater().inflate(
                R.layout.mycar_list_show_item, null);

        View normalLayout = mRootView.findViewById(R.id.myinfo_carlist_normal_layout);
        normalLayout.setVisibility(View.GONE);

        LinearLayout myinfo_carlist_add_layout = (LinearLayout) mRootView.findViewById(R.id.myinfo_carlist_add_layout);
        myinfo_carlist_add_layout.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(
                PhoneInformationUtil.getInstance(mActivity).getScreenW() / 4,
                LayoutParams.WRAP_CONTENT);
        // Only the add section is sized to a quarter of the screen width; the rest of the inflated
        // view keeps its layout defaults.
        myinfo_carlist_add_layout.setLayoutParams(pm);

        TextView myinfo_carlist_add_tv = (TextView) mRootView.findViewById(R.id.myinfo_carlist_add_tv);
        myinfo_carlist_add_tv.setText(mActivity.getString(R.string.userinfo_res_exchange_tool));

        // Only the add section is clickable, not the whole inflated root. Tapping it opens
        // IntegralMallActivity from the current mActivity.
        myinfo_carlist_add_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, IntegralMallActivity.class);
                mActivity.startActivity(intent);

            }
        });
        return mRootView;
    }


}
