/*
 * Tracks this app's own traffic by its uid between start and end: start records the uid's received
 * plus sent bytes as a baseline and schedules a timer that fires every second after a one-second
 * delay.
 */
package com.branorio.bury.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.Timer;
import java.util.TimerTask;

public class TrafficController {

    private final long delay = 1000;
    private final long period = 1000;
    private long startBytes = 0;
    private long lastBytes = 0;
    private Timer timer = null;
    private OnTrafficListener trafficListener;

    private int uid = 0;

    public TrafficController(Context context) {
        // With a null context uid stays 0, so counts are read for uid 0 instead.
        if (null != context) {
            ApplicationInfo info = context.getApplicationInfo();
            uid = info.uid;
        }
    }

    /**
     * 开始统计流量
     */
    public void start() {
        if (timer == null) {
            // Both counters begin at the same snapshot, so a delta against either is zero at
            // first.
            lastBytes = startBytes = TrafficUtils.getUidRxBytes(uid) + TrafficUtils.getUidTxBytes(uid);

            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {

                }
            }, delay, period);
        }
    }

    /**
     * 结束统计，停止计时器
     */
    public void end() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setTrafficListener(OnTrafficListener trafficListener) {
        this.trafficListener = trafficListener;
    }

}
