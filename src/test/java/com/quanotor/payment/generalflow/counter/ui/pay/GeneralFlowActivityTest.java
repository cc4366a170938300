package com.quanotor.payment.generalflow.counter.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quanotor.payment.generalflow.JDPayGeneral;
import com.quanotor.payment.generalflow.R;
import com.quanotor.payment.generalflow.core.url.UrlConfig;
import com.quanotor.payment.generalflow.counter.CounterProcessor;
import com.quanotor.payment.generalflow.counter.protocol.CPOrderPayParam;
import com.quanotor.payment.generalflow.counter.protocol.CPQueryUserInfoParam;
import com.quanotor.payment.generalflow.counter.ui.cardcert.BankCardCertFragment;
import com.quanotor.payment.generalflow.counter.ui.paychannel.PayChannelFragment;
import com.quanotor.payment.generalflow.counter.ui.userinfo.UserInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import payserver.BankCardActions;
import payserver.RealNameActions;
import payserver.StandInPayServer;

/** The general flow: the user's real-name info is queried, shown, or the flow ends failed; an order payment goes on to a card. */
@RunWith(RobolectricTestRunner.class)
public class GeneralFlowActivityTest {

    private static GeneralFlowActivity start(String account) throws InterruptedException {
        return start(CounterProcessor.TYPE_CERTIFICATION, null, account);
    }

    private static GeneralFlowActivity start(String type, CPOrderPayParam order, String account) throws InterruptedException {
        CPQueryUserInfoParam query = new CPQueryUserInfoParam();
        query.authParam = account;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralFlowActivity.class)
                .putExtra("jdpay_Processer", new CounterProcessor(type, order, query));
        GeneralFlowActivity activity = Robolectric.buildActivity(GeneralFlowActivity.class, intent).setup().get();
        for (int i = 0; i < 300 && !activity.isFinishing() && !(page(activity) instanceof UserInfoFragment); i++) {
            run(10);
        }
        return activity;
    }

    private static void run(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 10; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static Fragment page(GeneralFlowActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.jdpay_fragment_container);
    }

    /** the view under root whose text or hint is the given one */
    private static TextView view(View root, String text) {
        if (root instanceof TextView && (text.equals(((TextView) root).getText().toString())
                || text.equals(String.valueOf(((TextView) root).getHint())))) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = view(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void tap(GeneralFlowActivity activity, String text) throws InterruptedException {
        view(page(activity).getView(), text).performClick();
        run(1000);
    }

    @Test
    public void aKnownUserIsShownAndAnUnknownOneEndsTheFlow() throws Exception {
        StandInPayServer server = StandInPayServer.start();
        try {
            RealNameActions.register(server).user("acc-1", "张三", "110101199001011234");
            UrlConfig.REAL_NAME_URL = server.baseUrl();
            JDPayGeneral.isCertification = true;

            GeneralFlowActivity known = start("acc-1");
            assertTrue(known.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UserInfoFragment));
            assertEquals("acc-1", server.received("queryUserInfo").get(0).get("authParam").getAsString());

            GeneralFlowActivity unknown = start("acc-2");
            assertTrue(unknown.isFinishing());
            assertEquals(6000, shadowOf(unknown).getResultCode());
        } finally {
            server.stop();
        }
    }

    @Test
    public void anOrderPaymentGoesFromTheUserInfoThroughANewCardToTheCardCertification() throws Exception {
        StandInPayServer server = StandInPayServer.start();
        try {
            RealNameActions.register(server).user("acc-3", "李四", "1101**********1234").payChannel("acc-3", "CARD-3", "建设银行储蓄卡(3333)");
            BankCardActions.register(server).card("6222020202020202", "工商银行", "李四", "1101**********1234");
            UrlConfig.REAL_NAME_URL = server.baseUrl();
            UrlConfig.COUNTER_URL = server.baseUrl();
            JDPayGeneral.isCertification = true;
            CPOrderPayParam order = new CPOrderPayParam();
            order.appId = "shop";
            order.payParam = "{\"orderId\":\"G-3\"}";

            GeneralFlowActivity flow = start(CounterProcessor.TYPE_PAYMENT_ORDER, order, "acc-3");
            tap(flow, "确认");
            assertTrue(page(flow) instanceof PayChannelFragment);
            assertNotNull(view(page(flow).getView(), "建设银行储蓄卡(3333)"));
            tap(flow, "添加银行卡");
            view(page(flow).getView(), "银行卡号").setText("6222 0202");
            tap(flow, "下一步");
            assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
            view(page(flow).getView(), "银行卡号").setText("6222020202020202");
            tap(flow, "下一步");
            assertTrue(page(flow) instanceof BankCardCertFragment);
            assertNotNull(view(page(flow).getView(), "李四 1101**********1234"));

            tap(flow, "完成");
            assertTrue(flow.isFinishing());
            assertEquals(3000, shadowOf(flow).getResultCode());
            String result = shadowOf(flow).getResultIntent().getStringExtra("JDPAY_ACCOUNT_RESULT");
            assertTrue(result, result.contains("\"payStatus\":\"JDP_PAY_SUCCESS\"") && result.contains("\"channelID\":\"NEW_CARD\"")
                    && result.contains("\"authName\":\"李四\"") && result.contains("\"status\":\"OPEN\""));
        } finally {
            server.stop();
        }
    }
}
