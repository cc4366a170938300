/*
 * Runs the example as one test. It starts the payment server, registers an account, and points
 * EncryptTool's key and the counter URLs at that server. Each of the two pay attempts builds a
 * HostActivity, whose onCreate calls JDPay.pay, then takes the intent it started for a result and
 * builds CounterActivity from it. The counter's result code and intent are later handed back to
 * the host by hand, and its onActivityResult prints them. The server is stopped in finally, even
 * when a step throws.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.JDPay;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.counter.entity.CPOrderPayParam;
import com.talrinor.payment.quanotor.counter.protocol.CounterProtocol;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.util.crypto.EncryptTool;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import payserver.CounterActions;
import payserver.StandInPayServer;

/**
 * The shortest host of the SDK: an activity that builds an order and pays it through JDPay.pay.
 * The counter loads the order from the stand-in payment server; the example prints what the
 * pay-info page shows and what comes back to the host after a cancel, then pays the order again
 * with the account's password and prints what comes back.
 * Run: mvn -B -ntp test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /** the host app's screen */
    public static class HostActivity extends Activity {
        /**
         * Paying from onCreate means that building the activity is enough to start the counter.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            CPOrderPayParam order = new CPOrderPayParam();
            order.appId = "example-shop";
            order.payParam = "{\"orderId\":\"EX-1001\",\"amount\":\"58.00\"}";
            order.setSessionKey("example-session");
            JDPay.pay(this, order);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // data can be null, so the printout shows null instead of reading an extra from it.
            System.out.println("host received: request " + requestCode + ", result " + resultCode
                    + ", jdpay_Result " + (data == null ? null : data.getStringExtra("jdpay_Result")));
        }
    }

    /** lets the main thread work, the stand-in answer and the animations run */
    private static void run(int millis) throws InterruptedException {
        // Each round sleeps 10 ms of real time so background work such as the server's answer can
        // progress, and it advances the main looper 50 ms; run(500) is 50 rounds covering 2.5 s of
        // looper time.
        for (int i = 0; i < millis / 10; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void run() throws Exception {
        StandInPayServer server = StandInPayServer.start();
        try {
            // The chained setup returns the account, so its public key can be handed to
            // EncryptTool before the counter encrypts anything.
            CounterActions account = CounterActions.register(server).channel("CARD-1", "招商银行储蓄卡(1234)").password("135790");
            EncryptTool.publicKey = account.publicKey();
            RunningContext.URL_COUNTER = server.baseUrl();
            RunningContext.URL_COUNTER_EXTERNAL = server.baseUrl();
            // The protocol instance is only touched after both counter URLs point at the server.
            CounterProtocol.getInstance();

            HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
            // Robolectric records the start instead of launching it, so the counter is built by
            // hand from the intent the host started for a result.
            ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
            CounterActivity counter = Robolectric.buildActivity(CounterActivity.class, started.intent).setup().get();
            run(500);
            TextView amount = counter.findViewById(R.id.jdpay_payinfo_txt_amount);
            TextView channel = counter.findViewById(R.id.jdpay_payinfo_txt_mode);
            // A view can be absent if its page did not load, so null is printed instead of
            // throwing.
            System.out.println("pay-info page: amount " + (amount == null ? null : amount.getText())
                    + ", channel " + (channel == null ? null : channel.getText()));

            // Back on the pay-info page cancels, and the counter's result code and intent are then
            // delivered to the host by hand.
            counter.onBackPressed();
            run(100);
            shadowOf(host).receiveResult(started.intent, shadowOf(counter).getResultCode(), shadowOf(counter).getResultIntent());

            // the entry takes one call a second
            Thread.sleep(1100);
            // A new host makes a new pay call, more than a second after the first.
            host = Robolectric.buildActivity(HostActivity.class).setup().get();
            started = shadowOf(host).getNextStartedActivityForResult();
            counter = Robolectric.buildActivity(CounterActivity.class, started.intent).setup().get();
            run(500);
            counter.findViewById(R.id.jdpay_payinfo_btn_sure).performClick();
            run(300);
            ((EditText) counter.findViewById(R.id.input_mobile_paypwd)).setText("135790");
            run(2000);
            TextView paid = counter.findViewById(R.id.jdpay_pay_success_amount);
            System.out.println("success page: paid " + (paid == null ? null : paid.getText()));
            ((CPTitleBar) counter.findViewById(R.id.jdpay_paysuccess_setmobile_title)).getTitleRightBtn().performClick();
            run(300);
            shadowOf(host).receiveResult(started.intent, shadowOf(counter).getResultCode(), shadowOf(counter).getResultIntent());
        } finally {
            server.stop();
        }
    }
}
