/*
 * Runs the order payment counter end to end under Robolectric, starting from the host's JDPay.pay
 * call. Each test may first adjust the account that CounterTestBase provides. payWithPassword then
 * starts a bare host activity, pays the order, opens the counter, presses pay and types the
 * password. Tests check the page shown, the latest toast, the requests the server received, or the
 * result given back to the host. Account settings such as smsCode, pending or birthday are made
 * before payWithPassword, so the server's answer to the password already reflects them.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.JDPay;
import com.talrinor.payment.quanotor.counter.ui.paycheckbirthday.PayCheckBirthdayFragment;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.PayCheckPasswordFragment;
import com.talrinor.payment.quanotor.counter.ui.paysuccessset.PaySuccessSetFragment;
import com.talrinor.payment.quanotor.counter.ui.sms.NotReceiveSmsCodeFragment;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSFragment;
import com.talrinor.payment.quanotor.widget.input.CPXInput;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Paying an order through JDPay.pay as the host calls it, from the pay-info page on. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest extends CounterTestBase {

    /**
     * Every test starts from an account with one card channel and the pay password 135790, the
     * password the success cases type.
     */
    @Before
    public void setUpTheAccount() {
        account.channel("CARD-3", "储蓄卡(3333)").password("135790");
    }

    /** the host pays an order; the user presses pay on the pay-info page and types the password, which pays once complete */
    private void payWithPassword(String password) throws Exception {
        // A bare activity plays the host; JDPay.pay starts the counter from it, and startCounter
        // takes up that counter.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JDPay.pay(host, order("shop", "{\"orderId\":\"P-9\",\"amount\":\"19.90\"}", "session-9"));
        startCounter(host, 300);
        // The pay-info page's sure button leads on to the password step, and run(300) lets that
        // page appear before the password is typed.
        counter.findViewById(R.id.jdpay_payinfo_btn_sure).performClick();
        run(300);
        typePassword(password);
    }

    @Test
    public void theRightPasswordPaysAndTheHostGetsSuccess() throws Exception {
        payWithPassword("135790");
        // finishOnTheSuccessPage returns the amount the success page shows, which must match the
        // order's 19.90.
        assertEquals("19.90", finishOnTheSuccessPage());
        assertTrue(counter.isFinishing());
        // A finishing counter, its result code and a success status in the result together show
        // the host got a completed payment, not a cancel.
        assertEquals(1024, shadowOf(counter).getResultCode());
        assertTrue(result().contains("JDP_PAY_SUCCESS"));
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndThePageStays() throws Exception {
        payWithPassword("000000");
        // The toast carries the server's error for the wrong password, and the counter stays on
        // the password page so the user can try again.
        assertEquals("支付密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(counter.isFinishing());
        assertTrue(page() instanceof PayCheckPasswordFragment);
    }

    @Test
    public void theSmsStepsNotReceivedPageOutlivesARotation() throws Exception {
        // With an SMS code set on the account, the right password leads to the SMS step instead of
        // straight to success.
        account.smsCode("246810");
        payWithPassword("135790");
        counter.findViewById(R.id.jdpay_txt_not_receive_sms_code).performClick();
        run(300);
        assertTrue(page() instanceof NotReceiveSmsCodeFragment);

        // recreate() rebuilds the activity as a rotation does; the old instance is gone, so
        // counter is reassigned to the new one.
        counter = counterController.recreate().get();
        run(300);
        assertTrue(page() instanceof NotReceiveSmsCodeFragment);
    }

    @Test
    public void anSmsStepTakesTheRightCodeAndRefusesAWrongOne() throws Exception {
        account.smsCode("246810");
        payWithPassword("135790");
        assertTrue(page() instanceof PaySMSFragment);
        CPXInput code = counter.findViewById(R.id.cp_checkcode_sms);

        // A wrong code comes first: the server's error is toasted and the counter stays open, so
        // the same input is used again.
        code.setText("111111");
        run(300);
        counter.findViewById(R.id.jdpay_sms_sure_btn).performClick();
        run(1000);
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(counter.isFinishing());

        // The right code then completes the payment; run(2000) gives the request and the page
        // change time to finish.
        code.setText("246810");
        run(300);
        counter.findViewById(R.id.jdpay_sms_sure_btn).performClick();
        run(2000);
        assertTrue(page() instanceof PaySuccessSetFragment);
    }

    @Test
    public void aPendingPaymentIsPolledUntilItEnds() throws Exception {
        // With pending(2), the test expects exactly two asyncQueryStatus polls within 2.5 s before
        // the success page shows.
        account.pending(2);
        payWithPassword("135790");
        run(2500);
        assertEquals(2, server.received("asyncQueryStatus").size());
        assertTrue(page() instanceof PaySuccessSetFragment);
    }

    @Test
    public void aBirthdayCheckAnswerOpensThatPage() throws Exception {
        // A birthday on the account turns the answer to the password into a birthday check, so the
        // counter opens that page instead of finishing.
        account.birthday("19900101");
        payWithPassword("135790");
        assertTrue(page() instanceof PayCheckBirthdayFragment);
    }
}
