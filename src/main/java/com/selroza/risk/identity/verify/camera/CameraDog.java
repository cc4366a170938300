/*
 * Makes camera work depend on a live access probe. tryRun asks CameraUtil, which actually opens
 * the camera, and then runs exactly one of its two runnables on the calling thread.
 * showNoCameraDialog posts a short toast to the main looper.
 */
package com.selroza.risk.identity.verify.camera;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 摄像头调用前的安全校验
 * 保证相机权限的安全性
 */
public class CameraDog {
    
    /**
     * 进行相机调用权限的检查
     * @param activity		启动的activity
     * @param withoutCamera	无相机权限时执行
     * @param realRunnable	有相机权限时执行
     */
    public static void tryRun(Activity activity,Runnable withoutCamera,Runnable realRunnable){
    	//检测是否有相机权限
    	boolean go = CameraUtil.hasCameraPermission(activity.getApplicationContext());
    	// The fallback runnable runs instead of the real one, never alongside it.
    	if(!go){
    		withoutCamera.run();
    		return;
    	}
    	realRunnable.run();
    }
    
    
    
    /**
     * 显示无相机权限的提示
     * @param activity	启动的activity
     */
    public static void showNoCameraDialog(final Activity activity){
    	// A toast shown for a missing or finishing activity would have no screen to appear on, so
    	// such calls are ignored.
    	if(activity == null || activity.isFinishing()){
    		return;
    	}
    	// Posting to the main looper lets this be called from any thread, because toasts must be
    	// created on a looper thread.
    	new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				showNoCameraToastImpl(activity);
			}
		});
    }
    
    /**
     * 弹出无相机权限的提示
     * @param activity	启动的activity
     */
    static void showNoCameraToastImpl(Activity activity){
        //第二个参数表示提示信息，第三个参数表示显示时长
        Toast toast= Toast.makeText(activity, "没有相机权限,请去设置中打开相机权限", Toast.LENGTH_SHORT);

        toast.show();
    }
    
}
