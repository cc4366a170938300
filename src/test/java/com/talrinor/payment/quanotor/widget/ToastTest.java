/*
 * Checks that SDKToast shows text given directly or through a string resource id, reading the
 * shown text from Robolectric's toast record.
 */
package com.talrinor.payment.quanotor.widget;

import static org.junit.Assert.assertEquals;

import com.branorio.sdk.ui.SDKToast;
import com.jd.lib.quanotor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastTest {

	@Before
	public void init() {
		// SDKToast is given the application before any show, once before each test.
		SDKToast.init(RuntimeEnvironment.getApplication());
	}

	@Test
	public void showsItsText() {
		SDKToast.show("网络异常，请稍后再试");
		assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showsTheStringOfAnId() {
		SDKToast.show(R.string.error_net_unconnect);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_net_unconnect),
				ShadowToast.getTextOfLatestToast());
	}
}
