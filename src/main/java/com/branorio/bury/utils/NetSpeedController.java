/*
 * Samples device-wide traffic for a speed measurement: start records a baseline and schedules a
 * repeating timer, and end cancels it.
 */
package com.branorio.bury.utils;

import java.util.Timer;
import java.util.TimerTask;

public class NetSpeedController {

	private final long delay = 1000;
	private final long period = 2000;
	private long totalBytes = 0;
	private long startTime = 0;
	private Timer timer = null;
	private OnNetSpeedListener speedListener;

	/**
	 * 开始计算网速
	 */
	public void start() {
		// The null check makes repeated start calls no-ops; once end clears the timer, start takes
		// a fresh byte baseline and a start time in whole seconds.
		if (timer == null) {
			totalBytes = TrafficUtils.getTotalTxBytes()
					+ TrafficUtils.getTotalRxBytes();
			startTime = System.currentTimeMillis() / 1000;

			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, delay, period);
		}
	}

	public void end() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void setNetSpeedListener(OnNetSpeedListener speedListener) {
		this.speedListener = speedListener;
	}

}
