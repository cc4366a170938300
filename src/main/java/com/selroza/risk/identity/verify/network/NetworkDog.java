/*
 * Gates work on connectivity and shows a short no-network toast. tryRun runs exactly one of its
 * two runnables, chosen by NetworkUtil.isNetworkAvailable, and showNoInternetDialog posts a short
 * toast to the main thread rather than showing a dialog.
 */
package com.selroza.risk.identity.verify.network;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class NetworkDog {

    public static void tryRun(Activity activity, Runnable noNetwork, Runnable withNetwork) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            noNetwork.run();
        } else {
            withNetwork.run();
        }
    }


    public static void showNoInternetDialog(Activity activity) {

        // Returns without showing anything when the activity is null or already finishing.
        if (activity == null || activity.isFinishing()) {
            if (Build.VERSION.SDK_INT >= 17 && activity != null && activity.isDestroyed()) {
                return;
            }
            return;
        }

        // Posting to the main looper lets this be called from any thread, because a toast must be
        // shown from a thread with a looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showNoInternetToastImpl(activity);
            }
        });
    }

    static void showNoInternetToastImpl(final Activity activity) {

        Toast.makeText(activity, "网络开小差,请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
