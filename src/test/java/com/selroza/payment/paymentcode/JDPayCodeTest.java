/*
 * Each test opens the payment code the way a host does, through JDPayCode.openPayCode, with the
 * SDK's base URL, public key and protocol pointed at a local server that StandInPayServer starts
 * and PaymentCodeActions scripts with one account, its password, its SMS code and one card
 * channel. setUp configures all of this before any screen opens, and tearDown destroys the code
 * screen before stopping the server. Robolectric only records the pages the code screen starts, so
 * each test builds the check, SMS, guide or large-amount page from the recorded intent and hands
 * its result back with receiveResult. Screen contents are found by walking the view tree for a
 * text, hint or pattern, and background work is driven by alternating real sleeps with advancing
 * the main looper.
 */
package com.selroza.payment.paymentcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selroza.payment.paymentcode.protocol.PaymentCodeProtocol;
import com.selroza.payment.paymentcode.push.entity.PushContent;
import com.selroza.payment.paymentcode.ui.LargeAmountVerifyActivity;
import com.selroza.payment.paymentcode.ui.PaymentCodeActivity;
import com.selroza.payment.paymentcode.ui.PaymentCodeCheckActivity;
import com.selroza.payment.paymentcode.ui.PaymentCodeGideActivity;
import com.selroza.payment.paymentcode.ui.PaymentCodeSMSActivity;
import com.talrinor.payment.quanotor.util.crypto.EncryptTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import payserver.PaymentCodeActions;
import payserver.StandInPayServer;

/** The host opens the payment code through JDPayCode.openPayCode; the stand-in payment code server answers. */
@RunWith(RobolectricTestRunner.class)
public class JDPayCodeTest {

    /**
     * Started again for every test, so what it has received never carries over between tests.
     */
    private StandInPayServer server;
    /**
     * Tests change this account's state (needsAgreement, open, payment, largePayment) before
     * calling openPayCode, so the server's first answers already reflect it.
     */
    private PaymentCodeActions account;
    /**
     * Set only by openPayCode; it stays null in tests that never open the code screen, which is
     * why tearDown checks it.
     */
    private ActivityController<PaymentCodeActivity> codePage;

    @Before
    public void setUp() throws Exception {
        server = StandInPayServer.start();
        // The tests type 135790 as the password and 246810 as the SMS code, and use 111111 as a
        // wrong code.
        account = PaymentCodeActions.register(server).account("pin-8", "135790").smsCode("246810").channel("CARD-1", "招商银行储蓄卡(1234)");
        // Gives the SDK the account's public key, so whatever EncryptTool encrypts uses the key
        // this account was created with.
        EncryptTool.publicKey = account.publicKey();
        PaymentCodeConstants.baseUrl = server.baseUrl();
        // Called after baseUrl is assigned, so the reload runs with the server's URL already in
        // place.
        PaymentCodeProtocol.reload();
    }

    @After
    public void tearDown() {
        if (codePage != null) {
            // Runs the lifecycle down in Android's order; destroying before the server stops keeps
            // the screen from talking to a server that has gone away.
            codePage.pause().stop().destroy();
        }
        server.stop();
        // the entry takes one call a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Each pass sleeps 10 ms of real time so server and network threads can answer, then advances
     * the paused main looper by 50 ms. For example, run(1000) makes 100 passes: about 1 s of real
     * time and 5 s of looper time. Values under 10 make no passes because of integer division.
     */
    private static void run(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 10; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** the host opens the account's payment code; the code screen loads from the server */
    private PaymentCodeActivity openPayCode() throws InterruptedException {
        // A plain host activity; the shadow only records what openPayCode starts, and nothing is
        // actually launched.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JDPayCodeParam param = new JDPayCodeParam();
        param.source = JDPayCodeParam.JDMALL;
        param.jdId = "pin-8";
        param.token = "token-8";
        JDPayCode.openPayCode(host, param, null);
        // The started screen is rebuilt from the intent the host recorded, and setup takes it to
        // resumed; it is kept in codePage so tearDown can destroy it.
        codePage = Robolectric.buildActivity(PaymentCodeActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup();
        // Gives the screen's first requests time to reach the server and their answers time to be
        // drawn before the screen is returned.
        run(1000);
        return codePage.get();
    }

    /** the view under root whose text or hint is the given one, or whose text matches it as a pattern */
    private static TextView view(View root, String text) {
        // Matching is depth-first with the root before its children, and the first match in child
        // order wins. The text is used as a whole-string regular expression, so plain labels match
        // only exactly, while the hint comparison is plain equality and applies only to EditText.
        if (root instanceof TextView) {
            TextView view = (TextView) root;
            if (view.getText().toString().matches(text) || (view instanceof EditText && text.equals(String.valueOf(view.getHint())))) {
                return view;
            }
        }
        // The instanceof check is part of the loop condition, so a leaf view runs no passes.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = view(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView view(Activity activity, String text) {
        return view(activity.getWindow().getDecorView(), text);
    }

    private static String shownCode(Activity codePage) {
        // Matches a text of exactly 18 digits that begins with 18, so the result is null while no
        // such code is on screen.
        TextView code = view(codePage, "18\\d{16}");
        return code == null ? null : code.getText().toString();
    }

    @Test
    public void theEntryChecksItsParamAndOpensThePaymentCodeScreen() {
        // The first call has no jdId and must be refused with a toast; the second adds jdId and
        // must start the code screen with request code 100.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JDPayCodeParam param = new JDPayCodeParam();
        param.source = JDPayCodeParam.JDMALL;

        JDPayCode.openPayCode(host, param, null);
        assertEquals("JdPin为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivityForResult());

        param.jdId = "pin-8";
        JDPayCode.openPayCode(host, param, null);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PaymentCodeActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(100, started.requestCode);
    }

    @Test
    public void aCodeNotOpenYetIsOpenedWithThePasswordAndTheSmsCode() throws Exception {
        // For an account whose code is not open yet, the code screen starts the check page with
        // request code 1502.
        PaymentCodeActivity screen = openPayCode();
        ShadowActivity.IntentForResult check = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PaymentCodeCheckActivity.class.getName(), check.intent.getComponent().getClassName());
        assertEquals(1502, check.requestCode);

        Activity checkPage = Robolectric.buildActivity(PaymentCodeCheckActivity.class, check.intent).setup().get();
        view(checkPage, "支付密码").setText("135790");
        view(checkPage, "开通付款码").performClick();
        run(1000);
        // The check page starts the SMS page with a plain start, not one for a result, so it is
        // read with getNextStartedActivity.
        Activity smsPage = Robolectric.buildActivity(PaymentCodeSMSActivity.class, shadowOf(checkPage).getNextStartedActivity()).setup().get();

        // The wrong code is tried first: it must show the error toast and leave the page open for
        // another try.
        view(smsPage, "短信验证码").setText("111111");
        view(smsPage, "确定").performClick();
        run(1000);
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(smsPage.isFinishing());

        view(smsPage, "短信验证码").setText("246810");
        view(smsPage, "确定").performClick();
        run(1000);
        assertTrue(smsPage.isFinishing());
        // No code is shown until the check request's result is handed back to the code screen.
        assertNull(shownCode(screen));
        // The SMS page's result code is delivered as the answer to the check page's request,
        // because the intent identifies that request; after that the screen loads and shows a
        // code.
        shadowOf(screen).receiveResult(check.intent, shadowOf(smsPage).getResultCode(), null);
        run(1000);
        assertNotNull(shownCode(screen));
    }

    @Test
    public void backingOutOfTheAgreementGuideClosesItAndTheCodeScreenStays() throws Exception {
        // Set before the screen opens, so the server asks for the agreement and the first page
        // started is the guide, with request code 1500.
        account.needsAgreement();
        PaymentCodeActivity screen = openPayCode();
        ShadowActivity.IntentForResult guide = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1500, guide.requestCode);

        Activity guidePage = Robolectric.buildActivity(PaymentCodeGideActivity.class, guide.intent).setup().get();
        // Backing out must finish the guide, and passing its result on must leave the code screen
        // open.
        guidePage.onBackPressed();
        assertTrue(guidePage.isFinishing());
        shadowOf(screen).receiveResult(guide.intent, shadowOf(guidePage).getResultCode(), shadowOf(guidePage).getResultIntent());
        run(300);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void thePaymentMadeWithTheShownCodeIsPolledAndANewCodeShows() throws Exception {
        // The server holds one payment of 25.00 made with the shown code; run(3000) gives 300
        // passes, which is 15 s of looper time for the screen to poll, toast the payment and
        // replace the code.
        account.open().payment("25.00");
        PaymentCodeActivity screen = openPayCode();
        String shown = shownCode(screen);
        assertNotNull(shown);

        run(3000);
        assertEquals("已付款25.00元", ShadowToast.getTextOfLatestToast());
        assertNotEquals(shown, shownCode(screen));
    }

    @Test
    public void aLargePaymentTheHostPushesIsVerifiedWithTheSmsCode() throws Exception {
        account.open().largePayment("T-88");
        PaymentCodeActivity screen = openPayCode();
        PushContent push = new PushContent();
        // The push's tradeNo T-88 matches the large payment registered on the server.
        push.content = "{\"C\":\"FKM99984\",\"D\":\"大额付款，请输入短信验证码\",\"tradeNo\":\"T-88\"}";
        // Sent on the local broadcast action and under the extra key that the code screen listens
        // for, the same way the host delivers a push.
        LocalBroadcastManager.getInstance(screen).sendBroadcast(
                new Intent("com.selroza.sdk.payment.push_content").putExtra("EXTRA_PUSH_CONTENT", push));
        run(300);
        ShadowActivity.IntentForResult verify = shadowOf(screen).getNextStartedActivityForResult();
        // The push makes the code screen start the large-amount verify page with request code
        // 1501.
        assertEquals(1501, verify.requestCode);

        Activity verifyPage = Robolectric.buildActivity(LargeAmountVerifyActivity.class, verify.intent).setup().get();
        view(verifyPage, "短信验证码").setText("246810");
        view(verifyPage, "确定").performClick();
        run(1000);
        assertTrue(verifyPage.isFinishing());
    }
}
