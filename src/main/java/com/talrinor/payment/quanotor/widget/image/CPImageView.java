package com.talrinor.payment.quanotor.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talrinor.maframe.ResultHandler;

/**
 * CPImageView特性：
 * <p>
 * 1.直接显示网络图片（经 ImageManager 加载，先查缓存），加载期间及地址为空时显示默认图
 * <p>
 * 2.快速设置可用/不可用的透明度
 */
public class CPImageView extends ImageView {

    /** Alpha (0–255) of a disabled image, about 30% opaque. */
    private static final int DISABLED_ALPHA = 77;

    private static final int ENABLED_ALPHA = 255;

    /** 当前显示或正在加载的图片地址 */
    private String mUrl = null;

    /** The url whose bitmap is on screen now; null while a default image or nothing is shown. */
    private String mShownUrl = null;

    public CPImageView(Context context) {
        super(context);
    }

    public CPImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CPImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示网络图片，加载期间不显示图片
     *
     * @param url 图片地址，空则清空图片
     */
    public void setImageUrl(String url) {
        setImageUrl(url, 0);
    }

    /**
     * 显示网络图片
     *
     * @param url          图片地址，空则只显示默认图
     * @param defaultImage 加载期间及加载失败时显示的图片资源，0 为不显示
     */
    public void setImageUrl(final String url, int defaultImage) {
        mUrl = url;
        if (!TextUtils.isEmpty(url) && url.equals(mShownUrl)) {
            // That image is on screen already.
            return;
        }
        mShownUrl = null;
        if (defaultImage != 0) {
            setImageResource(defaultImage);
        } else {
            setImageDrawable(null);
        }
        mUrl = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }

        ImageManager imageManager = new ImageManager(getContext());
        Bitmap cached = imageManager.loadImageFromCache(url);
        if (cached != null) {
            showBitmap(url, cached);
            return;
        }
        imageManager.loadImage(url, new ResultHandler<Bitmap>() {
            @Override
            protected void onSuccess(Bitmap bitmap, String message) {
                // A later setImageUrl call has taken over this view: its image wins.
                if (url.equals(mUrl) && bitmap != null) {
                    showBitmap(url, bitmap);
                }
            }
        });
    }

    /**
     * 设置可用状态：不可用时图片半透明
     *
     * @param enable 是否可用
     */
    public void setEnable(boolean enable) {
        setImageAlpha(enable ? ENABLED_ALPHA : DISABLED_ALPHA);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Any image set from outside replaces the one of the url.
        mShownUrl = null;
        mUrl = null;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        mShownUrl = null;
        mUrl = null;
        super.setImageResource(resId);
    }

    private void showBitmap(String url, Bitmap bitmap) {
        setImageBitmap(bitmap);
        mShownUrl = url;
    }
}
