/*
 * Starts the general flow through CertificationLauncher or PayLauncher from a plain host activity,
 * builds GeneralFlowActivity from the intent the host started, and drives it by clicking views
 * found by their text. run advances real time and the main looper together, so server replies and
 * posted work are delivered; tap clicks and then runs for 1 s. page reads the fragment currently
 * in the flow's container, so the assertions follow page changes. Each test starts its own server
 * with the users and cards it needs and points UrlConfig at it. The activity's result code and its
 * JDPAY_ACCOUNT_RESULT extra give the flow's outcome.
 */
package com.quanotor.payment.generalflow.counter.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obnelia.certification.CertificationLauncher;
import com.obnelia.pay.PayLauncher;

import com.quanotor.payment.generalflow.R;
import com.quanotor.payment.generalflow.core.url.UrlConfig;
import com.quanotor.payment.generalflow.counter.ui.cardcert.BankCardCertFragment;
import com.quanotor.payment.generalflow.counter.ui.paychannel.PayChannelFragment;
import com.quanotor.payment.generalflow.counter.ui.userinfo.UserInfoFragment;
import com.talrinor.payment.quanotor.core.RunningContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import payserver.BankCardActions;
import payserver.RealNameActions;
import payserver.StandInPayServer;

/** The general flow as its launchers start it: the user's real-name info is queried, shown, or the flow ends failed; an order payment goes on to a card. */
@RunWith(RobolectricTestRunner.class)
public class GeneralFlowActivityTest {

    /** the flow the launcher started from the host under 2048, run until its first page */
    private static GeneralFlowActivity flowOf(Activity host) throws InterruptedException {
        // The launcher must have started the flow for a result with request code 2048. Each call
        // takes the next such launch, so a second start from the same host reads the new intent.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(2048, started.requestCode);
        // setup() takes the activity through create, start and resume, so the flow begins its
        // first query.
        GeneralFlowActivity activity = Robolectric.buildActivity(GeneralFlowActivity.class, started.intent).setup().get();
        // Waits up to 300 × 10 ms; it stops early when the flow finishes, as it does for an
        // unknown user, or when it shows UserInfoFragment.
        for (int i = 0; i < 300 && !activity.isFinishing() && !(page(activity) instanceof UserInfoFragment); i++) {
            run(10);
        }
        return activity;
    }

    /** an order payment of the session's account, started by the payment launcher, on its pay channel page */
    private static GeneralFlowActivity orderPayment(StandInPayServer server) throws InterruptedException {
        // User "session-3" with one saved pay channel, CARD-3, which gives the pay channel page a
        // card to list.
        RealNameActions.register(server).user("session-3", "李四", "1101**********1234").payChannel("session-3", "CARD-3", "建设银行储蓄卡(3333)");
        UrlConfig.REAL_NAME_URL = server.baseUrl();
        UrlConfig.COUNTER_URL = server.baseUrl();
        // The payment launcher is given no account; the flow queries user info by this session
        // key, as the test checks.
        RunningContext.SESSION_KEY = "session-3";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new PayLauncher().startPayment(host);
        GeneralFlowActivity flow = flowOf(host);
        // Confirming the user info moves the order payment on to the pay channel page.
        tap(flow, "确认");
        return flow;
    }

    private static void run(int millis) throws InterruptedException {
        // Each 10 ms sleep idles the looper by 20 ms, so looper time runs ahead of real time:
        // run(1000) sleeps 1 s and advances 2 s.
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
        // Compares the text first, then the hint; String.valueOf turns a null hint into "null"
        // instead of throwing.
        if (root instanceof TextView && (text.equals(((TextView) root).getText().toString())
                || text.equals(String.valueOf(((TextView) root).getHint())))) {
            return (TextView) root;
        }
        // Searches the children depth-first, in order, and returns the first match.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = view(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void tap(GeneralFlowActivity activity, String text) throws InterruptedException {
        // Searches only the current page's view; if no view has that text, performClick throws
        // NullPointerException.
        view(page(activity).getView(), text).performClick();
        run(1000);
    }

    @Test
    public void aKnownUserIsShownAndAnUnknownOneEndsTheFlow() throws Exception {
        StandInPayServer server = StandInPayServer.start();
        try {
            RealNameActions.register(server).user("acc-1", "张三", "110101199001011234");
            UrlConfig.REAL_NAME_URL = server.baseUrl();
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();

            new CertificationLauncher().startCertification(host, "acc-1");
            GeneralFlowActivity known = flowOf(host);
            assertTrue(page(known) instanceof UserInfoFragment);
            assertEquals("acc-1", server.received("queryUserInfo").get(0).get("authParam").getAsString());
            tap(known, "确认");
            assertTrue(known.isFinishing());
            // The flow finishes with 6000 and a success marker in the result extra.
            assertEquals(6000, shadowOf(known).getResultCode());
            assertTrue(shadowOf(known).getResultIntent().getStringExtra("JDPAY_ACCOUNT_RESULT").contains("REAL_NAME_SUCCESS"));

            // Same host again, so flowOf reads this new launch. "acc-2" is unknown to the server,
            // so the flow finishes before any user info is shown.
            new CertificationLauncher().startCertification(host, "acc-2");
            GeneralFlowActivity unknown = flowOf(host);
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
            // The only number the card endpoint knows, with the same name and id as the user.
            BankCardActions.register(server).card("6222020202020202", "工商银行", "李四", "1101**********1234");
            GeneralFlowActivity flow = orderPayment(server);
            assertEquals("session-3", server.received("queryUserInfo").get(0).get("sessionKey").getAsString());
            assertTrue(page(flow) instanceof PayChannelFragment);
            assertNotNull(view(page(flow).getView(), "建设银行储蓄卡(3333)"));
            tap(flow, "添加银行卡");
            // A short number with a space fails the card number check, which shows a toast and
            // keeps the page.
            view(page(flow).getView(), "银行卡号").setText("6222 0202");
            tap(flow, "下一步");
            assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
            view(page(flow).getView(), "银行卡号").setText("6222020202020202");
            // The known number moves on to card certification, which shows the holder's name and
            // id.
            tap(flow, "下一步");
            assertTrue(page(flow) instanceof BankCardCertFragment);
            assertNotNull(view(page(flow).getView(), "李四 1101**********1234"));

            tap(flow, "完成");
            assertTrue(flow.isFinishing());
            // Order payments finish with 3000; the result JSON reports a successful payment on a
            // new card for the real-name user, with status OPEN.
            assertEquals(3000, shadowOf(flow).getResultCode());
            String result = shadowOf(flow).getResultIntent().getStringExtra("JDPAY_ACCOUNT_RESULT");
            assertTrue(result, result.contains("\"payStatus\":\"JDP_PAY_SUCCESS\"") && result.contains("\"channelID\":\"NEW_CARD\"")
                    && result.contains("\"authName\":\"李四\"") && result.contains("\"status\":\"OPEN\""));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aCardTheServerRefusesEndsTheOrderPaymentFailed() throws Exception {
        StandInPayServer server = StandInPayServer.start();
        try {
            // No card is registered, so the server refuses any number.
            BankCardActions.register(server);
            GeneralFlowActivity flow = orderPayment(server);
            tap(flow, "添加银行卡");
            TextView cardNumber = view(page(flow).getView(), "银行卡号");
            // The field is focused first because the delete icon at compound drawable index 2
            // shows only while the filled field has focus.
            cardNumber.requestFocus();
            cardNumber.setText("6222020202029999");
            assertNotNull(cardNumber.getCompoundDrawables()[2]);
            // leaving the filled field takes its delete icon away
            view(page(flow).getView(), "下一步").requestFocus();
            assertFalse(cardNumber.isFocused());
            assertNull(cardNumber.getCompoundDrawables()[2]);
            tap(flow, "下一步");
            assertTrue(flow.isFinishing());
            assertEquals(3000, shadowOf(flow).getResultCode());
            // The refused card ends the flow with 3000 and a failed pay status.
            assertTrue(shadowOf(flow).getResultIntent().getStringExtra("JDPAY_ACCOUNT_RESULT").contains("\"payStatus\":\"JDP_PAY_FAIL\""));
        } finally {
            server.stop();
        }
    }
}

