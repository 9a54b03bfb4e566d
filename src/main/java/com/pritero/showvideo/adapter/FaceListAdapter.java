/*
 * Pages through grids of face images, where each page is an int[] of drawable resource IDs. Each
 * page inflates the chatting header layout and shows its IDs in a ChattingHeaderAdapter. A tap
 * sends the chosen ID, as a string, to the callback.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.callback.UyiCommonCallBack;

import java.util.ArrayList;

public class FaceListAdapter extends PagerAdapter {
	private Context mContext;
	/**
	 * Each element is one page, and the page count is the list's size.
	 */
	private ArrayList<int[]> mFaceRes= new ArrayList<int[]>();
	private UyiCommonCallBack mCallback;
	public FaceListAdapter(Context context, ArrayList<int[]> faceRes,UyiCommonCallBack callback) {
		 mContext = context;
		 mFaceRes = faceRes;
		 mCallback = callback;
	}
	@Override
	public int getCount() {
		return mFaceRes.size();
	}

	@Override
	public Object instantiateItem(View container, int position) { 
		// The array is captured by the click listener, so a tap's grid position indexes straight
		// into this page's IDs.
		final  int[] mFeceResIDs = mFaceRes.get(position);
		View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.chatting_header, null);
		// The header layout is forced visible on every page, whatever its visibility in the layout
		// file.
		view.findViewById(R.id.chatting_header_layout).setVisibility(View.VISIBLE);
		GridView mGridView = (GridView) view.findViewById(R.id.chatting_header_grid);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The resource ID goes out as decimal text, for example 42 becomes "42", with true
				// as the flag.
				mCallback.commonCallback(true,mFeceResIDs[position]+"", null);
			}
		});
		ChattingHeaderAdapter mAdapter = new ChattingHeaderAdapter(mContext, mFeceResIDs);
		mGridView.setAdapter(mAdapter);
		((ViewPager) container).addView(view,0);
		return view;
	}
	 
	@Override
	public void destroyItem(View container, int position, Object view) {
	}
	@Override
    public boolean isViewFromObject(View view, Object object) {
        // The inflated page view is its own key object.
        return view == ((View) object);  
    }
}
