package com.talrinor.payment.quanotor.util.payloading.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.util.JDPayDeviceUtil;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.payloading.SmallCircleView;
import com.talrinor.payment.quanotor.util.payloading.interf.CircleListner;
import com.talrinor.payment.quanotor.util.payloading.interf.IJdPayCircleListener;

/**
 * The paying dialog: one shared dialog with a turning circle, shown while a payment runs. When the
 * payment succeeds, setPayOK closes the circle and the listener set through
 * setCircleFinishListenner is told once the circle is full; the caller then closes the dialog.
 */
public class JDPayLoadingDialog {

    /**
     * Whether the next show covers the whole screen (true) or only a small box in the middle.
     */
    public static boolean FULL_SCREEN = true;

    private static Dialog sDialog;
    private static SmallCircleView sCircle;
    private static IJdPayCircleListener sFinishListener;

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private JDPayLoadingDialog() {
    }

    /**
     * Shows the dialog over the activity, unless one is already showing or the activity is going
     * away.
     */
    public static void show(Activity activity) {
        if (activity == null || activity.isFinishing() || JDPayDeviceUtil.isDestroyed(activity, false)) {
            return;
        }
        if (sDialog != null && sDialog.isShowing()) {
            return;
        }
        sFinishListener = null;
        Dialog dialog = new Dialog(activity, FULL_SCREEN ? R.style.Dialog_Fullscreen : R.style.QuanoTorDialogNoTitleBar);
        View view = LayoutInflater.from(activity).inflate(FULL_SCREEN ? R.layout.jdpay_loading_full : R.layout.jdpay_loading, null);
        SmallCircleView circle = (SmallCircleView) view.findViewById(R.id.jdpay_loading);
        circle.setCircleListner(new CircleListner() {
            @Override
            public void finish() {
                notifyFinished();
            }
        });
        dialog.setContentView(view);
        // Only close or the finished circle ends it; back does nothing.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        sDialog = dialog;
        sCircle = circle;
        dialog.show();
        circle.startAnimation();
    }

    /**
     * The payment succeeded: closes the circle. Without a dialog the listener is told at once
     * (after the current call returns, so a listener set right after this call is the one told).
     */
    public static void setPayOK() {
        if (sDialog != null && sDialog.isShowing() && sCircle != null) {
            sCircle.completeAnimation();
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyFinished();
                }
            });
        }
    }

    /**
     * The listener told once the circle is full after setPayOK.
     */
    public static void setCircleFinishListenner(IJdPayCircleListener listener) {
        sFinishListener = listener;
    }

    /**
     * Dismisses the dialog; does nothing when none is showing.
     */
    public static void close() {
        try {
            if (sCircle != null) {
                sCircle.stopAnimation();
            }
            if (sDialog != null && sDialog.isShowing()) {
                sDialog.dismiss();
            }
        } catch (Exception e) {
            // The activity may already be gone with its window.
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, e.getMessage());
        }
        sDialog = null;
        sCircle = null;
    }

    private static void notifyFinished() {
        // Told once: the listener is cleared before it runs.
        IJdPayCircleListener listener = sFinishListener;
        sFinishListener = null;
        if (listener != null) {
            listener.isFinished(true);
        }
    }
}
