/*
 * Derives level figures for the logged-in user from a LoginEntity. The wealth, talent, experience
 * and army group values are returned as stored, and the gap to the next level is the next-level
 * field minus the current one. The values are decimal strings and the gaps are parsed with
 * Long.parseLong, so a null or non-numeric field throws NumberFormatException.
 */
package com.pritero.showvideo.function.logic;

import com.pritero.showvide.db.entity.LoginEntity;

/**
 * 本地的用户工具类
 */
public class UserLevelUtil {

	/** 当前用户的登录信息 */
	private LoginEntity mLoginEntity;
	
	/**
	 * Returns a new wrapper on every call; nothing is cached.
	 */
	public static UserLevelUtil getInstance(LoginEntity loginEntity){
		return new UserLevelUtil(loginEntity);
	}
	
	public UserLevelUtil(LoginEntity loginEntity) {
		super();
		this.mLoginEntity = loginEntity;
	}

	/**
	 * 返回当前的财富值
	 * <br>
	 * @return
	 */
	public String getCurrentRichValue(){
		return  mLoginEntity.consumeGold; 
	} 
	
	/**
	 * 返回差集财富值
	 * <br>
	 * @return
	 */
	public String getDifferenceRichValue(){
		// Example: consumeGold "150" and nextRiches "200" give "50".
		Long consumeGoldValue = Long.parseLong(mLoginEntity.consumeGold); 
		Long nextRichesValue = 	Long.parseLong(mLoginEntity.nextRiches); 
		return String.valueOf(nextRichesValue- consumeGoldValue);
	}

	/**
	 * 返回当前的才华值
	 * <br>
	 * @return
	 */
	public String getCurrentTalentValue(){
		return mLoginEntity.consumeIntegral; 
	}
	
	/**
	 * 返回差值才华值
	 * <br>
	 * @return
	 */
	public String getDifferenceTalentValue(){
		Long consumeIntegral = Long.parseLong(mLoginEntity.consumeIntegral); 
		Long nextTalent = Long.parseLong(mLoginEntity.nextTalent); 
		return String.valueOf(String.valueOf(nextTalent- consumeIntegral)); 
	}
	
	/**
	 * 返回当前的经验值
	 * <br>
	 * @return
	 */
	public String getCurrentExperiencelValue(){
		return mLoginEntity.currentexperience; 
	}
	
	/**
	 * 返回差值经验值
	 * <br>
	 * @return
	 */
	public String getDifferenceExperiencelValue(){
		Long consumeIntegral = Long.parseLong(mLoginEntity.currentexperience); 
		Long nextTalent = Long.parseLong(mLoginEntity.nextexperience); 
		return String.valueOf(String.valueOf(nextTalent- consumeIntegral)); 
	}
	
	/**
	 * 获得军团值
	 * <br>
	 * @return
	 */
	public String getAGValue(){
		return mLoginEntity.agvalue;
	} 
	
	/**
	 * 获得距下一军团值的差值。通过传入军团值判断
	 * <br>
	 * @return
	 */
	public String getDifferenceAGValue(String result ){
		String difference = "0";
		Long agvalue  = Long.parseLong(result) ;

		// Above 10,000,000 no next tier is looked up and "0" is returned; exactly 10,000,000 still
		// asks ArmyGroupUtil for the next threshold.
		if( agvalue> 10000000 ){
			return difference ;
		}
		
		Long nextAGValue = ArmyGroupUtil.getNextAGValue(result);
		difference = String.valueOf( nextAGValue - agvalue );
		
		return difference;
		
	}
}
