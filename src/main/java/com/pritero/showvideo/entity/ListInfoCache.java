/*
 * Caches the child views of one list row for reuse. Each getter looks its view up by id under
 * baseView on the first call, keeps the result in a field, and returns that field on later calls.
 * No lookups happen until a getter is called, and the getters can be called in any order.
 */
package com.pritero.showvideo.entity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;

public class ListInfoCache {
    /**
     * Root that every lookup searches. If a lookup returns null, the field stays null and the same
     * lookup runs again on the next call.
     */
    private View baseView;
    private ImageView mag_count_ImageView;
    private TextView list_msg_count;
    private ImageView list_head_img;
    private TextView username_textview;
    private TextView userid_textview;
    private TextView time_textview;
    private TextView list_content;
    private RelativeLayout msgcount_relative;

    /**
     * Only stores the root. Each findViewById is deferred to the getter that needs it.
     */
    public ListInfoCache(View baseView) {
        this.baseView = baseView;
    }

    /**
     * For example, binding the same row twice costs one findViewById for the head image, not two.
     */
    public ImageView getList_head_img() {
        if (list_head_img == null) {
            list_head_img = (ImageView) baseView.findViewById(R.id.list_head_img);
        }
        return list_head_img;
    }

    public ImageView getMag_count_ImageView() {
        if (mag_count_ImageView == null) {
            mag_count_ImageView = (ImageView) baseView.findViewById(R.id.mag_count_ImageView);
        }
        return mag_count_ImageView;
    }

    public RelativeLayout getMsgcount_relative() {
        if (msgcount_relative == null) {
            msgcount_relative = (RelativeLayout) baseView.findViewById(R.id.msgcount_relative);
        }
        return msgcount_relative;
    }

    public TextView getList_msg_count() {
        if (list_msg_count == null) {
            list_msg_count = (TextView) baseView.findViewById(R.id.list_msg_count);
        }
        return list_msg_count;
    }

    public TextView getUsername_textview() {
        if (username_textview == null) {
            username_textview = (TextView) baseView.findViewById(R.id.username_textview);
        }
        return username_textview;
    }

    public TextView getUserid_textview() {
        if (userid_textview == null) {
            userid_textview = (TextView) baseView.findViewById(R.id.userid_textview);
        }
        return userid_textview;
    }

    public TextView getTime_textview() {
        if (time_textview == null) {
            time_textview = (TextView) baseView.findViewById(R.id.time_textview);
        }
        return time_textview;
    }

    public TextView getList_content() {
        if (list_content == null) {
            list_content = (TextView) baseView.findViewById(R.id.list_content);
        }
        return list_content;
    }

}
