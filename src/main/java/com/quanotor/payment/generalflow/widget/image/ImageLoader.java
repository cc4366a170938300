package com.quanotor.payment.generalflow.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.quanotor.payment.generalflow.net.HttpUtil;
import com.talrinor.maframe.ResultHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads network images over the flow's HTTP client, keeping them in ImageCache under their url.
 */
public class ImageLoader {

    private final Context mContext;
    private final Handler mMainHandler;

    public ImageLoader(Context context) {
        mContext = context;
        mMainHandler = new Handler(context.getMainLooper());
    }

    /**
     * The image of url already in the cache, or null.
     */
    public Bitmap getCachedBitmap(String url) {
        return ImageCache.getInstance().getBitmap(url);
    }

    /**
     * Loads url. The handler is prepared first (nothing is loaded when its onStart returns false),
     * then told on the main thread: notifySuccess(bitmap, url) with the bitmap, or with null when
     * the image could not be loaded or decoded; then notifyFinish. A cached image is told at once.
     */
    public void load(final String url, final ResultHandler<Bitmap> handler) {
        if (!handler.prepare(mContext)) {
            return;
        }
        Bitmap cached = getCachedBitmap(url);
        if (cached != null || TextUtils.isEmpty(url)) {
            handler.notifySuccess(cached, url);
            handler.notifyFinish();
            return;
        }
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            // not an http(s) url
            handler.notifySuccess(null, url);
            handler.notifyFinish();
            return;
        }
        HttpUtil.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Bitmap bitmap = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    }
                } finally {
                    response.close();
                }
                ImageCache.getInstance().saveBitmap(url, bitmap);
                deliver(bitmap);
            }

            private void deliver(final Bitmap bitmap) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.notifySuccess(bitmap, url);
                        handler.notifyFinish();
                    }
                });
            }
        });
    }
}
