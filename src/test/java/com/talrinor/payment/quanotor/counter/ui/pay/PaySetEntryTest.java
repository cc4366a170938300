/*
 * Starts each pay-settings entry of JDPay from a bare host activity and follows the counter it
 * opens: small free, its visibility query, the pay-setting list, fingerprint and face pay, account
 * security and digital certificate install. A test sets up the account and any device or server
 * actions it needs, then calls the entry. openCounter waits past the splash page, and the test
 * clicks through the pages. It checks pages, toasts, list remarks, the requests the server
 * received and the result given back. setUpTheAccount runs again mid-test when a later session
 * needs a new account, and it rebuilds the host each time.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrelin.sdk.activity.JDJRFaceCaptureBaseActivity;
import com.jd.jr.risk.manager.JDTDRiskService;
import com.jd.lib.quanotor.R;
import com.selroza.risk.identity.verify.api.IdentityVerifyService;
import com.selroza.risk.identity.verify.face.FaceIdentityActivity;
import com.selroza.risk.identity.verify.http.FaceVerifyService;
import com.talrinor.payment.quanotor.JDPay;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.counter.entity.CPFacePayEntranceParam;
import com.talrinor.payment.quanotor.counter.entity.CPInstallDigitalCertEntranceParam;
import com.talrinor.payment.quanotor.counter.entity.CPPaySettingEntranceParam;
import com.talrinor.payment.quanotor.counter.ui.belnefen.GuideOpenFacePayFragment;
import com.talrinor.payment.quanotor.counter.ui.guidefingerprintpay.GuideFingerprintPayFragment;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSFragment;
import com.talrinor.payment.quanotor.payset.accountsecurityentranceguide.AccountSecurityEntranceGuidePageFragment;
import com.talrinor.payment.quanotor.payset.digitalcercheck.DigitalCertificationFragment;
import com.talrinor.payment.quanotor.payset.guideopensmallsuccesspage.GuideOpenSmallSuccessPageFragment;
import com.talrinor.payment.quanotor.payset.paysetpage.PaySetPaywayFragment;
import com.talrinor.payment.quanotor.payset.smallfreecheck.SmallFreeCheckPasswordFragment;
import com.talrinor.payment.quanotor.payset.smallfreeinfoset.SmallFreeInfoSetFragment;
import com.talrinor.payment.quanotor.util.crypto.EncryptTool;
import com.talrinor.payment.quanotor.widget.input.CPXInput;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import cn.com.dalrevex.fido.FidoSDK;
import keystore.StandInAndroidKeyStore;
import payserver.CounterActions;
import payserver.FaceActions;
import payserver.FidoActions;
import payserver.RiskActions;

/** The pay settings entries as the host starts them, each to its page and result. */
@RunWith(RobolectricTestRunner.class)
public class PaySetEntryTest extends CounterTestBase {

    /**
     * The activity each entry is called from; setUpTheAccount rebuilds it, so a repeated setup
     * gives a new host.
     */
    private Activity host;

    @Before
    public void setUpTheAccount() {
        // The pay password that the small-free steps type, in the right and wrong cases.
        account.password("135790");
        // the keys made at start were encrypted for an earlier test's stand-in
        RunningContext.AES_KEY_RSA = EncryptTool.encryptStr(RunningContext.AES_KEY);
        RunningContext.DES_KEY_RSA = EncryptTool.encryptStr(RunningContext.DES_KEY);
        // The risk service's certificate and whitelist URLs point at the same server as the
        // counter, with RiskActions registered to answer them.
        RiskActions.register(server);
        JDTDRiskService.certUrl = server.baseUrl() + RiskActions.CERT;
        JDTDRiskService.whitelistUrl = server.baseUrl() + RiskActions.WHITELIST;
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** the counter the entry started, run until its first page */
    private void openCounter(Activity from) throws InterruptedException {
        // Polls in 10 ms steps for at most 300 rounds, about 3 s, while the splash page shows and
        // the counter is not finishing; any other page or a finish stops the loop early, and a
        // final run(200) lets that page settle.
        startCounter(from, 0);
        for (int i = 0; i < 300 && !counter.isFinishing() && page() instanceof SplashFragment; i++) {
            run(10);
        }
        run(200);
    }

    @Test
    public void smallFreeOpensWithThePayPasswordAndEndsOnTheSuccessPage() throws Exception {
        // smallFree opens the counter on the small-free info page, and its next button leads to
        // the password page.
        JDPay.smallFree(host, "pin-1");
        openCounter(host);
        assertTrue(page() instanceof SmallFreeInfoSetFragment);
        counter.findViewById(R.id.btn_next).performClick();
        run(500);
        assertTrue(page() instanceof SmallFreeCheckPasswordFragment);

        TextView password = counter.findViewById(R.id.jdpay_small_free_mobile_pwd);
        // Only the text is set and no button is pressed: the full password submits itself, and the
        // wrong one is answered with the server's toast.
        password.setText("000000");
        run(500);
        assertEquals("支付密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof SmallFreeCheckPasswordFragment);

        // the user deletes the wrong password before typing again
        password.setText("");
        password.setText("135790");
        run(500);
        assertTrue(page() instanceof GuideOpenSmallSuccessPageFragment);
        // get(2) is the third unifiedSwitch request the server received, and it must be the open
        // request.
        assertEquals("open", server.received("unifiedSwitch").get(2).get("opType").getAsString());

        // a later session of an account without small free shows the server's state
        account = CounterActions.register(server);
        // The new account has its own public key, so EncryptTool gets it before setUpTheAccount
        // re-encrypts the session keys with it; the other order would encrypt for the old account.
        EncryptTool.publicKey = account.publicKey();
        setUpTheAccount();
        // The second entry call waits over a second, as an entry takes at most one call a second.
        Thread.sleep(1100);
        CPPaySettingEntranceParam param = new CPPaySettingEntranceParam();
        param.sessionKey = "session-7";
        JDPay.paySetting(host, param);
        openCounter(host);
        // Row 0, the small-free row, shows the new account's unopened state as the server reports
        // it.
        assertEquals("未开通", remark(0));
    }

    /** the state the pay-set page shows in its row */
    private String remark(int row) {
        // Builds the row's view straight from the adapter instead of reading the laid-out list, so
        // any row can be read, and returns the text of its remark view.
        ListView items = counter.findViewById(R.id.jdpay_paysetpayway_listview);
        return ((TextView) items.getAdapter().getView(row, null, items).findViewById(R.id.jdpay_pay_set_payway_item_remark)).getText().toString();
    }

    @Test
    public void smallFreeIsShowHandsThePayWaysToTheHost() throws Exception {
        // With smallfree open, smallFreeIsShow finishes without showing a page and hands the pay
        // ways back as JSON under result code 3000.
        account.open("smallfree");
        JDPay.smallFreeIsShow(host, "pin-2");
        openCounter(host);
        assertTrue(counter.isFinishing());
        assertEquals(3000, shadowOf(counter).getResultCode());
        assertTrue(result().contains("\"queryStatus\":\"JDP_QUERY_SUCCESS\""));
        // The smallfree entry in the returned list must carry its description and the opened
        // remark.
        assertTrue(result().contains("{\"payWayType\":\"smallfree\",\"desc\":\"小额免密支付\",\"remark\":\"已开通\""));
    }

    @Test
    public void paySettingShowsItsItemsAndOpensSmallFreeFromThem() throws Exception {
        CPPaySettingEntranceParam param = new CPPaySettingEntranceParam();
        param.sessionKey = "session-3";
        JDPay.paySetting(host, param);
        openCounter(host);
        assertTrue(page() instanceof PaySetPaywayFragment);
        ListView items = counter.findViewById(R.id.jdpay_paysetpayway_listview);
        // The list holds five items; index 4 is the charge order and index 0 is small free, as the
        // steps below use them.
        assertEquals(5, items.getAdapter().getCount());
        // the charge order is the general flow's order payment, for the counter's result under 2048
        items.getAdapter().getView(4, null, items).findViewById(R.id.jdpay_paysetpayway_item).performClick();
        // This item starts another activity for a result instead of opening a page in the counter,
        // so the shadow's record of that start is checked.
        ShadowActivity.IntentForResult flow = shadowOf(counter).getNextStartedActivityForResult();
        assertEquals(2048, flow.requestCode);
        assertEquals("JD_PAY_GENERAL_FLOW_PAYMENT_ORDER", flow.intent.getStringExtra("JDPAY_ENTRANCE_VERIFY"));

        // Row 0 opens small free through the account security guide, then the info page, then the
        // password page; the right password returns to the list with row 0 now opened.
        items.getAdapter().getView(0, null, items).findViewById(R.id.jdpay_paysetpayway_item).performClick();
        run(500);
        assertTrue(page() instanceof AccountSecurityEntranceGuidePageFragment);
        counter.findViewById(R.id.btn_next).performClick();
        run(300);
        assertTrue(page() instanceof SmallFreeInfoSetFragment);
        counter.findViewById(R.id.btn_next).performClick();
        run(500);
        ((TextView) counter.findViewById(R.id.jdpay_small_free_mobile_pwd)).setText("135790");
        run(500);
        assertTrue(page() instanceof PaySetPaywayFragment);
        assertEquals("已开通", remark(0));
    }

    @Test
    public void paySettingOpensTheFingerprintGuideOfItsItem() throws Exception {
        CPPaySettingEntranceParam param = new CPPaySettingEntranceParam();
        param.sessionKey = "session-6";
        // the device: its key store, the app signed, a sensor with a finger enrolled; the FIDO server
        FidoActions.register(server);
        // The fingerprint registration URL is the same server's fido path, where FidoActions
        // answers.
        RunningContext.URL_FINGER_PAY = server.baseUrl() + "fido";
        StandInAndroidKeyStore.install();
        // the UAF client an earlier test made keeps that test's app
        Field client = FidoSDK.class.getDeclaredField("sInstance");
        client.setAccessible(true);
        // Clearing the private FidoSDK singleton makes the next use build a client for this test's
        // application.
        client.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("host app certificate".getBytes(StandardCharsets.UTF_8))};
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        JDPay.paySetting(host, param);
        openCounter(host);
        ListView items = counter.findViewById(R.id.jdpay_paysetpayway_listview);
        // Row 2 is the fingerprint item, and it opens the fingerprint guide page.
        items.getAdapter().getView(2, null, items).findViewById(R.id.jdpay_paysetpayway_item).performClick();
        run(500);
        assertTrue(page() instanceof GuideFingerprintPayFragment);

        // The first open click, made before the protocol box is checked, only shows the
        // protocol-unchecked toast.
        counter.findViewById(R.id.jdpay_guide_open_btn).performClick();
        assertEquals(counter.getString(R.string.jdpay_protocol_unchecked_desc), ShadowToast.getTextOfLatestToast());
        // Checking the protocol and waiting 600 ms lets the second click start the registration.
        counter.findViewById(R.id.jdpay_finger_protocol_check).performClick();
        run(600);
        counter.findViewById(R.id.jdpay_guide_open_btn).performClick();
        // the finger is laid on the sensor once the registration asks for it
        for (int i = 0; i < 100 && page() instanceof GuideFingerprintPayFragment; i++) {
            run(50);
            try {
                // authenticationSucceeds throws IllegalStateException while no authentication is
                // waiting, so the loop retries every 50 ms, up to 100 times, until the
                // registration has asked for the finger and the page leaves the guide.
                sensor.authenticationSucceeds();
            } catch (IllegalStateException notAskedYet) {
                // not yet
            }
        }
        assertTrue(page() instanceof PaySetPaywayFragment);
        // Exactly one registration reached the server, and row 2 now shows the enabled remark.
        assertEquals(1, server.received(FidoActions.REGISTER).size());
        assertEquals("已开启", remark(2));
    }

    @Test
    public void facePayReachesTheFaceCheck() throws Exception {
        CPFacePayEntranceParam param = new CPFacePayEntranceParam();
        param.setSessionKey("session-4");
        JDPay.facePay(host, param);
        openCounter(host);
        assertTrue(page() instanceof GuideOpenFacePayFragment);
        // The entry's first status query asks about the jdFacePay pay way.
        assertEquals("jdFacePay", server.received("queryPayWayStatus").get(0).get("payWayType").getAsString());

        // Face verification goes to the same server through FaceActions, and a front camera at
        // index 0 lets the face page open one.
        FaceActions.register(server);
        FaceVerifyService.URL_FACE_IDENTITY_VERIFY = server.baseUrl() + FaceActions.ACTION;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // an earlier test's verification must not hold this one back
        IdentityVerifyService.getInstance().release();
        // Drains the counter's earlier start records, so the next getNextStartedActivity returns
        // the face page the open button starts.
        while (shadowOf(counter).getNextStartedActivity() != null) {
            // the counter's own start
        }
        counter.findViewById(R.id.jdpay_face_pay_guide_open_btn).performClick();
        run(300);
        Intent faceIntent = shadowOf(counter).getNextStartedActivity();
        assertEquals(FaceIdentityActivity.class.getName(), faceIntent.getComponent().getClassName());

        // the face page captures a frame; the verified face opens face pay
        FaceIdentityActivity face = Robolectric.buildActivity(FaceIdentityActivity.class, faceIntent).setup().get();
        // A surface of 100 by 100 opens the camera; the private mCamera field is read to feed its
        // preview one zero-filled 640 by 480 frame of 1.5 bytes per pixel, 460800 bytes.
        face.onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        Field camera = JDJRFaceCaptureBaseActivity.class.getDeclaredField("mCamera");
        camera.setAccessible(true);
        shadowOf((Camera) camera.get(face)).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        run(1000);
        // The verification request carries the session key as its pin, and facepayOpen was called
        // once.
        assertEquals("session-4", server.received(FaceActions.ACTION).get(0).get("pin").getAsString());
        assertEquals(1, server.received("facepayOpen").size());

        // the face pay entry's only page: leaving it ends the counter
        assertTrue(page() instanceof GuideOpenFacePayFragment);
        // Cancelling the latest dialog ends the counter with a cancel result for the host.
        ShadowDialog.getLatestDialog().findViewById(R.id.jdpay_cpdialog_btn_cancel).performClick();
        assertTrue(counter.isFinishing());
        assertTrue(result().contains("JDP_PAY_CANCEL"));
    }

    @Test
    public void accountSecurityShowsItsGuidePage() throws Exception {
        // The start extras are given as name and value pairs; the ACCOUNT_PARAM value must reach
        // the status query as accountParam.
        openCounter(entry("JDPAY_ACCOUNT_SECURITY", "APP_ID", "wallet", "ACCOUNT_PARAM", "account-5"));
        assertTrue(page() instanceof AccountSecurityEntranceGuidePageFragment);
        assertEquals("account-5", server.received("queryPayWayStatus").get(0).get("accountParam").getAsString());
        // The guide's next button shows the small-free open label.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.jdpay_small_free_open_btn),
                ((TextView) counter.findViewById(R.id.btn_next)).getText().toString());
    }

    @Test
    public void aDigitalCertificateIsInstalledThroughTheSmsStepAndFoundByTheNextCheck() throws Exception {
        StandInAndroidKeyStore.install();
        // The install goes through the SMS step, so the account needs a code.
        account.smsCode("246810");
        CPInstallDigitalCertEntranceParam param = new CPInstallDigitalCertEntranceParam();
        param.setSessionKey("session-6");
        param.setPin("pin-6");
        JDPay.installDigitalCert(host, param);
        openCounter(host);
        // A new account has no certificate, so the page opens with the not-installed status.
        assertTrue(page() instanceof DigitalCertificationFragment);
        String notInstalled = counter.getString(R.string.jdpay_digital_certification_not_installed);
        assertEquals(notInstalled, ((TextView) counter.findViewById(R.id.jdpay_digital_certification_status)).getText().toString());

        // Next starts the install and asks for the SMS code; the right code ends the counter with
        // a success result.
        counter.findViewById(R.id.btn_next).performClick();
        run(500);
        assertTrue(page() instanceof PaySMSFragment);
        ((CPXInput) counter.findViewById(R.id.cp_checkcode_sms)).setText("246810");
        run(300);
        counter.findViewById(R.id.jdpay_sms_sure_btn).performClick();
        run(3000);
        assertTrue(counter.isFinishing());
        assertTrue(result().contains("JDP_PAY_SUCCESS"));

        // Over a second later the same entry checks again, now finds the installed certificate and
        // hides the next button.
        Thread.sleep(1100);
        JDPay.installDigitalCert(host, param);
        openCounter(host);
        assertEquals(counter.getString(R.string.jdpay_digital_certification_installed),
                ((TextView) counter.findViewById(R.id.jdpay_digital_certification_status)).getText().toString());
        assertFalse(counter.findViewById(R.id.btn_next).isShown());
    }
}
