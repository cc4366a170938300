/*
 * Loads images through the network model's client, either asynchronously with results delivered to
 * a ResultNotifier or directly from the client's cache.
 */
package com.talrinor.payment.quanotor.widget.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.branorio.network.NetModel;
import com.talrinor.maframe.ResultCallbackAdapter;
import com.talrinor.maframe.ResultNotifier;
import com.talrinor.maframe.ResultNotifyTask;
import com.talrinor.maframe.concurrent.Callbackable;

public class ImageManager extends NetModel {
	public ImageManager() {
		this(null);
	}

	public ImageManager(Context context) {
		super(context);
	}

	/**
	 * 加载图片
	 *
	 * @param url      图片地址
	 * @param notifier 加载结果回调
	 */
	public void loadImage(final String url, final ResultNotifier<Bitmap> notifier) {
		onlineExecute(new ResultNotifyTask(notifier) {
			@Override
			protected void onExecute() {
				// ResultCallbackAdapter forwards the client's callback results to the same
				// notifier that the task wraps.
				mNetClient.loadImage(url, (Callbackable) new ResultCallbackAdapter<Bitmap>(notifier));
			}
		});
	}

	/**
	 * 在缓存中查找图片
	 *
	 * @param url 图片地址
	 * @return 缓存中的图片
	 */
	public Bitmap loadImageFromCache(String url) {
		// Runs on the caller's thread and returns at once; unlike loadImage, it does not go
		// through onlineExecute.
		return mNetClient.loadImageFromCache(url);
	}
}
