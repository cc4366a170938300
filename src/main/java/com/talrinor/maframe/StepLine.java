package com.talrinor.maframe;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one step from being taken twice in a row: the same step is refused while it was added
 * less than {@link #INTERVAL} ms ago (a double tap sends one request).
 */
public class StepLine {

	public static final long INTERVAL = 500;

	private static final StepLine sInstance = new StepLine();

	private final Map<String, Long> mSteps = new HashMap<String, Long>();

	public static StepLine getInstance() {
		return sInstance;
	}

	public synchronized boolean add(String step) {
		long now = System.nanoTime() / 1000000L;
		Long last = mSteps.get(step);
		if (last != null && now - last < INTERVAL) {
			return false;
		}
		mSteps.put(step, now);
		return true;
	}
}
