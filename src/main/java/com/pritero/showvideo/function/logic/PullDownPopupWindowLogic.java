/*
 * Fills a two-row inflated menu according to a type key (chat, army group officer or army group
 * member) and shows it in a popup at the top right, under top_layout. showPopupWindow stores the
 * type and callback before setRankingView reads them to set the row texts and click handlers. A
 * row click reports its text and a fixed position, 2 for the first row and 1 for the second, then
 * a main-thread Handler dismisses the popup.
 */
package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.callback.PullDownTypeCallback;
import com.pritero.showvideo.refresh.view.DipUtils;

/**
 * 下拉菜单统一入口
 *
 */
public class PullDownPopupWindowLogic implements PopupWindow.OnDismissListener
{
    private Activity mActivity = null;
    private PopupWindow mPopupWindow = null;
    private Handler mHandler = null;
    /** PopupWindow消失 */
    private final int KEY_POPWINDOW_DISMISS = 10001;

    /**聊天窗口下拉宽口*/
    public static final String PULLDOWN_KEY_CHAT = "chat";
    /**军团信息窗口下拉框：官员使用*/
    public static final String PULLDOWN_KEY_AGBASEINFO_OFFICEREST = "armyGroupInfo_officerest";
    /** 军团信息窗口下拉框：成员使用 */
    public static final String PULLDOWN_KEY_AGBASEINFO_MEMBER = "armyGroupInfo_member";

    private PullDownTypeCallback mCallback = null;
    private String mType = "";

    public PullDownPopupWindowLogic(Activity mActivity)
    {
        this.mActivity = mActivity;
        // Dismissal runs on the Activity's main looper, whatever thread sends the message.
        mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case KEY_POPWINDOW_DISMISS:
                        mPopupWindow.dismiss();
                        break;



                    default:
                        break;
                }
                return false;
            }
        });

    }

    /**
     * 获取
     * @param activity
     * @return
     */
    public static PullDownPopupWindowLogic getInstance(Activity activity){
        // Returns a new object on each call.
        return new PullDownPopupWindowLogic(activity);
    }

    /**
     *下拉框功能
     * @param type 下拉框类型
     */
    public void showPopupWindow(String type,PullDownTypeCallback mCallback)
    {
        // Must be set before setRankingView, which picks the row texts from it.
        this.mType = type;
        this.mCallback = mCallback;

        int[] xys = new int[2];
        View top_layout= mActivity.findViewById(R.id.top_layout);
        top_layout.getLocationInWindow(xys);
        // Bottom of top_layout in window coordinates, e.g. a top of 60px plus a height of 120px
        // gives 180px.
        int yHight=xys[1]+top_layout.getMeasuredHeight();
        View rankingView = LayoutInflater.from(mActivity).inflate(R.layout.uyi_rankingpopwindow, null);
        setRankingView(rankingView);

        // The window is built only on the first call, so its size is fixed by the type passed
        // then. The member menu, which shows one row, gets 45dp of height; the two-row menus get
        // 90dp.
        if (mPopupWindow == null)
        {

            if(PULLDOWN_KEY_AGBASEINFO_MEMBER.equals(mType)){
                //成员只有一个选项
                mPopupWindow = new PopupWindow(rankingView, DipUtils.dip2px(mActivity,100), DipUtils.dip2px(mActivity,45));
            }else{
                mPopupWindow = new PopupWindow(rankingView, DipUtils.dip2px(mActivity,100), DipUtils.dip2px(mActivity,90));
            }

        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(this);
        // Top-right gravity with x 0 keeps the popup against the right edge, and y puts it just
        // below top_layout.
        mPopupWindow.showAtLocation(rankingView, Gravity.TOP | Gravity.RIGHT, 0, yHight);
    }

    private void setRankingView(View view)
    {

        LinearLayout thisstatus_layout = (LinearLayout)view.findViewById(R.id.thisstatus_layout);
        final TextView thisstatus_textview = (TextView)view.findViewById(R.id.thisstatus_textview);

        LinearLayout laststatus_layout = (LinearLayout)view.findViewById(R.id.laststatus_layout);
        final TextView laststatus_textview = (TextView)view.findViewById(R.id.laststatus_textview);

        /**聊天窗口下拉宽口*/
        if(PULLDOWN_KEY_CHAT.equals(mType)){
            thisstatus_textview.setText(mActivity.getResources().getString(R.string.message_res_friendinfo));
            laststatus_textview.setText(mActivity.getResources().getString(R.string.message_res_addblacklist));
        }
        /** 军团信息窗口下拉框：官员使用 */
        else if(PULLDOWN_KEY_AGBASEINFO_OFFICEREST.equals(mType))
        {
            thisstatus_textview.setText(mActivity.getResources().getString(R.string.armygroup_res_modifymaterial));
            laststatus_textview.setText(mActivity.getResources().getString(R.string.armygroup_res_agdissolution));
        }
        /** 军团信息窗口下拉框：成员使用*/
        else if(PULLDOWN_KEY_AGBASEINFO_MEMBER.equals(mType))
        {
            thisstatus_textview.setText(mActivity.getResources().getString(R.string.armygroup_res_exitarmygroup));
            // The member menu hides the second row and the overflow image, leaving one option.
            laststatus_layout.setVisibility(View.GONE);
            view.findViewById(R.id.overflow_imageview).setVisibility(View.GONE);
        }
        thisstatus_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The first row reports 2, which PullDownTypeCallback documents as the first
                // entry.
                mCallback.pullDownTypeCallback(thisstatus_textview.getText().toString(),2);
                // Dismissal goes through the Handler once the callback has returned.
                mHandler.sendEmptyMessage(KEY_POPWINDOW_DISMISS);
            }
        });

        laststatus_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The second row reports 1.
                mCallback.pullDownTypeCallback(laststatus_textview.getText().toString(),1);
                mHandler.sendEmptyMessage(KEY_POPWINDOW_DISMISS);
            }
        });
    }

    @Override
    public void onDismiss() {

    }
}
