package com.talrinor.payment.quanotor.counter.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jd.lib.quanotor.JDPayActivity;
import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.JDPay;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.counter.entity.AccessParam;
import com.talrinor.payment.quanotor.counter.entity.JDPBindCardParam;
import com.talrinor.payment.quanotor.counter.entity.JDPOpenPayParam;
import com.talrinor.payment.quanotor.counter.protocol.CounterProtocol;
import com.talrinor.payment.quanotor.counter.ui.card.CardFragment;
import com.talrinor.payment.quanotor.counter.ui.cardInfo.CardInfoFragment;
import com.talrinor.payment.quanotor.counter.ui.login.LoginFragment;
import com.talrinor.payment.quanotor.counter.ui.paymentinfo.PayInfoFragment;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSFragment;
import com.talrinor.payment.quanotor.util.crypto.EncryptTool;
import com.talrinor.payment.quanotor.widget.input.CPXInput;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import payserver.CounterActions;
import payserver.StandInPayServer;

/** The entries of external orders, front verify and card binding, from the host's call to the page or result the answer names. */
@RunWith(RobolectricTestRunner.class)
public class ExternalEntryTest {

    private StandInPayServer server;
    private CounterActions account;
    private CounterActivity counter;

    @Before
    public void setUp() throws Exception {
        server = StandInPayServer.start();
        account = CounterActions.register(server).channel("CARD-5", "储蓄卡(5555)").order("M-1", "O-1", "66.00");
        EncryptTool.publicKey = account.publicKey();
        RunningContext.URL_COUNTER = server.baseUrl();
        RunningContext.URL_COUNTER_EXTERNAL = server.baseUrl();
        RunningContext.URL_VISIT_CONTROL = server.baseUrl();
        CounterProtocol.getInstance();
        // the entries take one call a second
        Thread.sleep(1100);
    }

    @After
    public void tearDown() {
        RunningContext.VERIFY_TYPE = "";
        server.stop();
    }

    private static void run(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 10; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private ShadowActivity.IntentForResult startCounter(Activity from) throws InterruptedException {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        counter = Robolectric.buildActivity(CounterActivity.class, started.intent).setup().get();
        run(500);
        return started;
    }

    private JDPayActivity entry(String mode, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JDPayActivity.class).putExtra("JDPAY_ENTRANCE_VERIFY", mode);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(JDPayActivity.class, intent).setup().get();
    }

    private Fragment page() {
        return counter.getSupportFragmentManager().findFragmentById(R.id.jdpay_fragment_container);
    }

    private void assertPayInfoOfTheOrder() {
        assertTrue(page() instanceof PayInfoFragment);
        assertEquals("66.00", ((TextView) counter.findViewById(R.id.jdpay_payinfo_txt_amount)).getText().toString());
    }

    private void type(int viewId, String text) throws InterruptedException {
        ((CPXInput) counter.findViewById(viewId)).setText(text);
        run(100);
    }

    private void click(int viewId) throws InterruptedException {
        counter.findViewById(viewId).performClick();
        run(800);
    }

    @Test
    public void anOpenPayLogsInWithTheSmsCodeAndShowsTheOrder() throws Exception {
        account.login("13800000000", "864209");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JDPOpenPayParam order = new JDPOpenPayParam();
        order.merchant = "M-1";
        order.orderId = "O-1";
        order.source = "shop";
        order.sessionKey = "session-o";
        JDPay.openPay(host, order);
        startCounter(host);
        assertTrue(page() instanceof LoginFragment);
        assertEquals("session-o", server.received("visitControl").get(0).get("sessionKey").getAsString());

        type(R.id.jdpay_login_phone, "13800000000");
        click(R.id.btn_sms_send);
        type(R.id.jdpay_login_sms, "111111");
        click(R.id.btn_sure);
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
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
        startCounter(host);
        assertPayInfoOfTheOrder();
        assertEquals("session-a", server.received("preparePay").get(0).get("sessionKey").getAsString());
    }

    @Test
    public void aFrontVerifyReturnsItsStatusToTheHost() throws Exception {
        JDPayActivity entry = entry("JDPAY_FRONT_VERIFY_PAY", "SESSIONKEY", "session-v", "JDPAY_CODE_SOURCE", "shop",
                "ACCOUNT_MODE", "JD", "JDPAY_PAYMENT_CODE", "PC-1", "JDPAY_REQUUREUUID", "uuid-7", "JDPAY_VERIFY_TYPE", "pwd");
        ShadowActivity.IntentForResult started = startCounter(entry);
        assertTrue(counter.isFinishing());
        assertEquals(1025, shadowOf(counter).getResultCode());

        shadowOf(entry).receiveResult(started.intent, 1025, shadowOf(counter).getResultIntent());
        assertEquals(1025, shadowOf(entry).getResultCode());
        String result = shadowOf(entry).getResultIntent().getStringExtra("jdpay_Result");
        assertTrue(result, result.contains("JDP_VERIFY_SUCCESS") && result.contains("uuid-7"));
    }

    @Test
    public void aCardIsBoundThroughTheSmsStep() throws Exception {
        account.cardCode("135246");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JDPBindCardParam bind = new JDPBindCardParam();
        bind.token = "PAYCODE-T";
        bind.bizTokenKey = "jdpay";
        JDPay.bindCard(host, bind);
        assertEquals(1051, startCounter(host).requestCode);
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
        assertTrue(counter.isFinishing());
        assertTrue(shadowOf(counter).getResultIntent().getStringExtra("jdpay_Result").contains("JDP_PAY_SUCCESS"));
    }

    @Test
    public void theCodeCounterShowsTheOrderTheCodeNames() throws Exception {
        JDPayActivity entry = entry("JDPAY_COUNTER_CODE", "ACCOUNT_PIN", "pin-c", "JDPAY_CODE_SOURCE", "shop",
                "JDPAY_CODE", "O-1", "ACCOUNT_MODE", "JD");
        startCounter(entry);
        assertPayInfoOfTheOrder();
    }
}
