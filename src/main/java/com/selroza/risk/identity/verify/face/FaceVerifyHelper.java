/*
 * Passes a face-capture callback to FaceIdentityActivity through a static slot. getFaceImageImpl
 * stores the callback, puts the settings into intent extras and starts the activity. The activity
 * takes the callback with getFaceCallback, which empties the slot, so each stored callback reaches
 * one activity at most. Starting a second capture before the first activity's onCreate replaces
 * the first callback.
 */
package com.selroza.risk.identity.verify.face;

import android.app.Activity;
import android.content.Intent;

/**
 * 人脸核验的辅助类
 */
public class FaceVerifyHelper {

	/**
	 * Unsynchronized shared slot, written by getFaceImageImpl and cleared on every read.
	 */
	private static FaceImageCallback FACE_CALLBACK = null;
	/**
	 * 人脸采集结果的回调
	 */
	public interface FaceImageCallback{
		public void onFaceResult(int result,String faceImage);
	}
	//获取FACE的图片
	public static void getFaceImageImpl(Activity activity ,FaceImageCallback callBack,
										String businessId,String appName,String appAuth,String verifyBusiness,int faceConfig){
		setFaceCallback(callBack);
		Intent intent = new Intent();
		intent.putExtra("businessId", businessId);
		intent.putExtra("appName", appName);
		intent.putExtra("appAuthorityKey", appAuth);
		intent.putExtra("verifyBusinessType", verifyBusiness);
		// These keys must match the ones FaceIdentityActivity.initData reads.
		intent.putExtra("faceConfig", faceConfig);
		intent.setClass(activity, FaceIdentityActivity.class);
		activity.startActivity(intent);
	}
	
	public static FaceImageCallback getFaceCallback(){
		FaceImageCallback callBack = FACE_CALLBACK;
		// Clearing on read means a second call returns null until a new capture stores a callback.
		FACE_CALLBACK = null;
		return callBack;
	}
	
	private static void setFaceCallback(FaceImageCallback callBack){
		FACE_CALLBACK = callBack;
	}
}
