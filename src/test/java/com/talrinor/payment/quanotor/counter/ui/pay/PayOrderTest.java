package com.talrinor.payment.quanotor.counter.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.JDPay;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.counter.entity.CPOrderPayParam;
import com.talrinor.payment.quanotor.counter.protocol.CounterProtocol;
import com.talrinor.payment.quanotor.counter.ui.paycheckbirthday.PayCheckBirthdayFragment;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.PayCheckPasswordFragment;
import com.talrinor.payment.quanotor.counter.ui.paysuccessset.PaySuccessSetFragment;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSFragment;
import com.talrinor.payment.quanotor.util.crypto.EncryptTool;
import com.talrinor.payment.quanotor.widget.input.CPXInput;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import payserver.CounterActions;
import payserver.StandInPayServer;

/** Paying an order through JDPay.pay as the host calls it, from the pay-info page on. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {

    private StandInPayServer server;
    private CounterActions account;
    private CounterActivity counter;

    @Before
    public void setUp() throws Exception {
        server = StandInPayServer.start();
        account = CounterActions.register(server).channel("CARD-3", "储蓄卡(3333)").password("135790");
        EncryptTool.publicKey = account.publicKey();
        RunningContext.URL_COUNTER = server.baseUrl();
        RunningContext.URL_COUNTER_EXTERNAL = server.baseUrl();
        CounterProtocol.getInstance();
        // the entry takes one call a second
        Thread.sleep(1100);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void run(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 10; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** the host pays an order; the user presses pay on the pay-info page and types the password, which pays once complete */
    private void payWithPassword(String password) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CPOrderPayParam order = new CPOrderPayParam();
        order.appId = "shop";
        order.payParam = "{\"orderId\":\"P-9\",\"amount\":\"19.90\"}";
        order.setSessionKey("session-9");
        JDPay.pay(host, order);
        counter = Robolectric.buildActivity(CounterActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        run(300);
        counter.findViewById(R.id.jdpay_payinfo_btn_sure).performClick();
        run(300);
        assertTrue(page() instanceof PayCheckPasswordFragment);
        ((EditText) counter.findViewById(R.id.input_mobile_paypwd)).setText(password);
        run(2000);
    }

    private Fragment page() {
        return counter.getSupportFragmentManager().findFragmentById(R.id.jdpay_fragment_container);
    }

    /** the success page shows the amount paid; its finish hands the result to the host */
    private void finishOnTheSuccessPage() throws InterruptedException {
        assertTrue(page() instanceof PaySuccessSetFragment);
        assertEquals("19.90", ((TextView) counter.findViewById(R.id.jdpay_pay_success_amount)).getText().toString());
        ((CPTitleBar) counter.findViewById(R.id.jdpay_paysuccess_setmobile_title)).getTitleRightBtn().performClick();
        run(300);
    }

    private String result() {
        return shadowOf(counter).getResultIntent().getStringExtra("jdpay_Result");
    }

    @Test
    public void theRightPasswordPaysAndTheHostGetsSuccess() throws Exception {
        payWithPassword("135790");
        finishOnTheSuccessPage();
        assertTrue(counter.isFinishing());
        assertEquals(1024, shadowOf(counter).getResultCode());
        assertTrue(result().contains("JDP_PAY_SUCCESS"));
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndThePageStays() throws Exception {
        payWithPassword("000000");
        assertEquals("支付密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(counter.isFinishing());
        assertTrue(page() instanceof PayCheckPasswordFragment);
    }

    @Test
    public void anSmsStepTakesTheRightCodeAndRefusesAWrongOne() throws Exception {
        account.smsCode("246810");
        payWithPassword("135790");
        assertTrue(page() instanceof PaySMSFragment);
        CPXInput code = counter.findViewById(R.id.cp_checkcode_sms);

        code.setText("111111");
        run(300);
        counter.findViewById(R.id.jdpay_sms_sure_btn).performClick();
        run(1000);
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(counter.isFinishing());

        code.setText("246810");
        run(300);
        counter.findViewById(R.id.jdpay_sms_sure_btn).performClick();
        run(2000);
        assertTrue(page() instanceof PaySuccessSetFragment);
    }

    @Test
    public void aPendingPaymentIsPolledUntilItEnds() throws Exception {
        account.pending(2);
        payWithPassword("135790");
        run(2500);
        assertEquals(2, server.received("asyncQueryStatus").size());
        assertTrue(page() instanceof PaySuccessSetFragment);
    }

    @Test
    public void aBirthdayCheckAnswerOpensThatPage() throws Exception {
        account.birthday("19900101");
        payWithPassword("135790");
        assertTrue(page() instanceof PayCheckBirthdayFragment);
    }
}
