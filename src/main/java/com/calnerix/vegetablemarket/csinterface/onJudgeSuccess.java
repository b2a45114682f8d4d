/*
 * Callback whose single method receives a success code and two count strings.
 */
package com.calnerix.vegetablemarket.csinterface;

/**
 * 判断成功的回调接口
 * 	
 */
public interface onJudgeSuccess {
	public void onSuccess(String successCode, String noCollectCount, String collectCount); // 判断成功后，回调这里
}
