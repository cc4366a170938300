/*
 * Entry point for identity checks, built around one shared instance. identityVerify allows one
 * call per second, measured on the elapsed-realtime clock. It then checks the caller's arguments
 * and reports rejections through IdentityVerifyCallback with -1 for calls that come too fast and
 * -10 for bad arguments. Face requests that pass are handed to FaceVerifyImpl with the same
 * callback. doFaceVerify opens a face SDK's main page purely through reflection, so the class has
 * no compile-time reference to it. release clears the stored call time so the next request is not
 * throttled by the previous one.
 */
package com.selroza.risk.identity.verify.api;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.selroza.risk.identity.verify.impl.FaceVerifyImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 进行身份核验的服务类
 */
public class IdentityVerifyService {

	private IdentityVerifyService(){}
	/**
	 * Created eagerly when the class loads; with the private constructor, getInstance hands every
	 * caller this same object, so all callers share one lastVerifyTime.
	 */
	private static final IdentityVerifyService INSTANCE = new IdentityVerifyService();
	public static final String FACE = "800011";
	public static final String OCR = "1110";
	public static String APPNAME="YOUR_SERVICE_APP_NAME";
	public static String APPAUTHORITYKEY="YOUR_SERVICE_APP_AUTHORITY_KEY";
	public static String VERIFYBUSINESSTYPE="MESHED_PHOTO_VERIFY";
	/**
	 * Overwritten by every identityVerify call that passes validation, so the last caller's value
	 * is the one left here.
	 */
	public static String BUSINESSID="IVEP-PAY";   //调用方的业务ID

	//1s中内不能重复调用
	private static final long VERIFY_INTERVAL = 1L * 1000;
	private static final String PLATFORM = "1";
	private static final String H5 = "2";

	public static final IdentityVerifyService getInstance(){
		return INSTANCE;
	}

	
	//上次调用的时间
	private volatile long lastVerifyTime = -1;
	
	/**
	 * 身份核验的结果返回的回调方法
	 */
	public interface IdentityVerifyCallback{
		/**
		 * 身份核验的返回函数
		 * @param result	核验结果, -1 表示核验请求过于频繁, -10 表示请求参数不合法,
		 * 					具体结果由其值和msg共同确定
		 * @param msg		身份核验返回值
		 * @param reqType	核验请求,分别见FACE和OCR
		 * @param tranID	核验身份唯一值
		 */
		public void onVerifyResult(int result,String msg,String reqType,String tranID);
	}

	/**
	 * 通过反射进入人脸SDK的主页面
	 * @param context	调用方的上下文
	 */
	public void doFaceVerify(Context context){
		try {
			Class<?> faceServiceClass = Class.forName("com.fenrelin.sdk.activity.FaceService");
			Method getInstanceMethod = faceServiceClass.getDeclaredMethod("getInstance");
			// getInstance is static, so the Class object passed as its receiver is ignored; the
			// instance it returns is the target of enterFaceMainActivity.
			faceServiceClass.getDeclaredMethod("enterFaceMainActivity", Context.class, String.class)
					.invoke(getInstanceMethod.invoke(faceServiceClass), context, "ultimate24");
			Log.d("FaceService", "@@@@@@ Identify doFaceVerify enterFaceMainActivity complete");
		} catch (ClassNotFoundException e) {
			// Every reflection failure is only printed and swallowed: the caller gets no signal,
			// and the log line after the try block runs either way.
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		Log.d("FaceService", "@@@@@ doFaceVerify complete");
	}
	
	/**
	 * The page that asked for a verification is gone: the next one is not held back by it.
	 */
	public void release() {
		this.lastVerifyTime = -1;
	}

	/**
	 * 身份核验的方法
	 * @param activity		商户调用的activity
	 * @param reqType		核验请求,分别见FACE和OCR
	 * @param requestData	商户传递的业务流程信息
	 * @param businessId	调用方的业务ID
	 * @param callBack		返回的核验结果
	 */
	public void identityVerify(Activity activity, String reqType, String requestData, String businessId,
							   IdentityVerifyCallback callBack){
		// elapsedRealtime counts from boot and does not move when the user changes the wall clock,
		// so clock changes cannot open or close the one-second window.
		long now = SystemClock.elapsedRealtime();
		long delta = now - this.lastVerifyTime;
		// The time is recorded before any check, so rejected calls also restart the window: calls
		// at 5000 ms and 5600 ms give a delta of 600, which returns -1, and a call at 6200 ms is
		// rejected too, because it is compared with 5600.
		this.lastVerifyTime = now;
		// With no callback there is nowhere to report to, but the call time above has already been
		// stored.
		if (callBack == null) {
			return ;
		}
		
		if(delta < VERIFY_INTERVAL){
			callBack.onVerifyResult(-1, "核验请求过于频繁", "", "");
			return;
		}
		if(activity == null){
			callBack.onVerifyResult(-10, "请求参数不合法", "", "");
			return;
		}
		if (reqType == null || reqType.length() == 0) {
			callBack.onVerifyResult(-10, "请求参数不合法", "", "");
			return ;
		}
		if (requestData == null || requestData.length() == 0) {
			callBack.onVerifyResult(-10, "请求参数不合法", "", "");
			return ;
		}
		if (businessId == null || businessId.length() == 0) {
			callBack.onVerifyResult(-10, "请求参数不合法", "", "");
			return ;
		}
		if (callBack == null) {
			return ;
		}
		BUSINESSID=businessId;
		// reqType is known to be non-null here; only the FACE code is dispatched to
		// FaceVerifyImpl.
		if (reqType.equals(FACE)) {
			FaceVerifyImpl.faceVerify(activity, requestData, callBack);
		} else if (reqType.equals(OCR)) {
		}
	}
}
