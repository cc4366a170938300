/*
 * Starts the counter through JDPay.pay and the JDPayActivity entry, using the server, account and
 * helpers of CounterTestBase. The tests check that a valid order opens CounterActivity, shows its
 * pay info and returns a cancel on back; that missing parameters only toast; that each entry mode
 * gets its request code; that an unknown mode closes the entry; and that a refused order returns a
 * failure. Waits combine real sleeps with idling the main looper.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.quanotor.JDPayActivity;
import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.JDPay;
import com.talrinor.payment.quanotor.counter.entity.CPOrderPayParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CounterStartTest extends CounterTestBase {

    @Before
    public void setUpTheAccount() {
        // Gives the account the card whose name the pay info page must show.
        account.channel("CARD-7", "招商银行储蓄卡(7777)");
    }

    /**
     * Waits up to 300 passes of 10 ms until the view exists, and returns at once if the activity
     * is finishing, because a finishing counter never shows it.
     */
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
        // Passing 0 to startCounter returns the start that JDPay.pay recorded on the host, which
        // must be CounterActivity with request code 100.
        ShadowActivity.IntentForResult started = startCounter(host, 0);
        assertEquals(CounterActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(100, started.requestCode);
        // the splash's moving dots draw without holding up the UI thread
        View dots = LayoutInflater.from(counter).inflate(R.layout.jdpay_counter_splash_fragment, null).findViewById(R.id.jdpay_counter_splash_point);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888));
        dots.draw(canvas);
        // The first draw is not timed; the second must take under 150 ms, that is 150,000,000 ns.
        long start = System.nanoTime();
        dots.draw(canvas);
        assertTrue(System.nanoTime() - start < 150_000_000L);

        idle(counter, R.id.jdpay_payinfo_txt_amount);
        assertEquals("12.34", ((TextView) counter.findViewById(R.id.jdpay_payinfo_txt_amount)).getText().toString());
        assertEquals("招商银行储蓄卡(7777)", ((TextView) counter.findViewById(R.id.jdpay_payinfo_txt_mode)).getText().toString());
        // The regular expression pulls the orderId value out of the payParam string that the
        // counter sent to preparePay, so T-1 must have reached the server.
        assertEquals("T-1", server.received("preparePay").get(0).get("payParam").getAsString().replaceAll(".*\"orderId\":\"([^\"]+)\".*", "$1"));

        counter.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(counter.isFinishing());
        // Backing out must finish the counter with result code 1024 and a result that contains the
        // cancel status.
        assertEquals(1024, shadowOf(counter).getResultCode());
        assertTrue(result().contains("JDP_PAY_CANCEL"));
    }

    @Test
    public void anEntryWithAMissingParameterShowsTheEntryErrorAndOpensNothing() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String error = RuntimeEnvironment.getApplication().getString(R.string.jp_pay_entrance_param_error);
        // Each order leaves exactly one field empty.
        CPOrderPayParam[] bad = {
                order("", "{\"amount\":\"1.00\"}", "s"),
                order("shop", "", "s"),
                order("shop", "{\"amount\":\"1.00\"}", ""),
        };
        for (CPOrderPayParam order : bad) {
            // Cleared on each pass so the latest toast can only come from this call.
            ShadowToast.reset();
            JDPay.pay(host, order);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(error, ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(host).getNextStartedActivityForResult());
            // Keeps the entry calls more than a second of real time apart, so each one reaches the
            // parameter check.
            Thread.sleep(1100);
        }
    }

    @Test
    public void theEntryActivityRoutesEachModeWithItsRequestCode() throws Exception {
        // Pairs each entry mode with the request code the counter must be started with.
        String[][] modes = {{"JDPAY_COUNTER", "100"}, {"JDPAY_SMALL_FREE", "3000"}};
        for (String[] mode : modes) {
            JDPayActivity entry = entry(mode[0], "APP_ID", "shop", "PAY_PARAM", "{\"amount\":\"1.00\"}",
                    "SESSIONKEY", "session-2", "ACCOUNT_PARAM", "account");
            ShadowActivity.IntentForResult started = shadowOf(entry).getNextStartedActivityForResult();
            assertEquals(CounterActivity.class.getName(), started.intent.getComponent().getClassName());
            assertEquals(Integer.parseInt(mode[1]), started.requestCode);
            Thread.sleep(1100);
        }
    }

    @Test
    public void anUnknownEntryModeFinishesTheEntryActivity() throws Exception {
        // The entry gets only an unknown mode and no other extras; it must finish and start
        // nothing.
        JDPayActivity entry = entry("JDPAY_NO_SUCH_ENTRY");
        assertTrue(entry.isFinishing());
        assertNull(shadowOf(entry).getNextStartedActivityForResult());
    }

    @Test
    public void aRefusedOrderShowsTheServersMessageAndReturnsToTheHost() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JDPay.pay(host, order("shop", "{\"orderId\":\"T-2\"}", "session-3"));
        startCounter(host, 0);
        // The refused order finishes the counter, so idle returns early and the amount view is
        // never awaited.
        idle(counter, R.id.jdpay_payinfo_txt_amount);
        assertTrue(counter.isFinishing());
        assertEquals("订单信息有误", ShadowToast.getTextOfLatestToast());
        assertTrue(result().contains("JDP_PAY_FAIL"));
    }
}
