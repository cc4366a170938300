/*
 * An ImageView that loads a network image by URL and shows a default bitmap while loading or on
 * failure. The default comes either from a resource id, with the decoded bitmap cached in
 * ImageCache under id plus package name, or from a caller's bitmap. The view tag holds the
 * requested URL, and loader results whose URL no longer matches the tag are dropped. currentUrl
 * records the URL of the image on screen, so a repeat request for it is skipped. The view also
 * draws a tip badge at its top right, can hide itself after a click with a delay, and dims itself
 * through alpha.
 */
package com.quanotor.payment.generalflow.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.quanotor.payment.generalflow.R;
import com.talrinor.maframe.ResultHandler;

import java.util.Properties;

/**
 * CPImageView特性：
 * <p/>
 * 1.统一处理了Tip提示小图标
 * <p/>
 * 2.简化了获取网络图的方法
 * <p/>
 * 3.增加了对透明度的快速设置
 * <p/>
 * 4.很方便地为ImageView增加闭合动画
 */
public class CPImageView extends ImageView {

    private boolean tipShown = false;
    /**
     * Decoded once in initView and drawn by drawTipIcon while tipShown is true.
     */
    private Bitmap tipBitmap = null;
    /**
     * Caller's listener; the internal defaultClickListener stays on the view and forwards to this
     * one.
     */
    View.OnClickListener clickListener = null;
    private String buryName = null;
    private Properties buryProperties = null;
    Animation durationCloseAnimation = null;
    /**
     * Delay in milliseconds before a click hides the view; used only when a close animation is
     * set.
     */
    private int durationCloseTime = 0;

    private ImageLoader imageLoader = null;

    /**
     * Set only after a successful network load; every other display path clears it, so the next
     * request for the same URL loads again.
     */
    String currentUrl = null;

    public CPImageView(Context context) {
        super(context);
        initView(context);
    }

    public CPImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CPImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The internal click listener goes through super because the overridden setOnClickListener
     * only stores the caller's listener.
     */
    private void initView(Context context) {
        super.setOnClickListener(this.defaultClickListener);
        imageLoader = new ImageLoader(context);
        tipBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jdpay_main_ic_menu_alert);
    }

    //将currentUrl设为null，并显示传入的bmp（可为null）
    private void setBitmapOrNull(Bitmap bmp) {
        currentUrl = null;
        if (bmp != null) {
            setImageBitmap(bmp);
        } else {
            setImageBitmap(null);
        }
    }

    /**
     * A null bitmap leaves the current image in place, but currentUrl is still cleared.
     */
    private void setImageWithTransform(Bitmap bmp, BitmapTransform transform) {
        currentUrl = null;
        if (bmp != null) {
            if (transform != null) {
                setImageBitmap(transform.transform(bmp));
            } else {
                setImageBitmap(bmp);
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message hides the view; what 1 also attaches the close animation when one is
            // set.
            CPImageView.this.setVisibility(View.INVISIBLE);
            if (msg.what == 1) {
                if (durationCloseAnimation != null) {
                    CPImageView.this.setAnimation(durationCloseAnimation);
                }
            }
        }
    };

    private View.OnClickListener defaultClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            //删除动画
            if (durationCloseAnimation != null) {
                // Schedules the hide after durationCloseTime milliseconds; the caller's listener
                // runs immediately and does not wait for it.
                handler.sendEmptyMessageDelayed(1, durationCloseTime);
                if (clickListener != null) {
                    clickListener.onClick(CPImageView.this);
                }
            } else {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        }
    };

    private void drawTipIcon(Canvas canvas) {
        if (tipShown && tipBitmap != null) {
            // Badge x is width minus 1.5 bitmap widths, at y 0. For example, width 200 and a
            // 24-pixel bitmap give 200 - 36 = 164.
            canvas.drawBitmap(tipBitmap, this.getWidth() - tipBitmap.getWidth() * 3 / 2, 0, null);
        }
    }

    //从上层接过来的url
    private void loadImage(final String url, final BitmapTransform transform, final int defaultImage, final Bitmap transformedDefaultBitmap) {
        imageLoader.load(url, new ResultHandler<Bitmap>() {
            @Override
            protected void onSuccess(Bitmap obj, String content) {
                handleResult(obj, content);
            }

            protected void onFinish() {

            }

            protected boolean onStart() {
                return true;
            }

            //result是url对应的bitmap
            private void handleResult(Bitmap result, String error) {
                //tag需要与url相同
                if (getTag() == null || !getTag().equals(url)) {
                    return;
                }
                //成功
                if (result != null) {
                    setImageWithTransform(result, transform);
                    currentUrl = url;
                }
                //网络图为空，使用默认图
                else if (transformedDefaultBitmap != null) {
                    setImageWithTransform(transformedDefaultBitmap, null);
                }
                //使用默认图片资源
                else if (defaultImage != 0) {
                    // Reached when the default bitmap was not available. This retries with an
                    // empty URL, which sets the tag to "" and shows the default without a network
                    // request.
                    setImageUrl("", defaultImage, transform);
                }
                //全是null(包括result, transformedDefaultBitmap), setImageWithTransform(null, transform)
                else {
                    setImageWithTransform(null, transform);
                }
            }
        });
    }

    /**
     * Returns whether a network load is needed. Examples: current null and new "" gives false;
     * current "a" and new "a" returns false with the image untouched; current "a" and new "b"
     * gives true. Except when the URLs are equal, it shows the default bitmap (clearing the image
     * if that is null) and clears currentUrl.
     */
    private boolean updateUrl(String url, Bitmap transformedDefaultBitmap) {
        boolean loadNetPic = false;
        //当前的url和现url都是空
        if (TextUtils.isEmpty(currentUrl) && TextUtils.isEmpty(url)) {
            currentUrl = null;
        }
        //当前url不为空，但是新url为空,加载默认图
        else if (TextUtils.isEmpty(url)) {
            currentUrl = null;
        }
        //当前url和现url不一样，加载网络
        else if (TextUtils.isEmpty(currentUrl) || !currentUrl.equals(url)) {
            loadNetPic = true;
        }
        //当前url和现url一样，不加载网络
        else {
            return false;
        }

        setBitmapOrNull(transformedDefaultBitmap);
        return loadNetPic;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTipIcon(canvas);
    }

    public void setAnim(int drawableResId, boolean oneShot) {
        setImageResource(drawableResId);
        // The resource must be an AnimationDrawable or this cast fails; stopping first makes the
        // animation restart from its first frame.
        AnimationDrawable anim = (AnimationDrawable) getDrawable();
        anim.setOneShot(oneShot);
        if (anim.isRunning()) {
            anim.stop();
        }
        anim.start();
    }

    public void setBuryName(String buryName) {
        this.setBuryName(buryName, null);
    }

    public void setBuryName(String buryName, Properties properties) {
        this.buryName = buryName;
        this.buryProperties = properties;
    }

    /**
     * 设置点击后的关闭动画
     *
     * @param animation           动画
     * @param durationCloseTimeMs 以毫秒为单位的延迟时间
     */
    public void setDurationCloseAnimation(Animation animation, int durationCloseTimeMs) {
        this.durationCloseAnimation = animation;
        this.durationCloseTime = durationCloseTimeMs;
    }

    public void setEnable(boolean bEnable) {
        if (bEnable) {
            // Alpha on a 0–255 scale: 77 is about 30% opacity for the disabled look.
            setAlpha(255);
        } else {
            setAlpha(77);
        }
    }

    public void setImageUrl(String url) {
        this.setImageUrl(url, null, null);
    }

    public void setImageUrl(String url, int defaultImage) {
        this.setImageUrl(url, defaultImage, null);
    }

    //defaultImage: 默认图片资源
    public void setImageUrl(String url, int defaultImage, BitmapTransform transform) {
        // The tag is set first so that pending results for the previous URL are discarded.
        setTag(url);
        Bitmap transformedDefaultBitmap = null;
        if (defaultImage != 0) {
            // Falls back to "" if the package lookup throws, so the cache key becomes just the
            // resource id.
            String packageName = "";
            try {
                packageName = this.getResources().getResourcePackageName(defaultImage);
            } catch (Exception ignored) {

            }
                ImageCache imageCache = ImageCache.getInstance();
                String key = String.valueOf(defaultImage) + packageName;

                // The cache holds the untransformed bitmap; the transform below is applied again
                // on each call.
                transformedDefaultBitmap = imageCache.getBitmap(key);
                if (transformedDefaultBitmap == null) {
                    //缓存中没有则从资源文件中加载默认图
                    transformedDefaultBitmap = BitmapFactory.decodeResource(getContext().getResources(), defaultImage);
                }
                imageCache.saveBitmap(key, transformedDefaultBitmap);
        }
        if (transformedDefaultBitmap != null && transform != null) {
            transformedDefaultBitmap = transform.transform(transformedDefaultBitmap);
        }
        //当前url和现url一样，不加载网络图
        if (updateUrl(url, transformedDefaultBitmap)) {
            loadImage(url, transform, defaultImage, transformedDefaultBitmap);
        }
    }

    /**
     * With updateImmediatelyFromCache, a cache hit skips the default image and the loader; a miss
     * falls through with loadingImage as the default.
     */
    public void setImageUrl(String url, int loadingImage, boolean updateImmediatelyFromCache) {
        if (updateImmediatelyFromCache) {
            Bitmap cacheImage = imageLoader.getCachedBitmap(url);
            // A cache hit is shown at once. The tag is set to the url and currentUrl is cleared.
            if (cacheImage != null) {
                setTag(url);
                setImageWithTransform(cacheImage, null);
                return;
            }
        }
        this.setImageUrl(url, loadingImage, null);
    }

    public void setImageUrl(String url, Bitmap defaultBitmap) {
        this.setImageUrl(url, defaultBitmap, null);
    }

    public void setImageUrl(String url, Bitmap defaultBitmap, BitmapTransform transform) {
        setTag(url);

        Bitmap transfromedBitmap = defaultBitmap;
        // The default bitmap is transformed only when a transform is given; otherwise it is used
        // as is.
        if (defaultBitmap != null && transform != null) {
            transfromedBitmap = transform.transform(defaultBitmap);
        }
        //当前url和现url一样，不加载网络图
        if (updateUrl(url, transfromedBitmap)) {
            // Passes 0 as the resource id, so a failed load falls back only to the transformed
            // default bitmap, or leaves the image as it is when there is none.
            loadImage(url, transform, 0, transfromedBitmap);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }

    /**
     * 显示提示小图标
     */
    public void setTipShow(boolean bShow) {
        // invalidate forces onDraw so the badge appears or disappears at once.
        this.tipShown = bShow;
        this.invalidate();
    }

}
