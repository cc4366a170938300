/*
 * Checks that APPBinder notifies an observer once when the mode changes, not again for the same
 * mode, and not after the observer is removed.
 */
package com.talrinor.payment.quanotor.core.ui;

import static org.junit.Assert.assertEquals;

import com.talrinor.payment.quanotor.util.theme.APPBinder;
import com.talrinor.payment.quanotor.util.theme.IFeatureChange;
import com.talrinor.payment.quanotor.util.theme.UIContralUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ThemeModeTest {

	@Test
	public void switchingTheModeReachesAnObserver() {
		final List<Integer> seen = new ArrayList<>();
		IFeatureChange observer = new IFeatureChange() {
			@Override
			public void onFeatureChange(int mode) {
				seen.add(mode);
			}
		};
		// A shared instance, so the finally block removes the observer and restores light mode
		// even when a step fails.
		APPBinder binder = UIContralUtil.getInstance().getAppBinder();
		binder.addObserver(observer);
		try {
			binder.setMode(APPBinder.MODE_DARK);
			binder.setMode(APPBinder.MODE_DARK);
			binder.deleteObserver(observer);
			binder.setMode(APPBinder.MODE_LIGHT);
		} finally {
			binder.deleteObserver(observer);
			binder.setMode(APPBinder.MODE_LIGHT);
		}
		// Once for the change; not again for the same mode, nor after the observer left.
		assertEquals(1, seen.size());
		assertEquals(APPBinder.MODE_DARK, (int) seen.get(0));
		assertEquals(APPBinder.MODE_LIGHT, binder.getUiMode());
	}
}
