/*
 * Shows one ranking list picked by a string type code from the launching intent's "type" extra,
 * and lets the user switch lists from a dialog opened by tapping the title bar. Type codes and the
 * items array are tied by one fixed mapping: topInit uses it to choose the title, and the dialog
 * handler uses it in reverse to rewrite mType. The content view comes from
 * UyiRankingTypeLogic.getAGRankingView(mType) and sits in rankingtype_layout. On each new choice
 * the old frame is released and the layout emptied before the new view is added. The right button
 * opens a web page about rankings.
 */
package com.pritero.showvideo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.ranking.UyiRankingTypeLogic;
import com.pritero.showvideo.refresh.view.DipUtils;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.SystemControllerUtil;

/**
 * <p>Description: 排行类型界面</p>
 */
public class RankingTypeActivity extends DataLoadingActivity {
	private MyDialog mMyDialog;//自定义Dialog
	
	private TextView topTitle;//TOP标题
	private Button leftBtn;//主页面返回按钮
	
	/**
	 * Type code "1" to "6"; stays "" when the intent carries no extras.
	 */
	private String mType = "";
	private Button usehelpBtn;//标题旁的展开图标
	
	private LinearLayout rankingtype_layout;//排行内容布局
	private Button rightBtn;//点击右边出现页面Button
	/**
	 * Dialog labels; onClick maps their index order back to type codes, so reordering this array
	 * changes both the titles and which list loads.
	 */
	private String[] items;
	/**
	 * Index last picked in the dialog; -1 means nothing picked yet, so the first pick always
	 * reloads, even if it matches the type the intent supplied.
	 */
	private int mClickWhat = -1;
	private UyiRankingTypeLogic mAGRankingLogic = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the parent's onCreate already runs with
		// these views in place.
		setContentView(R.layout.activity_rangkingtype);
		super.onCreate(savedInstanceState);
		mMyDialog = MyDialog.getInstance();
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			mType = bundle.getString("type");
		}
		// Built before init() because topInit reads it to set the title.
		items = new String[] { 	getString(R.string.ranking_community_stars_title),
								getString(R.string.ranking_community_regal_title) , 
								getString(R.string.ranking_topranking_title),
								getString(R.string.ranking_birthday_title) ,getString(R.string.ranking_gifts_stars_title),getString(R.string.ranking_gifts_manager_title)};
		init();
	}
	
	
	/**
	 * 初始化
	 */
	public void init(){
		topInit();
		centerInit();
	}
	
	/**
	 * 初始化TOP栏目
	 */
	private void topInit(){
		topTitle = (TextView) findViewById(R.id.topTitle);
		leftBtn= (Button) findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		// Same mapping as the dialog handler in onClick, reversed, e.g. "6" shows items[2] and
		// picking index 2 sets "6"; an unmatched code leaves the title as the layout set it, but
		// the view is still built for that code.
		if("1".equals(mType)){
			topTitle.setText(items[3]);
		}else if("2".equals(mType)){
			topTitle.setText(items[0]);
		}else if("3".equals(mType)){
			topTitle.setText(items[1]);
		}else if("4".equals(mType)){
			topTitle.setText(items[4]);
		}else if("5".equals(mType)){
			topTitle.setText(items[5]);
		}else if("6".equals(mType)){
			topTitle.setText(items[2]);
		}
		
		findViewById(R.id.centerbar_layout).setOnClickListener(this);
		// The expand icon is a 10dp square placed 4dp to the right of the tappable title area and
		// centred vertically, with dp turned into pixels for the screen density.
		RelativeLayout.LayoutParams mParams=new RelativeLayout.LayoutParams(DipUtils.dip2px(this, 10.0F),DipUtils.dip2px(this, 10.0F));
		mParams.leftMargin=DipUtils.dip2px(this, 4.0F);
		mParams.addRule(RelativeLayout.RIGHT_OF,R.id.centerbar_layout);
		mParams.addRule(RelativeLayout.CENTER_VERTICAL);
		usehelpBtn =(Button) findViewById(R.id.expandBtn);
		usehelpBtn.setLayoutParams(mParams);
		usehelpBtn.setVisibility(View.VISIBLE);  
		usehelpBtn.setBackgroundResource(R.drawable.topbar_img);
		rightBtn=(Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setBackgroundResource(R.drawable.activity_usehelp);
		rightBtn.setOnClickListener(this);
	}
	/**
	 * 初始化排行内容
	 */
	private void centerInit(){
		// loading_layout is a field of the parent class; the included loading view is hidden here
		// because the ranking view is attached at once.
		loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
		rankingtype_layout = (LinearLayout) findViewById(R.id.rankingtype_layout);
		findViewById(R.id.loading_include).setVisibility(View.GONE);
		mAGRankingLogic = UyiRankingTypeLogic.getInstance(this);
		rankingtype_layout.addView(mAGRankingLogic.getAGRankingView(mType));
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			finish();
			break;
		case R.id.rightBtn:
			Intent mIntent=new Intent(RankingTypeActivity.this,UyiWebPageActivity.class);
			mIntent.putExtra("url", ConstantUtil.PAGE_USERRANKING);
			mIntent.putExtra("title", this.getString(R.string.ranking_res_aboutranking));
			startActivity(mIntent);
			break;
		case R.id.centerbar_layout:
			// Single-choice list over items; the chosen index becomes both the new title and the
			// new type code.
			mMyDialog.getAlertDialogList(this, items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int what) {
					// Re-picking the entry already shown only closes the dialog.
					if(mClickWhat != what){
						mClickWhat = what;
						topTitle.setText(items[what]);
						switch (what) {
						case 0:
							mType = "2";
							break;
						case 1:
							mType = "3";
							break;
						case 2:
							mType = "6";
							break;
						case 3:
							mType = "1";
							break;
						case 4:
							mType = "4";
							break;
						case 5:
							mType = "5";
							break;
						default:
							break;
						}
						// The old frame is released and the container emptied before the new view
						// is added, so one ranking view is attached at a time.
						if(mAGRankingLogic != null){
							mAGRankingLogic.deleteCurrentFrame();
						}
						rankingtype_layout.removeAllViews();
						// The logic object is fetched again with this activity as context before
						// it builds the view for the new code.
						mAGRankingLogic = UyiRankingTypeLogic.getInstance(RankingTypeActivity.this);
						rankingtype_layout.addView(mAGRankingLogic.getAGRankingView(mType));
					}
					dialog.dismiss();
				}
			});
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(com.example.showvideodb.R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}
