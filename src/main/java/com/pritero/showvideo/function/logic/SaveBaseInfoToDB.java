/*
 * Holds the game's fixed level data as static parallel arrays: accumulated-value thresholds in
 * ascending order, the drawable id of each level's icon, and the string-array id of each level's
 * details. Arrays of one kind are index-aligned and have equal lengths: 25 wealth levels, 26
 * talent levels, 21 experience levels, 10 ranks per army and 16 gifts. Wealth level n sits at
 * index n-1, so index 2 holds the 5000 threshold and userlevel03. Talent and experience levels sit
 * at their own index, starting from level 0. mmUserLevelMessage and mGiftsMessage refer to the
 * same array objects as mUserLevelsDrawable and mGiftsDrawable, so changing an element through one
 * name also changes it for the other.
 */
package com.pritero.showvideo.function.logic;

import com.huabo.video.activity.R;

/**
 * 本地基础数据：等级图标与等级表、军衔表、本地礼物表（礼物表由 UyiRequestGiftList 存入数据库）
 */
public class SaveBaseInfoToDB {

	/** 财富等级图标，下标 i 为 i+1 级 */
	public static final int[] mUserLevelsDrawable = {
			R.drawable.userlevel01, R.drawable.userlevel02, R.drawable.userlevel03, R.drawable.userlevel04, R.drawable.userlevel05,
			R.drawable.userlevel06, R.drawable.userlevel07, R.drawable.userlevel08, R.drawable.userlevel09, R.drawable.userlevel10,
			R.drawable.userlevel11, R.drawable.userlevel12, R.drawable.userlevel13, R.drawable.userlevel14, R.drawable.userlevel15,
			R.drawable.userlevel16, R.drawable.userlevel17, R.drawable.userlevel18, R.drawable.userlevel19, R.drawable.userlevel20,
			R.drawable.userlevel21, R.drawable.userlevel22, R.drawable.userlevel23, R.drawable.userlevel24, R.drawable.userlevel25 };

	/** 聊天消息中的财富等级图标，与 mUserLevelsDrawable 一一对应 */
	public static final int[] mmUserLevelMessage = mUserLevelsDrawable;

	/** 财富等级所需累积消费金币，下标 i 为 i+1 级 */
	public static final long[] mUserLevelsValue = {
			0L, 1000L, 5000L, 15000L, 30000L, 50000L, 80000L, 120000L,
			180000L, 250000L, 350000L, 500000L, 700000L, 1000000L, 1400000L, 2000000L,
			2800000L, 4000000L, 5500000L, 7500000L, 10000000L, 14000000L, 20000000L, 28000000L,
			40000000L };

	/** 财富等级表（string-array：等级、名称、累积消费金币、获得新天赋、聊天室禁言） */
	public static final int[] mUserLevels = {
			R.array.userlevel_01, R.array.userlevel_02, R.array.userlevel_03, R.array.userlevel_04, R.array.userlevel_05,
			R.array.userlevel_06, R.array.userlevel_07, R.array.userlevel_08, R.array.userlevel_09, R.array.userlevel_10,
			R.array.userlevel_11, R.array.userlevel_12, R.array.userlevel_13, R.array.userlevel_14, R.array.userlevel_15,
			R.array.userlevel_16, R.array.userlevel_17, R.array.userlevel_18, R.array.userlevel_19, R.array.userlevel_20,
			R.array.userlevel_21, R.array.userlevel_22, R.array.userlevel_23, R.array.userlevel_24, R.array.userlevel_25 };

	/** 才艺等级图标，下标即等级（从0级起） */
	public static final int[] mTalentLevelsDrawable = {
			R.drawable.talentlevel00, R.drawable.talentlevel01, R.drawable.talentlevel02, R.drawable.talentlevel03, R.drawable.talentlevel04,
			R.drawable.talentlevel05, R.drawable.talentlevel06, R.drawable.talentlevel07, R.drawable.talentlevel08, R.drawable.talentlevel09,
			R.drawable.talentlevel10, R.drawable.talentlevel11, R.drawable.talentlevel12, R.drawable.talentlevel13, R.drawable.talentlevel14,
			R.drawable.talentlevel15, R.drawable.talentlevel16, R.drawable.talentlevel17, R.drawable.talentlevel18, R.drawable.talentlevel19,
			R.drawable.talentlevel20, R.drawable.talentlevel21, R.drawable.talentlevel22, R.drawable.talentlevel23, R.drawable.talentlevel24,
			R.drawable.talentlevel25 };

	/** 才艺等级所需累积积分，下标即等级 */
	public static final long[] mTalentLevelsValue = {
			0L, 500L, 2000L, 5000L, 10000L, 20000L, 40000L, 70000L,
			110000L, 160000L, 230000L, 320000L, 440000L, 600000L, 800000L, 1050000L,
			1350000L, 1700000L, 2100000L, 2600000L, 3200000L, 4000000L, 5000000L, 6200000L,
			7600000L, 9200000L };

	/** 才艺等级表（string-array：等级、名称、累积积分、直播间最大开播人数、下线积分折扣） */
	public static final int[] mTalentLevels = {
			R.array.talentlevel_00, R.array.talentlevel_01, R.array.talentlevel_02, R.array.talentlevel_03, R.array.talentlevel_04,
			R.array.talentlevel_05, R.array.talentlevel_06, R.array.talentlevel_07, R.array.talentlevel_08, R.array.talentlevel_09,
			R.array.talentlevel_10, R.array.talentlevel_11, R.array.talentlevel_12, R.array.talentlevel_13, R.array.talentlevel_14,
			R.array.talentlevel_15, R.array.talentlevel_16, R.array.talentlevel_17, R.array.talentlevel_18, R.array.talentlevel_19,
			R.array.talentlevel_20, R.array.talentlevel_21, R.array.talentlevel_22, R.array.talentlevel_23, R.array.talentlevel_24,
			R.array.talentlevel_25 };

	/** 经验等级图标，下标即等级（从0级起） */
	public static final int[] EXPERIENCELEVELIMAGE = {
			R.drawable.experiencelevel00, R.drawable.experiencelevel01, R.drawable.experiencelevel02, R.drawable.experiencelevel03, R.drawable.experiencelevel04,
			R.drawable.experiencelevel05, R.drawable.experiencelevel06, R.drawable.experiencelevel07, R.drawable.experiencelevel08, R.drawable.experiencelevel09,
			R.drawable.experiencelevel10, R.drawable.experiencelevel11, R.drawable.experiencelevel12, R.drawable.experiencelevel13, R.drawable.experiencelevel14,
			R.drawable.experiencelevel15, R.drawable.experiencelevel16, R.drawable.experiencelevel17, R.drawable.experiencelevel18, R.drawable.experiencelevel19,
			R.drawable.experiencelevel20 };

	/** 经验等级所需累积人气值或恋爱值，下标即等级 */
	public static final long[] mExperienceLevelValue = {
			0L, 100L, 300L, 600L, 1000L, 1600L, 2500L, 3800L,
			5500L, 8000L, 11000L, 15000L, 20000L, 27000L, 36000L, 48000L,
			63000L, 82000L, 105000L, 135000L, 170000L };

	/** 经验等级表（string-array：累积人气值或恋爱值、新人成长期时间、收藏量上限） */
	public static final int[] mExperienceLevelArrays = {
			R.array.experiencelevel_00, R.array.experiencelevel_01, R.array.experiencelevel_02, R.array.experiencelevel_03, R.array.experiencelevel_04,
			R.array.experiencelevel_05, R.array.experiencelevel_06, R.array.experiencelevel_07, R.array.experiencelevel_08, R.array.experiencelevel_09,
			R.array.experiencelevel_10, R.array.experiencelevel_11, R.array.experiencelevel_12, R.array.experiencelevel_13, R.array.experiencelevel_14,
			R.array.experiencelevel_15, R.array.experiencelevel_16, R.array.experiencelevel_17, R.array.experiencelevel_18, R.array.experiencelevel_19,
			R.array.experiencelevel_20 };

	/** 陆军、海军、空军军衔表（string-array：军衔、所需战功值、官员军衔、人数上限、高级官员军衔） */
	public static final int[] mLandArmyArrays = {
			R.array.landarmy_level_01, R.array.landarmy_level_02, R.array.landarmy_level_03, R.array.landarmy_level_04, R.array.landarmy_level_05,
			R.array.landarmy_level_06, R.array.landarmy_level_07, R.array.landarmy_level_08, R.array.landarmy_level_09, R.array.landarmy_level_10 };

	/**
	 * Navy rank table, index-aligned with mLandArmyArrays. The navy icons take the second block of
	 * ten in mAGLevelsDrawable, so navy index i pairs with drawable index 10 + i. For example,
	 * index 0 pairs with index 10, navyarmy01.
	 */
	public static final int[] mNavyArmyArrays = {
			R.array.navyarmy_level_01, R.array.navyarmy_level_02, R.array.navyarmy_level_03, R.array.navyarmy_level_04, R.array.navyarmy_level_05,
			R.array.navyarmy_level_06, R.array.navyarmy_level_07, R.array.navyarmy_level_08, R.array.navyarmy_level_09, R.array.navyarmy_level_10 };

	/**
	 * Air rank table, also ten entries. The air icons fill the last block of mAGLevelsDrawable, so
	 * air index i pairs with drawable index 20 + i. For example, index 9 pairs with index 29,
	 * airarmy10. Adding a rank to any army would shift every later block of that icon array.
	 */
	public static final int[] mAirArmyArrays = {
			R.array.airarmy_level_01, R.array.airarmy_level_02, R.array.airarmy_level_03, R.array.airarmy_level_04, R.array.airarmy_level_05,
			R.array.airarmy_level_06, R.array.airarmy_level_07, R.array.airarmy_level_08, R.array.airarmy_level_09, R.array.airarmy_level_10 };

	/** 个人军衔表（string-array：军衔、所需战功值、军衔磁场调节、-、军衔荣誉称号） */
	public static final int[] mAGValueArrays = {
			R.array.agvalue_level_01, R.array.agvalue_level_02, R.array.agvalue_level_03, R.array.agvalue_level_04, R.array.agvalue_level_05,
			R.array.agvalue_level_06, R.array.agvalue_level_07, R.array.agvalue_level_08, R.array.agvalue_level_09, R.array.agvalue_level_10 };

	/** 军团等级图标（陆军、海军、空军） */
	public static final int[] mAGLevelsDrawable = {
			R.drawable.landarmy01, R.drawable.landarmy02, R.drawable.landarmy03, R.drawable.landarmy04, R.drawable.landarmy05,
			R.drawable.landarmy06, R.drawable.landarmy07, R.drawable.landarmy08, R.drawable.landarmy09, R.drawable.landarmy10,
			R.drawable.navyarmy01, R.drawable.navyarmy02, R.drawable.navyarmy03, R.drawable.navyarmy04, R.drawable.navyarmy05,
			R.drawable.navyarmy06, R.drawable.navyarmy07, R.drawable.navyarmy08, R.drawable.navyarmy09, R.drawable.navyarmy10,
			R.drawable.airarmy01, R.drawable.airarmy02, R.drawable.airarmy03, R.drawable.airarmy04, R.drawable.airarmy05,
			R.drawable.airarmy06, R.drawable.airarmy07, R.drawable.airarmy08, R.drawable.airarmy09, R.drawable.airarmy10 };

	/**
	 * 本地礼物表，下标 i 为商品ID i+1（string-array：商品ID、名称、价格、类型、每个积分、说明、提成说明、特殊类型、每个积分）
	 */
	public static final int[] mGifts = {
			R.array.gift_01, R.array.gift_02, R.array.gift_03, R.array.gift_04, R.array.gift_05,
			R.array.gift_06, R.array.gift_07, R.array.gift_08, R.array.gift_09, R.array.gift_10,
			R.array.gift_11, R.array.gift_12, R.array.gift_13, R.array.gift_14, R.array.gift_15,
			R.array.gift_16 };

	/** 礼物图标，与 mGifts 一一对应 */
	public static final int[] mGiftsDrawable = {
			R.drawable.gift01, R.drawable.gift02, R.drawable.gift03, R.drawable.gift04, R.drawable.gift05,
			R.drawable.gift06, R.drawable.gift07, R.drawable.gift08, R.drawable.gift09, R.drawable.gift10,
			R.drawable.gift11, R.drawable.gift12, R.drawable.gift13, R.drawable.gift14, R.drawable.gift15,
			R.drawable.gift16 };

	/** 聊天消息中的礼物图标，与 mGiftsDrawable 一一对应 */
	public static final int[] mGiftsMessage = mGiftsDrawable;

	/** 聊天消息中的小气球 */
	public static final int mSmallBalloon = R.drawable.small_balloon;

	/** 红包图标 */
	public static final int KEY_REDENVELOPES = R.drawable.small_redenvelopes;
}
