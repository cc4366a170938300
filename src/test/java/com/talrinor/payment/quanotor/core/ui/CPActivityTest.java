/*
 * Hosts LineFragment in TestCPActivity and checks two things: that the first fragment is shown in
 * the activity's container with the title bar and shared UI data, and how back presses pass
 * through the fragment before they close the activity. LineFragment counts back presses and
 * consumes the first backsToConsume of them.
 */
package com.talrinor.payment.quanotor.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CPActivityTest {

	/** Shows one line; consumes back as many times as it is told to. */
	public static class LineFragment extends CPFragment {
		/**
		 * Counts every back press the fragment has received, whether consumed or not.
		 */
		int backPresses = 0;
		int backsToConsume = 0;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			TextView view = new TextView(inflater.getContext());
			view.setText("第一页");
			return view;
		}

		@Override
		protected boolean onBackPressed() {
			backPresses++;
			// Consumes while the count is still within the limit. With backsToConsume 1, the first
			// press returns true and the second returns false.
			return backPresses <= backsToConsume;
		}
	}

	private TestCPActivity startWithFragment(LineFragment fragment) {
		TestCPActivity activity = Robolectric.buildActivity(TestCPActivity.class).setup().get();
		activity.startFirstFragment(fragment);
		// Runs the posted fragment transaction, so the fragment is attached and its view is in the
		// container before any check.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void showsTitleBarAndFirstFragment() {
		LineFragment fragment = new LineFragment();
		TestCPActivity activity = startWithFragment(fragment);

		assertEquals(View.VISIBLE, activity.titleBar.getVisibility());
		assertEquals(TestCPActivity.TITLE, activity.titleBar.getTitleTxt().getText().toString());
		assertTrue(fragment.isVisible());
		assertSame(activity, fragment.getCurrentActivity());
		assertSame(activity.mUIData, fragment.mUIData);
		// The fragment's view must be the first child of the container that the activity creates
		// under this id.
		TextView shown = (TextView) ((ViewGroup) activity.findViewById(com.jd.lib.quanotor.R.id.jdpay_fragment_container)).getChildAt(0);
		assertEquals("第一页", shown.getText().toString());
	}

	@Test
	public void backGoesThroughTheFragmentFirst() {
		LineFragment fragment = new LineFragment();
		fragment.backsToConsume = 1;
		TestCPActivity activity = startWithFragment(fragment);

		activity.onBackPressed();
		assertEquals(1, fragment.backPresses);
		assertFalse(activity.isFinishing());

		// Not consumed this time and nothing on the back stack: the activity closes.
		activity.onBackPressed();
		assertEquals(2, fragment.backPresses);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backSkipsAFragmentThatIsNoCPFragment() {
		LineFragment fragment = new LineFragment();
		fragment.backsToConsume = 1;
		TestCPActivity activity = startWithFragment(fragment);
		// Adds a fragment that is not a CPFragment; the back press must still reach LineFragment
		// and be consumed there.
		activity.getSupportFragmentManager().beginTransaction()
				.add(new Fragment(), "plain").commitNow();

		activity.onBackPressed();
		assertEquals(1, fragment.backPresses);
		assertFalse(activity.isFinishing());
	}
}
