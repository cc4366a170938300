package com.talrinor.payment.quanotor.counter.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jd.lib.quanotor.JDPayActivity;
import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.JDPay;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.counter.entity.CPOrderPayParam;
import com.talrinor.payment.quanotor.counter.protocol.CounterProtocol;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import payserver.CounterActions;
import payserver.StandInPayServer;

@RunWith(RobolectricTestRunner.class)
public class CounterStartTest {

    private StandInPayServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInPayServer.start();
        CounterActions.register(server).channel("CARD-7", "招商银行储蓄卡(7777)");
        RunningContext.URL_COUNTER = server.baseUrl();
        RunningContext.URL_COUNTER_EXTERNAL = server.baseUrl();
        CounterProtocol.getInstance();
        // the entries take one call a second
        Thread.sleep(1100);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static CPOrderPayParam order(String appId, String payParam, String sessionKey) {
        CPOrderPayParam order = new CPOrderPayParam();
        order.appId = appId;
        order.payParam = payParam;
        order.setSessionKey(sessionKey);
        return order;
    }

    private static void idle(Activity activity, int viewId) throws InterruptedException {
        for (int i = 0; i < 300 && (activity.isFinishing() || activity.findViewById(viewId) == null); i++) {
            if (activity.isFinishing()) {
                return;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void anOrderShowsItsPayInfoPageAndCancelReturnsToTheHost() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JDPay.pay(host, order("shop", "{\"orderId\":\"T-1\",\"amount\":\"12.34\"}", "session-1"));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CounterActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(100, started.requestCode);

        CounterActivity counter = Robolectric.buildActivity(CounterActivity.class, started.intent).setup().get();
        idle(counter, R.id.jdpay_payinfo_txt_amount);
        assertEquals("12.34", ((TextView) counter.findViewById(R.id.jdpay_payinfo_txt_amount)).getText().toString());
        assertEquals("招商银行储蓄卡(7777)", ((TextView) counter.findViewById(R.id.jdpay_payinfo_txt_mode)).getText().toString());
        assertEquals("T-1", server.received("preparePay").get(0).get("payParam").getAsString().replaceAll(".*\"orderId\":\"([^\"]+)\".*", "$1"));

        counter.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(counter.isFinishing());
        assertEquals(1024, shadowOf(counter).getResultCode());
        assertTrue(shadowOf(counter).getResultIntent().getStringExtra("jdpay_Result").contains("JDP_PAY_CANCEL"));
    }

    @Test
    public void anEntryWithAMissingParameterShowsTheEntryErrorAndOpensNothing() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String error = RuntimeEnvironment.getApplication().getString(R.string.jp_pay_entrance_param_error);
        CPOrderPayParam[] bad = {
                order("", "{\"amount\":\"1.00\"}", "s"),
                order("shop", "", "s"),
                order("shop", "{\"amount\":\"1.00\"}", ""),
        };
        for (CPOrderPayParam order : bad) {
            ShadowToast.reset();
            JDPay.pay(host, order);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(error, ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(host).getNextStartedActivityForResult());
            Thread.sleep(1100);
        }
    }

    @Test
    public void theEntryActivityRoutesEachModeWithItsRequestCode() throws Exception {
        String[][] modes = {{"JDPAY_COUNTER", "100"}, {"JDPAY_SMALL_FREE", "3000"}};
        for (String[] mode : modes) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), JDPayActivity.class)
                    .putExtra("JDPAY_ENTRANCE_VERIFY", mode[0])
                    .putExtra("APP_ID", "shop")
                    .putExtra("PAY_PARAM", "{\"amount\":\"1.00\"}")
                    .putExtra("SESSIONKEY", "session-2")
                    .putExtra("ACCOUNT_PARAM", "account");
            JDPayActivity entry = Robolectric.buildActivity(JDPayActivity.class, intent).setup().get();
            ShadowActivity.IntentForResult started = shadowOf(entry).getNextStartedActivityForResult();
            assertEquals(CounterActivity.class.getName(), started.intent.getComponent().getClassName());
            assertEquals(Integer.parseInt(mode[1]), started.requestCode);
            Thread.sleep(1100);
        }
    }

    @Test
    public void aRefusedOrderShowsTheServersMessageAndReturnsToTheHost() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JDPay.pay(host, order("shop", "{\"orderId\":\"T-2\"}", "session-3"));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        CounterActivity counter = Robolectric.buildActivity(CounterActivity.class, started.intent).setup().get();
        idle(counter, R.id.jdpay_payinfo_txt_amount);
        assertTrue(counter.isFinishing());
        assertEquals("订单信息有误", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(counter).getResultIntent().getStringExtra("jdpay_Result").contains("JDP_PAY_FAIL"));
    }
}
