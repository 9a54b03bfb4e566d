/*
 * Fills each row of a list of ten-step level tables: every entry of mUserLevels is a string-array
 * resource id, and the row for a position loads that array and shows three of its strings next to
 * a badge. mType, fixed at construction, picks one of seven bindings: types 0 to 2 show a drawable
 * from SaveBaseInfoToDB chosen by position, types 3 to 5 let ArmyGroupUtil draw a short-name
 * badge, and type 6 lets it draw a value display. getView only inflates the row, and createView
 * looks up the views and binds them on every call.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.function.logic.SaveBaseInfoToDB;
import com.pritero.showvideo.refresh.view.DipUtils;

public class UserLevelAdapter extends BaseAdapter {

	private Context mContext = null;
	/**
	 * String-array resource ids, one per row; getCount and getItem read this array directly, so
	 * its length is the row count and getItem returns an id, not the strings.
	 */
	private int[] mUserLevels=null;
	/**
	 * Compared against "0" to "6" in createView; any other value, including null, leaves rows with
	 * the inflated layout's defaults.
	 */
	private String mType=null;
	public UserLevelAdapter(Context cxt, int[] userLevels, String type) {
		mContext = cxt;
		mUserLevels=userLevels;
		mType=type;
	}

	@Override
	public int getCount() {
		return mUserLevels.length;
	}

	@Override
	public Object getItem(int position) {
		return mUserLevels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only a local bundle of looked-up views: it is never stored as the row's tag, so each bind
	 * repeats every findViewById call.
	 */
	static class ViewHolder {
		ImageView level_imageview;
		TextView levelvalue_textview;
		LinearLayout armygroup_agvalue_layout;		
		LinearLayout experiencelevel01_layout;
		LinearLayout experiencelevel02_layout;		
		TextView experiencelevel01_textview;
		TextView experiencelevel02_textview;
		View aglevel_view;
		ImageView armygroup_aglevel_imageview;
		TextView armygroup_shortname_textview;		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Both branches call createView, so a recycled row is bound exactly like a new one; as the
		// type never changes, the visibility changes made for types 3 to 6 stay correct on reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.userlevel_item, null);
			createView(convertView, position);
		} else {
			createView(convertView, position);
		}
		return convertView;
	}
	public View createView(View convertView, int position) {
			ViewHolder viewHolder=new ViewHolder();
			viewHolder.level_imageview = (ImageView) convertView.findViewById(R.id.level_imageview);
			viewHolder.levelvalue_textview=(TextView) convertView.findViewById(R.id.levelvalue_textview);
			viewHolder.armygroup_agvalue_layout=(LinearLayout) convertView.findViewById(R.id.armygroup_agvalue_layout);
			viewHolder.experiencelevel01_layout=(LinearLayout) convertView.findViewById(R.id.experiencelevel01_layout);
			viewHolder.experiencelevel02_layout=(LinearLayout) convertView.findViewById(R.id.experiencelevel02_layout);
			viewHolder.experiencelevel01_textview=(TextView) convertView.findViewById(R.id.experiencelevel01_textview);
			viewHolder.experiencelevel02_textview=(TextView) convertView.findViewById(R.id.experiencelevel02_textview);	
			viewHolder.aglevel_view=convertView.findViewById(R.id.aglevel_view);
			viewHolder.armygroup_aglevel_imageview=(ImageView) convertView.findViewById(R.id.armygroup_aglevel_imageview);
			viewHolder.armygroup_shortname_textview=(TextView) convertView.findViewById(R.id.armygroup_shortname_textview);
			
			// The index reads below need at least five strings for types 0, 1 and 3 to 6, and
			// three for type 2, or an ArrayIndexOutOfBoundsException is thrown.
			String[]userWealthLevels=mContext.getResources().getStringArray(mUserLevels[position]);
			// Rank label by position, from 排 at 0 to 统帅 at 9; positions of 10 or more keep the
			// empty string.
			String mPositionName="";
			if(position==0){
				mPositionName="排";
			}else if(position==1){
				mPositionName="连";
			}else if(position==2){
				mPositionName="营";
			}else if(position==3){
				mPositionName="团";
			}else if(position==4){
				mPositionName="旅";
			}else if(position==5){
				mPositionName="师";
			}else if(position==6){
				mPositionName="军";
			}else if(position==7){
				mPositionName="军群";
			}else if(position==8){
				mPositionName="军区";
			}else if(position==9){
				mPositionName="统帅";
			}

			// Types 0 to 2 differ only in the drawable table, the badge width (45, 27 or 38 dp,
			// all 18 dp high) and which strings are shown: indices 2 to 4 for types 0 and 1, 0 to
			// 2 for type 2. Each drawable table is indexed by position, so it needs as many
			// entries as mUserLevels.
			if("0".equals(mType)){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DipUtils.dip2px(mContext,45),DipUtils.dip2px(mContext,18));
				viewHolder.level_imageview.setImageResource(SaveBaseInfoToDB.mUserLevelsDrawable[position]);
				viewHolder.level_imageview.setLayoutParams(params);	
				viewHolder.levelvalue_textview.setText(userWealthLevels[2]);
				viewHolder.experiencelevel01_textview.setText(userWealthLevels[3]);
				viewHolder.experiencelevel02_textview.setText(userWealthLevels[4]);
			}else if("1".equals(mType)){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DipUtils.dip2px(mContext,27),DipUtils.dip2px(mContext,18));
				viewHolder.level_imageview.setImageResource(SaveBaseInfoToDB.mTalentLevelsDrawable[position]);
				viewHolder.level_imageview.setLayoutParams(params);	
				viewHolder.levelvalue_textview.setText(userWealthLevels[2]);
				viewHolder.experiencelevel01_textview.setText(userWealthLevels[3]);
				viewHolder.experiencelevel02_textview.setText(userWealthLevels[4]);				
			}else if("2".equals(mType)){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DipUtils.dip2px(mContext,38),DipUtils.dip2px(mContext,18));
				viewHolder.level_imageview.setImageResource(SaveBaseInfoToDB.EXPERIENCELEVELIMAGE[position]);
				viewHolder.level_imageview.setLayoutParams(params);	
				viewHolder.levelvalue_textview.setText(userWealthLevels[0]);
				viewHolder.experiencelevel01_textview.setText(userWealthLevels[1]);
				viewHolder.experiencelevel02_textview.setText(userWealthLevels[2]);				
			}else if("3".equals(mType)){
				// Types 3 to 5 swap the plain image for the aglevel_view group and size its badge
				// image 38 by 18 dp with RelativeLayout params, which assumes that image sits in a
				// RelativeLayout.
				viewHolder.level_imageview.setVisibility(View.GONE);
				viewHolder.aglevel_view.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DipUtils.dip2px(mContext,38),DipUtils.dip2px(mContext,18));
				viewHolder.armygroup_aglevel_imageview.setLayoutParams(params);

				
				// The cast requires mContext to be an Activity. The level passed is position plus
				// one, so position 0 sends "1" with label 排; types 4 and 5 make the same call with
				// "2" and "3" in place of the first "1".
				ArmyGroupUtil.getInstance().setAGShortName((Activity) mContext, viewHolder.armygroup_aglevel_imageview,
						viewHolder.armygroup_shortname_textview, "1", String.valueOf(position+1), mPositionName);
				
				
				// Types 3 to 6 skip index 3 and show strings 1, 2 and 4.
				viewHolder.levelvalue_textview.setText(userWealthLevels[1]);
				viewHolder.experiencelevel01_textview.setText(userWealthLevels[2]);
				viewHolder.experiencelevel02_textview.setText(userWealthLevels[4]);				
			}else if("4".equals(mType)){
				viewHolder.level_imageview.setVisibility(View.GONE);
				viewHolder.aglevel_view.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DipUtils.dip2px(mContext,38),DipUtils.dip2px(mContext,18));
				viewHolder.armygroup_aglevel_imageview.setLayoutParams(params);
				
				ArmyGroupUtil.getInstance().setAGShortName((Activity) mContext, viewHolder.armygroup_aglevel_imageview,
						viewHolder.armygroup_shortname_textview, "2", String.valueOf(position+1), mPositionName);
				
				
				viewHolder.levelvalue_textview.setText(userWealthLevels[1]);
				viewHolder.experiencelevel01_textview.setText(userWealthLevels[2]);
				viewHolder.experiencelevel02_textview.setText(userWealthLevels[4]);				
			}else if("5".equals(mType)){
				viewHolder.level_imageview.setVisibility(View.GONE);
				viewHolder.aglevel_view.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DipUtils.dip2px(mContext,38),DipUtils.dip2px(mContext,18));
				viewHolder.armygroup_aglevel_imageview.setLayoutParams(params);

				
				ArmyGroupUtil.getInstance().setAGShortName((Activity) mContext, viewHolder.armygroup_aglevel_imageview,
						viewHolder.armygroup_shortname_textview, "3", String.valueOf(position+1), mPositionName);
				
				
				viewHolder.levelvalue_textview.setText(userWealthLevels[1]);
				viewHolder.experiencelevel01_textview.setText(userWealthLevels[2]);
				viewHolder.experiencelevel02_textview.setText(userWealthLevels[4]);				
			}else if("6".equals(mType)){
				viewHolder.level_imageview.setVisibility(View.GONE);
				viewHolder.armygroup_agvalue_layout.setVisibility(View.VISIBLE);
				
				// Clears whatever a previous binding of this recycled row left in the layout
				// before it is filled again.
				viewHolder.armygroup_agvalue_layout.removeAllViews();
				
				// Threshold per position, e.g. position 3 gives "50000"; positions past 9 keep
				// "0".
				String value="0";
				if(position==0){
					value="0";
				}else if(position==1){
					value="1000";
				}else if(position==2){
					value="10000";
				}else if(position==3){
					value="50000";
				}else if(position==4){
					value="200000";
				}else if(position==5){
					value="500000";
				}else if(position==6){
					value="1000000";
				}else if(position==7){
					value="2000000";
				}else if(position==8){
					value="5000000";
				}else if(position==9){
					value="10000000";
				}
				ArmyGroupUtil.getInstance().setAGPersonalValue((Activity) mContext, viewHolder.armygroup_agvalue_layout, value);

				viewHolder.levelvalue_textview.setText(userWealthLevels[1]);
				viewHolder.experiencelevel01_textview.setText(userWealthLevels[2]);
				viewHolder.experiencelevel02_textview.setText(userWealthLevels[4]);				
			}
			return convertView;
	}
}
