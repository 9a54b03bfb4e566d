/*
 * Lists the user's pretty codes, each stored as a dash-separated string whose third part chooses
 * between a plain base-code row and a named-code row. Tapping a row whose code has at least three
 * parts posts a set-current-code request. The reply handler shows a toast, closes the progress
 * dialog and, on success, records the returned prettymark and redraws. Until the first successful
 * change, each entity's own isselect flag decides which row shows the select mark; after that,
 * only rows whose prettymark matches show it.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetPrettyCodeListRsEntity;
import com.pritero.showvideo.http.entity.SetCurrentPrettyCodeRq;
import com.pritero.showvideo.http.entity.SetCurrentPrettyCodeRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

public class MyPrettyCodeAdapter extends BaseAdapter {
	private Activity mActivity;
	private ArrayList<GetPrettyCodeListRsEntity> list;
	private LayoutInflater mInflater;
	private MyDialog mMyDialog;
	private String mUserid;
	/**
	 * Starts as the sentinel "KEY_PRETTYMARK", which getView reads as "no change has succeeded
	 * yet". The reply handler replaces it with the server's prettymark.
	 */
	private String mPrettyMark = "KEY_PRETTYMARK";

	public MyPrettyCodeAdapter(Activity activity, String userid, ArrayList<GetPrettyCodeListRsEntity> codes) {
		mActivity = activity;
		list = codes;
		mUserid = userid;
		mMyDialog = MyDialog.getInstance();
		mInflater = LayoutInflater.from(mActivity);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		final GetPrettyCodeListRsEntity entity = list.get(position);
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.myprettycod_list_item, null);

			holder.basecode_textview = (TextView) view.findViewById(R.id.basecode_textview);
			holder.prettyname_textview = (TextView) view.findViewById(R.id.prettyname_textview);
			holder.prettyid_textview = (TextView) view.findViewById(R.id.prettyid_textview);
			holder.validity_textview = (TextView) view.findViewById(R.id.validity_textview);

			holder.myrettycode_layout = (LinearLayout) view.findViewById(R.id.myrettycode_layout);
			holder.pretty_layout = (LinearLayout) view.findViewById(R.id.pretty_layout);
			holder.select_imageview = (ImageView) view.findViewById(R.id.select_imageview);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Rows are recycled, so the listener and texts are cleared first. Otherwise a row with an
		// empty or short code would keep the previous row's listener and values.
		holder.myrettycode_layout.setOnClickListener(null);
		holder.basecode_textview.setText("");
		holder.prettyname_textview.setText("");
		holder.prettyid_textview.setText("");
		String prettycode = entity.prettycode;
		if (!TextUtils.isEmpty(prettycode)) {
			// A limit of -1 keeps trailing empty parts. Example: "Gold-8888-2" gives name "Gold",
			// id "8888" and type "2", and shows the named layout; "x-12345-0" has type "0" and
			// shows only "12345" as the base code.
			final String[] mPrettyCodes = prettycode.split("-", -1);
			// Codes with fewer than three parts keep the cleared click listener and texts.
			if (mPrettyCodes.length > 2) {
				holder.myrettycode_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sends the code's third part as the type, together with the entity's
						// prettymark; the select mark moves only after a successful reply.
						requestSetCurrentPrettyCode(mPrettyCodes[2], entity.prettymark);
					}
				});

				if ("0".equals(mPrettyCodes[2])) {
					holder.basecode_textview.setVisibility(View.VISIBLE);
					holder.pretty_layout.setVisibility(View.GONE);
					holder.basecode_textview.setText(mPrettyCodes[1]);
				} else {
					holder.basecode_textview.setVisibility(View.GONE);
					holder.pretty_layout.setVisibility(View.VISIBLE);
					holder.prettyname_textview.setText(mPrettyCodes[0]);
					holder.prettyid_textview.setText(mPrettyCodes[1]);
				}
			}

		}

		if (!TextUtils.isEmpty(entity.validity)) {
			// The validity text is parsed as HTML, so any markup in it is rendered rather than
			// shown as text.
			holder.validity_textview.setText(Html.fromHtml(entity.validity));
		} else {
			holder.validity_textview.setText("");
		}

		// INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift when
		// the mark toggles.
		if ("KEY_PRETTYMARK".equals(mPrettyMark)) {
			if (!TextUtils.isEmpty(entity.isselect) && "1".equals(entity.isselect)) {
				holder.select_imageview.setVisibility(View.VISIBLE);
			} else {
				holder.select_imageview.setVisibility(View.INVISIBLE);
			}
		} else {
			// After a change, any row whose prettymark equals the returned key is marked, whatever
			// its isselect says.
			if (!TextUtils.isEmpty(mPrettyMark) && mPrettyMark.equals(entity.prettymark)) {
				holder.select_imageview.setVisibility(View.VISIBLE);
			} else {
				holder.select_imageview.setVisibility(View.INVISIBLE);
			}
		}

		return view;
	}

	static class ViewHolder {
		TextView basecode_textview;
		TextView prettyname_textview;
		TextView prettyid_textview;
		TextView validity_textview;
		LinearLayout myrettycode_layout;
		LinearLayout pretty_layout;
		ImageView select_imageview;
	}

	/**
	 * An empty user id is sent as "-1". The progress dialog opened here is closed by mUIHandler
	 * for every reply that arrives under code 10099.
	 */
	private void requestSetCurrentPrettyCode(String type, String prettymark) {
		mMyDialog.getProgressDialog(mActivity, null);
		SetCurrentPrettyCodeRq mSetCurrentPrettyCodeRq = new SetCurrentPrettyCodeRq();

		if (!TextUtils.isEmpty(mUserid)) {
			mSetCurrentPrettyCodeRq.userid = mUserid;
		} else {
			mSetCurrentPrettyCodeRq.userid = "-1";
		}
		mSetCurrentPrettyCodeRq.type = type;
		mSetCurrentPrettyCodeRq.prettymark = prettymark;
		mSetCurrentPrettyCodeRq.channelID = LocalInformation.getChannelId(mActivity);
		mSetCurrentPrettyCodeRq.version = UpdataVersionLogic.mCurrentVersion;
		new HttpMessage(mUIHandler, 10099, mSetCurrentPrettyCodeRq);
	}

	/**
	 * Built during field initialisation, before the constructor body runs, so it takes the looper
	 * of the thread that creates the adapter and handles replies on that thread.
	 */
	private Handler mUIHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 10099:
				SetCurrentPrettyCodeRs mSetCurrentPrettyCodeRs = msg.getData().getParcelable("result");
				if (mSetCurrentPrettyCodeRs == null) {
					mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_serverrequestfail));
				} else if ("0".equals(mSetCurrentPrettyCodeRs.result)) {
					mMyDialog.getToast(mActivity, mSetCurrentPrettyCodeRs.msg);
				} else if ("1".equals(mSetCurrentPrettyCodeRs.result)) {
					// A success with no key keeps the old mPrettyMark, so the marks redraw
					// unchanged.
					if (mSetCurrentPrettyCodeRs.key != null) {
						mPrettyMark = mSetCurrentPrettyCodeRs.key.prettymark;
					}
					mMyDialog.getToast(mActivity, mActivity.getString(R.string.userinfo_res_activitysuccess));
					MyPrettyCodeAdapter.this.notifyDataSetChanged();
				}
				mMyDialog.closeProgressDialog(null);
				break;
			}
			return false;
		}
	});
}
