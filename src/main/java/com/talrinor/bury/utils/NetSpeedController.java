/*
 * Measures combined sent and received device traffic on a java.util.Timer and reports a per-second
 * rate to an optional listener. start takes a baseline and schedules update after 1 second, then
 * every 2 seconds, and does nothing if a timer is running. end cancels the timer, so a later start
 * takes a new baseline. update runs on the timer's thread, and the listener is called there.
 */
package com.talrinor.bury.utils;

import java.util.Timer;
import java.util.TimerTask;

public class NetSpeedController {

    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;
    private Timer timer = null;
    private OnNetSpeedListener listener;
    private final long DELAY_TIME = 1000;
    private final long PERIOD_TIME = 2000;

    public NetSpeedController() {
    }

    public void start() {
        if (timer == null) {

            lastTotalRxBytes = TrafficUtils.getTotalTxBytes()+TrafficUtils.getTotalRxBytes();
            lastTimeStamp = System.currentTimeMillis() / 1000;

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

    public void setNetSpeedListener(OnNetSpeedListener listener) {
        this.listener = listener;
    }

    final void update() {
        long TotalRxBytes = TrafficUtils.getTotalTxBytes()+TrafficUtils.getTotalRxBytes();
        long currentTimeStamp = System.currentTimeMillis()/1000;
        // Timestamps are whole seconds, so the gap can be 0 and the speed then stays 0; totals of
        // 1000 then 1300 over 2 seconds report 150.
        long totalTimeGap =  currentTimeStamp - lastTimeStamp;
        long currentSpeed = 0;
        if(totalTimeGap != 0) {
            currentSpeed = (TotalRxBytes - lastTotalRxBytes)/totalTimeGap;
        }

        lastTimeStamp = currentTimeStamp;
        lastTotalRxBytes = TotalRxBytes;
        if(listener != null) {
            listener.currentSpeed(currentSpeed);
        }
    }
}
