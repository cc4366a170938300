/*
 * Drives each external entry of the counter, from the host's call to the page or result that
 * follows. A host activity, or the entry activity built by entry(), records a started intent;
 * startCounter builds the counter from it and runs the main looper. The test then checks the page
 * on top, the requests the server recorded, or the result handed back. The @Before adds a card
 * channel and an order of 66.00 to the account the base class registers. The @After clears the
 * static RunningContext.VERIFY_TYPE.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jd.lib.quanotor.JDPayActivity;
import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.JDPay;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.counter.entity.AccessParam;
import com.talrinor.payment.quanotor.counter.entity.JDPBindCardParam;
import com.talrinor.payment.quanotor.counter.entity.JDPOpenPayParam;
import com.talrinor.payment.quanotor.counter.ui.card.CardFragment;
import com.talrinor.payment.quanotor.counter.ui.cardInfo.CardInfoFragment;
import com.talrinor.payment.quanotor.counter.ui.login.LoginFragment;
import com.talrinor.payment.quanotor.counter.ui.paymentinfo.PayInfoFragment;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The entries of external orders, front verify and card binding, from the host's call to the page or result the answer names. */
@RunWith(RobolectricTestRunner.class)
public class ExternalEntryTest extends CounterTestBase {

    @Before
    public void setUpTheAccount() {
        account.channel("CARD-5", "储蓄卡(5555)").order("M-1", "O-1", "66.00");
    }

    @After
    public void tearDown() {
        // VERIFY_TYPE is a static field, so whatever the front-verify entry left in it would
        // otherwise carry into the next test in the same process.
        RunningContext.VERIFY_TYPE = "";
    }

    private void assertPayInfoOfTheOrder() {
        assertTrue(page() instanceof PayInfoFragment);
        assertEquals("66.00", ((TextView) counter.findViewById(R.id.jdpay_payinfo_txt_amount)).getText().toString());
    }

    /**
     * Finds the view through the whole activity, not just the top page, then runs 800 ms so the
     * request and page change the click starts have settled.
     */
    private void click(int viewId) throws InterruptedException {
        counter.findViewById(viewId).performClick();
        run(800);
    }

    @Test
    public void anOpenPayLogsInWithTheSmsCodeAndShowsTheOrder() throws Exception {
        // The account logs in only with this phone and code "864209"; the first attempt below uses
        // "111111" to get the wrong-code answer.
        account.login("13800000000", "864209");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JDPOpenPayParam order = new JDPOpenPayParam();
        order.merchant = "M-1";
        order.orderId = "O-1";
        order.source = "shop";
        order.sessionKey = "session-o";
        JDPay.openPay(host, order);
        startCounter(host, 500);
        assertTrue(page() instanceof LoginFragment);
        // The open-pay order's session key must reach the server on the first visitControl
        // request.
        assertEquals("session-o", server.received("visitControl").get(0).get("sessionKey").getAsString());

        type(R.id.jdpay_login_phone, "13800000000");
        click(R.id.btn_sms_send);
        type(R.id.jdpay_login_sms, "111111");
        click(R.id.btn_sure);
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // A wrong code keeps the login page on top, and the same fields then take the right code.
        assertTrue(page() instanceof LoginFragment);

        type(R.id.jdpay_login_sms, "864209");
        click(R.id.btn_sure);
        assertPayInfoOfTheOrder();
    }

    @Test
    public void anAccessShowsTheOrderBehindTheMerchantsOrder() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AccessParam access = new AccessParam();
        access.setMerchant("M-1");
        access.setOrderId("O-1");
        access.setSource("shop");
        access.setSessionKey("session-a");
        access.setSignData("signed");
        JDPay.access(host, access);
        startCounter(host, 500);
        assertPayInfoOfTheOrder();
        // The access entry goes straight to pay-info with no login, sending its session key on
        // preparePay.
        assertEquals("session-a", server.received("preparePay").get(0).get("sessionKey").getAsString());
    }

    @Test
    public void aFrontVerifyReturnsItsStatusToTheHost() throws Exception {
        // Extras come as name, value pairs, since entry() reads extras[i + 1] after each name; an
        // odd count would run past the array.
        JDPayActivity entry = entry("JDPAY_FRONT_VERIFY_PAY", "SESSIONKEY", "session-v", "JDPAY_CODE_SOURCE", "shop",
                "ACCOUNT_MODE", "JD", "JDPAY_PAYMENT_CODE", "PC-1", "JDPAY_REQUUREUUID", "uuid-7", "JDPAY_VERIFY_TYPE", "pwd");
        ShadowActivity.IntentForResult started = startCounter(entry, 500);
        // The front verify shows no page: the counter finishes at once with result code 1025.
        assertTrue(counter.isFinishing());
        assertEquals(1025, shadowOf(counter).getResultCode());

        // The counter's result is handed to the entry by hand. The entry must then pass on the
        // same code 1025 and a result naming success and the uuid it was given.
        shadowOf(entry).receiveResult(started.intent, 1025, shadowOf(counter).getResultIntent());
        assertEquals(1025, shadowOf(entry).getResultCode());
        String result = shadowOf(entry).getResultIntent().getStringExtra("jdpay_Result");
        assertTrue(result, result.contains("JDP_VERIFY_SUCCESS") && result.contains("uuid-7"));
    }

    @Test
    public void aCardIsBoundThroughTheSmsStep() throws Exception {
        // The card bind's SMS step accepts only this code.
        account.cardCode("135246");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JDPBindCardParam bind = new JDPBindCardParam();
        bind.token = "PAYCODE-T";
        bind.bizTokenKey = "jdpay";
        JDPay.bindCard(host, bind);
        // The bind entry starts the counter for result with request code 1051.
        assertEquals(1051, startCounter(host, 500).requestCode);
        assertTrue(page() instanceof CardFragment);

        type(R.id.jdpay_input_cardnum, "6225880012345678");
        type(R.id.jdpay_input_card_holder, "张三");
        click(R.id.btn_next);
        assertTrue(page() instanceof CardInfoFragment);

        type(R.id.jdpay_input_mobile, "13900000000");
        ((CheckBox) counter.findViewById(R.id.jdpay_bank_protocol_check)).setChecked(true);
        click(R.id.btn_next);
        assertTrue(page() instanceof PaySMSFragment);

        type(R.id.cp_checkcode_sms, "135246");
        click(R.id.jdpay_sms_sure_btn);
        // The right SMS code ends the bind: the counter finishes with a pay-success result.
        assertTrue(counter.isFinishing());
        assertTrue(result().contains("JDP_PAY_SUCCESS"));
    }

    @Test
    public void theCodeCounterShowsTheOrderTheCodeNames() throws Exception {
        // The code counter takes the order id in JDPAY_CODE. Its account pin goes to the server as
        // the session key of qrVisitControl.
        JDPayActivity entry = entry("JDPAY_COUNTER_CODE", "ACCOUNT_PIN", "pin-c", "JDPAY_CODE_SOURCE", "shop",
                "JDPAY_CODE", "O-1", "ACCOUNT_MODE", "JD");
        startCounter(entry, 500);
        assertPayInfoOfTheOrder();
        assertEquals("pin-c", server.received("qrVisitControl").get(0).get("sessionKey").getAsString());
    }
}
