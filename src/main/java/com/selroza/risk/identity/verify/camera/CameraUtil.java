/*
 * Tests camera access by opening the default camera and writing its parameters back. Any exception
 * counts as no access, and the camera is released on both paths so it stays free for the real
 * preview.
 */
package com.selroza.risk.identity.verify.camera;

import android.content.Context;
import android.hardware.Camera;

/**
 * 相机相关工具
 */
public class CameraUtil {
	
	/**
	 * 是否有相机权限
	 * @param context	调用activity的上下文
	 * @return			返回true表示可以使用相机
	 */
	 public static boolean hasCameraPermission(Context context)
	 {
	 	Camera camera = null;
	 	try {
	 		// Camera.open() returns null when there is no back-facing camera; getParameters then
	 		// throws, and the catch below reports false.
	 		camera = Camera.open();
	 		Camera.Parameters parameters = camera.getParameters();
	 		camera.setParameters(parameters);
	 	} catch (Exception e) {
	 		if (camera != null)
	 			camera.release();
	 		return false;
	 	}
	 	if (camera != null)
	 		camera.release();
	 	return true;
	}
	
}
