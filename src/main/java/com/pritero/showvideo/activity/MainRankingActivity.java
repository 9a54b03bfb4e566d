/*
 * Shows a ranking menu as a grid of six entries and opens the detail screen for the chosen ranking
 * type. onCreate sets the layout, hands the activity to the application object, then builds the
 * title bar and the grid in that order. Grid taps and the three bottom tab layouts all report back
 * to this activity's onItemClick and onClick overrides, which call the base class versions first.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvideo.adapter.RankingListShowAdapter;
import com.pritero.showvideo.view.MyGridView;

public class MainRankingActivity extends MyMainAcitvity {
	private TextView titleTextView;
	private Button leftBtn;
	private Button rightBtn;
	private RankingListShowAdapter mAdapter = null;
	private MyGridView mMyGridView;
	/* 底部标签 */
	private LinearLayout buycar_layout;
	private LinearLayout indiana_layout;
    private LinearLayout hotarmygroup_layout;

    // 网格位置对应的排行类型
    private  String []  MCURRENTRANKING= new String []  {"2","6","4","3","1","5"};

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking);
		MyApplication myApplication = (MyApplication) getApplication();
		myApplication.setActivity(this);
		init();
		
	}
    
    
	public void init() {
		this.topInit();
		this.centerInit();
	}

	private void topInit() {
	
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(this.getString(R.string.main_act_bottom_tab_ambitus_gp));
		
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.GONE);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE);
	}
	
	private void  centerInit(){
		
		// Each row holds the drawable resource id as a string, then the title text, then the
		// content text, in that order, for RankingListShowAdapter to render; a row's position
		// decides which MCURRENTRANKING entry its cell maps to.
		String [] [] rankings = new   String   [][]{
				{String.valueOf(R.drawable.ranking_community_stars),getResources().getString(R.string.ranking_community_stars_title) ,getResources().getString(R.string.ranking_community_stars_content)},
				{String.valueOf(R.drawable.ranking_topline),getResources().getString(R.string.ranking_topranking_title) ,getResources().getString(R.string.ranking_community_armygroup_content)},
				{String.valueOf(R.drawable.ranking_gifts_stars),getResources().getString(R.string.ranking_gifts_stars_title) ,getResources().getString(R.string.ranking_gifts_stars_content)},
				{String.valueOf(R.drawable.ranking_community_regal),getResources().getString(R.string.ranking_community_regal_title) ,getResources().getString(R.string.ranking_community_regal_content)},
				{String.valueOf(R.drawable.ranking_birthday),getResources().getString(R.string.ranking_birthday_title) ,getResources().getString(R.string.ranking_popular_room_content)},
				{String.valueOf(R.drawable.ranking_gifts_manager),getResources().getString(R.string.ranking_gifts_manager_title) ,getResources().getString(R.string.ranking_gifts_manager_content)}
				
					
		};
		
		mMyGridView = (MyGridView) findViewById(R.id.gridview);

		mAdapter = new RankingListShowAdapter(this,rankings);
		mMyGridView.setAdapter(mAdapter);
		// The activity itself is the item listener, so taps arrive in onItemClick below.
		mMyGridView.setOnItemClickListener(this);
		// A ColorDrawable with color 0 is fully transparent, so a pressed cell shows no selector
		// highlight.
		mMyGridView.setSelector(new ColorDrawable(0));
		
		
		buycar_layout = (LinearLayout)findViewById(R.id.buycar_layout);
		buycar_layout.setOnClickListener(this);
		indiana_layout = (LinearLayout)findViewById(R.id.indiana_layout);
		indiana_layout.setOnClickListener(this);
		hotarmygroup_layout = (LinearLayout)findViewById(R.id.hotarmygroup_layout);
		hotarmygroup_layout.setOnClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		super.onItemClick(parent, view,position, id);
		
		Intent intent = new Intent(this, RankingTypeActivity.class);
		// Position comes straight from the grid, so adding a row to the grid without a matching
		// entry in MCURRENTRANKING would make this lookup throw ArrayIndexOutOfBoundsException.
		intent.putExtra("type", new StringBuilder(String.valueOf(MCURRENTRANKING[position])).toString());
		startActivity(intent);
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each bottom tab opens its own screen; any other id falls to default, leaving only the
		// base class handling.
		switch (v.getId()) {
		case R.id.indiana_layout:
			startActivity(new Intent(this,UyiIDGoodsActivity.class));
			break;
		case R.id.buycar_layout:
			startActivity(new Intent(this,UyiGetBuyCarListActivity.class));
			break;
		case R.id.hotarmygroup_layout:
			startActivity(new Intent(this,UyiHotAGActivity.class));
			break;
		default:
			break;
		}

	}

}
