/*
 * Tracks how much this app's uid has sent and received since start and reports the running total
 * to a listener. Every second the timer thread sums TrafficUtils' uid counters. It reports only
 * once the total has grown by more than 1024 units since the last report. The uid comes from the
 * context, or is 0 when the context is null.
 */
package com.talrinor.bury.utils;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class TrafficController {

    private long lastTotalBytes = 0;
    private long startTotalBytes = 0;
    private Timer timer = null;
    private OnTrafficListener listener;
    private final long DELAY_TIME = 1000;
    private final long PERIOD_TIME = 1000;
    private int uid = 0;

    public TrafficController(Context context) {
        if (context != null) uid = context.getApplicationInfo().uid;
    }

    public void start() {
        if (timer == null) {

            lastTotalBytes = startTotalBytes = TrafficUtils.getUidRxBytes(uid) + TrafficUtils.getUidTxBytes(uid);

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    update();
                }
            };

            timer = new Timer();
            timer.schedule(task, DELAY_TIME, PERIOD_TIME);
        }
    }

    public void end() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    final void update(){
        long TotalRxBytes = TrafficUtils.getUidRxBytes(uid) + TrafficUtils.getUidTxBytes(uid);
        // With a start of 5000 and a current total of 6100, the growth of 1100 exceeds 1024, so
        // 1100 is reported and 6100 becomes the new reference.
        if (TotalRxBytes-lastTotalBytes > 1024) {
            lastTotalBytes = TotalRxBytes;
            if (listener != null) {
                listener.currentTraffic(TotalRxBytes - startTotalBytes);
            }
        }
    }

    public void setTrafficListener(OnTrafficListener listener) {
        this.listener = listener;
    }
}
