/*
 * Pairs one gift entry with a reward count, as plain data.
 */
package com.pritero.showvideo.entity;

import com.pritero.showvideo.http.entity.GoodsListRsEntity;

public class RewardLuckyGiftEntity {
    public int mRewardTimes;
    public GoodsListRsEntity entity;
}
