package com.talrinor.payment.quanotor.counter.ui.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jd.lib.quanotor.JDPayActivity;
import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.counter.entity.CPOrderPayParam;
import com.talrinor.payment.quanotor.counter.protocol.CounterProtocol;
import com.talrinor.payment.quanotor.counter.ui.paycheckpassword.PayCheckPasswordFragment;
import com.talrinor.payment.quanotor.counter.ui.paysuccessset.PaySuccessSetFragment;
import com.talrinor.payment.quanotor.util.crypto.EncryptTool;
import com.talrinor.payment.quanotor.widget.input.CPXInput;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import payserver.CounterActions;
import payserver.StandInPayServer;

/** The set-up of the counter tests: the stand-in server the URL settings point at, its account, and the host's steps. */
public abstract class CounterTestBase {

    StandInPayServer server;
    CounterActions account;
    CounterActivity counter;
    ActivityController<CounterActivity> counterController;

    @Before
    public void startTheStandIn() throws Exception {
        server = StandInPayServer.start();
        account = CounterActions.register(server);
        EncryptTool.publicKey = account.publicKey();
        RunningContext.URL_COUNTER = server.baseUrl();
        RunningContext.URL_COUNTER_EXTERNAL = server.baseUrl();
        RunningContext.URL_VISIT_CONTROL = server.baseUrl();
        RunningContext.URL_FACE_PAY = server.baseUrl();
        CounterProtocol.getInstance();
        // the entries take one call a second
        Thread.sleep(1100);
    }

    @After
    public void stopTheStandIn() {
        server.stop();
    }

    static void run(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 10; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static CPOrderPayParam order(String appId, String payParam, String sessionKey) {
        CPOrderPayParam order = new CPOrderPayParam();
        order.appId = appId;
        order.payParam = payParam;
        order.setSessionKey(sessionKey);
        return order;
    }

    /** the entry activity started in the given mode, with the extras given as name, value pairs */
    static JDPayActivity entry(String mode, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JDPayActivity.class).putExtra("JDPAY_ENTRANCE_VERIFY", mode);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(JDPayActivity.class, intent).setup().get();
    }

    /** the counter the activity started, run for the given time */
    ShadowActivity.IntentForResult startCounter(Activity from, int millis) throws InterruptedException {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        counterController = Robolectric.buildActivity(CounterActivity.class, started.intent).setup();
        counter = counterController.get();
        run(millis);
        return started;
    }

    Fragment page() {
        return counter.getSupportFragmentManager().findFragmentById(R.id.jdpay_fragment_container);
    }

    /** the view of the page on screen (pages under it may have views of the same id) */
    <T extends View> T view(int viewId) {
        return page().getView().findViewById(viewId);
    }

    void type(int viewId, String text) throws InterruptedException {
        ((CPXInput) view(viewId)).setText(text);
        run(100);
    }

    /** the password page: the password typed, which pays once complete */
    void typePassword(String password) throws InterruptedException {
        assertTrue(page() instanceof PayCheckPasswordFragment);
        ((EditText) counter.findViewById(R.id.input_mobile_paypwd)).setText(password);
        run(2000);
    }

    String result() {
        return shadowOf(counter).getResultIntent().getStringExtra("jdpay_Result");
    }

    /** the success page: its finish hands the result to the host; the amount it showed paid */
    String finishOnTheSuccessPage() throws InterruptedException {
        assertTrue(page() instanceof PaySuccessSetFragment);
        String paid = ((TextView) view(R.id.jdpay_pay_success_amount)).getText().toString();
        ((CPTitleBar) counter.findViewById(R.id.jdpay_paysuccess_setmobile_title)).getTitleRightBtn().performClick();
        run(300);
        return paid;
    }
}
