/*
 * Process-wide singleton that owns the APPBinder holding the SDK's light/dark mode, and paints an
 * activity's status bar from that mode. getInstance creates it lazily. setStatusBar reads the mode
 * at call time, so the bar does not follow later mode changes by itself.
 */
package com.talrinor.payment.quanotor.util.theme;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 主题控制：持有与宿主的主题绑定，并按当前模式设置状态栏
 */
public class UIContralUtil {

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile UIContralUtil sInstance;

    /**
     * Never null: without a host binder the SDK keeps its own mode here.
     */
    private final APPBinder mAppBinder = new APPBinder();

    private UIContralUtil() {
    }

    public static UIContralUtil getInstance() {
        // Checked once without the lock for speed and again inside it, so two racing threads still
        // create only one instance.
        if (sInstance == null) {
            synchronized (UIContralUtil.class) {
                if (sInstance == null) {
                    sInstance = new UIContralUtil();
                }
            }
        }
        return sInstance;
    }

    public APPBinder getAppBinder() {
        return mAppBinder;
    }

    /**
     * 按当前模式设置状态栏：深色模式为黑底浅色图标，浅色模式为白底深色图标（API 23起）
     */
    public void setStatusBar(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        boolean dark = mAppBinder.getUiMode() == APPBinder.MODE_DARK;
        // The window must draw the system bar background, and the translucent flag must be
        // removed, for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Below API 23 the icons are always light, so a white bar would hide them: keep it black.
        if (!dark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(Color.WHITE);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.setStatusBarColor(Color.BLACK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = window.getDecorView();
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }
}
