/*
 * Shows a CPDialog with a message and ok and cancel buttons before each test, then checks the
 * shown views, and that each button calls its own listener and dismisses the dialog. Clicks are
 * recorded by name in a shared list, so a test can see which listener ran and how often.
 */
package com.talrinor.payment.quanotor.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.quanotor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CPDialogTest {

	/**
	 * JUnit builds a new instance for each test, so the list starts empty every time.
	 */
	private final List<String> clicks = new ArrayList<>();
	private CPDialog dialog;

	/**
	 * Returns a listener that appends the given name, so the count and order of clicks can be
	 * asserted.
	 */
	private View.OnClickListener record(final String name) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicks.add(name);
			}
		};
	}

	@Before
	public void showDialog() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		dialog = new CPDialog(activity);
		dialog.setMsg("确定放弃本次付款吗？");
		dialog.setOkButton("继续支付", record("ok"));
		dialog.setCancelButton("放弃", record("cancel"));
		dialog.show();
	}

	@Test
	public void showsItsMessageAndButtons() {
		Dialog shown = ShadowDialog.getLatestDialog();
		// The dialog Robolectric saw shown must be this same CPDialog.
		assertSame(dialog, shown);
		assertTrue(shown.isShowing());
		TextView msg = (TextView) shown.findViewById(R.id.txt_msg);
		assertEquals(View.VISIBLE, msg.getVisibility());
		assertEquals("确定放弃本次付款吗？", msg.getText().toString());
		// no title was set
		assertEquals(View.GONE, shown.findViewById(R.id.txt_title_tip).getVisibility());
		assertEquals("继续支付", ((TextView) shown.findViewById(R.id.jdpay_cpdialog_btn_ok)).getText().toString());
		assertEquals("放弃", ((TextView) shown.findViewById(R.id.jdpay_cpdialog_btn_cancel)).getText().toString());
	}

	@Test
	public void okButtonCallsItsListenerAndCloses() {
		dialog.findViewById(R.id.jdpay_cpdialog_btn_ok).performClick();
		// Exactly one click is recorded, it is the ok listener's, and the dialog is no longer
		// showing.
		assertEquals(1, clicks.size());
		assertEquals("ok", clicks.get(0));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cancelButtonCallsItsListenerAndCloses() {
		dialog.findViewById(R.id.jdpay_cpdialog_btn_cancel).performClick();
		assertEquals(1, clicks.size());
		assertEquals("cancel", clicks.get(0));
		assertFalse(dialog.isShowing());
	}
}
