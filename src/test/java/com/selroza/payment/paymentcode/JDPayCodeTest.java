package com.selroza.payment.paymentcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.selroza.payment.paymentcode.ui.PaymentCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The host opens the payment code: a param without the account's pin opens nothing, a whole one opens the code screen. */
@RunWith(RobolectricTestRunner.class)
public class JDPayCodeTest {

    @Test
    public void theEntryChecksItsParamAndOpensThePaymentCodeScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JDPayCodeParam param = new JDPayCodeParam();
        param.source = JDPayCodeParam.JDMALL;

        JDPayCode.openPayCode(host, param, null);
        assertEquals("JdPin为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivityForResult());

        param.jdId = "pin-8";
        JDPayCode.openPayCode(host, param, null);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PaymentCodeActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(100, started.requestCode);
    }
}
