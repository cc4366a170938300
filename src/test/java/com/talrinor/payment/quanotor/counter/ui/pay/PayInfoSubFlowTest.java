/*
 * Walks the sub-pages of the pay-info page. Each test first shapes the account on the server with
 * chained calls: channels, installments, coupons, password, SMS codes. It then opens pay-info
 * through the pay call, a scan-code call or the front entry. Clicks and typing go to views of the
 * top page, each followed by run() so the looper and the network answers advance. The test checks
 * which fragment is on top, the amounts shown, and the fields the server received.
 * finishOnTheSuccessPage is overridden here to also require a pay-success result.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrelin.sdk.activity.JDJRFaceCaptureBaseActivity;
import com.jd.lib.quanotor.R;
import com.selroza.risk.identity.verify.face.FaceIdentityActivity;
import com.selroza.risk.identity.verify.http.FaceVerifyService;
import com.talrinor.payment.quanotor.JDPay;
import com.talrinor.payment.quanotor.counter.entity.QRCodeParam;
import com.talrinor.payment.quanotor.counter.ui.address.ConfirmAddressFragment;
import com.talrinor.payment.quanotor.counter.ui.belnefen.GuideOpenFacePayFragment;
import com.talrinor.payment.quanotor.counter.ui.card.CardFragment;
import com.talrinor.payment.quanotor.counter.ui.cardInfo.CardInfoFragment;
import com.talrinor.payment.quanotor.counter.ui.channel.ChannelFragment;
import com.talrinor.payment.quanotor.counter.ui.combinepayment.PayCombinationByFragment;
import com.talrinor.payment.quanotor.counter.ui.commoncoupon.CommonCouponFragment;
import com.talrinor.payment.quanotor.counter.ui.coupon.CouponFragment;
import com.talrinor.payment.quanotor.counter.ui.installment.InstallmentFragment;
import com.talrinor.payment.quanotor.counter.ui.paycheckphonenumber.PayCheckPhoneNumberFragment;
import com.talrinor.payment.quanotor.counter.ui.paymentinfo.PayInfoFragment;
import com.talrinor.payment.quanotor.counter.ui.paysuccessset.PaySuccessSetFragment;
import com.talrinor.payment.quanotor.counter.ui.receiptloanshortcut.ReceiptLoanShortCutFragment;
import com.talrinor.payment.quanotor.counter.ui.setmobilepaypasswords.SetMobilePayPasswordFragment;
import com.talrinor.payment.quanotor.counter.ui.sms.PaySMSFragment;
import com.talrinor.payment.quanotor.counter.ui.usercardchannel.UserBankCardChannelFragment;
import com.talrinor.payment.quanotor.widget.input.CPBankCardInput;
import com.talrinor.payment.quanotor.widget.input.CPXInput;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import payserver.FaceActions;

/** The sub-flows of the pay-info page, from JDPay.pay through their pages to the result the host gets. */
@RunWith(RobolectricTestRunner.class)
public class PayInfoSubFlowTest extends CounterTestBase {

    /** the host pays an order of 100.00; the pay-info page shows */
    private void openPayInfo() throws Exception {
        // A bare host activity is enough: the pay call only needs something to start the counter
        // from, and startCounter reads the recorded intent back.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // payParam is JSON naming order S-1 at 100.00. Every amount asserted below derives from
        // it, e.g. 100.00 − 10 coupon = 90.00.
        JDPay.pay(host, order("shop", "{\"orderId\":\"S-1\",\"amount\":\"100.00\"}", "session-s"));
        startCounter(host, 300);
        assertTrue(page() instanceof PayInfoFragment);
    }

    private void click(int viewId) throws InterruptedException {
        // view() searches only the top page, so an id that also exists on a page underneath is
        // never the one clicked.
        view(viewId).performClick();
        run(300);
    }

    /** the row of the list on screen at that position, as the list shows it, clicked */
    private void clickRow(int listId, int rowId, int position) throws InterruptedException {
        // Builds the row at position from the adapter, as the list would show it. A fresh row is
        // made because the convert view is null. rowId 0 fires an item click on the whole row,
        // with the position also as id. Any other rowId clicks that child view, for rows whose
        // handler sits on an inner layout. For example, clickRow(R.id.list_option, 0, 1) fires the
        // second channel.
        ListView list = view(listId);
        View row = list.getAdapter().getView(position, null, list);
        View target = rowId == 0 ? row : row.findViewById(rowId);
        if (rowId == 0) {
            list.performItemClick(row, position, position);
        } else {
            target.performClick();
        }
        run(500);
    }

    private String text(int viewId) {
        return ((TextView) view(viewId)).getText().toString();
    }

    /** pay on the pay-info page with the account's password, then finish on the success page: the amount it showed paid */
    private String payWithPassword() throws InterruptedException {
        // Confirms on pay-info and types 135790, the password the tests give with
        // password("135790"). The password page pays once all digits are in.
        click(R.id.jdpay_payinfo_btn_sure);
        typePassword("135790");
        return finishOnTheSuccessPage();
    }

    /** the success page's finish hands the host success */
    @Override
    String finishOnTheSuccessPage() throws InterruptedException {
        // Besides the amount, the host's result must report pay success; every test finishing here
        // relies on that check.
        String paid = super.finishOnTheSuccessPage();
        assertTrue(result().contains("JDP_PAY_SUCCESS"));
        return paid;
    }

    private String sent(String action, String field) {
        // Reads a field from the extraInfo object of the first request recorded for action.
        return server.received(action).get(0).getAsJsonObject("extraInfo").get(field).getAsString();
    }

    @Test
    public void anInstallmentChosenOnItsPageIsPaid() throws Exception {
        // Three plans. Pay-info shows the first, 3期, until row 1 of the list picks 6期, which the
        // pay request then carries as planId "6".
        account.channel("JDP_BAITIAO", "白条").installments(3, 6, 12).password("135790");
        openPayInfo();
        assertEquals("3期", text(R.id.jdpay_payinfo_txt_fenqi_content));

        click(R.id.jdpay_payinfo_fenqi_layout);
        assertTrue(page() instanceof InstallmentFragment);
        clickRow(R.id.jdpay_pay_fenqi_listview, R.id.jdpay_pay_fenqi_layout_common_item, 1);
        assertTrue(page() instanceof PayInfoFragment);
        assertEquals("6期", text(R.id.jdpay_payinfo_txt_fenqi_content));

        payWithPassword();
        assertEquals("6", sent("pay", "planId"));
    }

    @Test
    public void aCouponFetchedAndChosenOnItsPageIsTakenOffThePayment() throws Exception {
        // Row 0 is coupon C-10 at 10: 100.00 − 10 leaves 90.00 paid, and couponId C-10 goes on the
        // pay request.
        account.channel("JDP_BAITIAO", "白条").installments(3, 6).coupon("C-10", "10").password("135790");
        openPayInfo();

        click(R.id.jdpay_payinfo_coupon_layout);
        assertTrue(page() instanceof CouponFragment);
        clickRow(R.id.jdpay_pay_coupon_listview, 0, 0);
        assertTrue(page() instanceof PayInfoFragment);
        assertEquals("减10元", text(R.id.jdpay_payinfo_text_counpon_content));

        assertEquals("90.00", payWithPassword());
        assertEquals("C-10", sent("pay", "couponId"));
    }

    @Test
    public void leavingTheCouponPageUntouchedKeepsTheChosenCouponsAmount() throws Exception {
        account.channel("JDP_BAITIAO", "白条").installments(3, 6).coupon("C-10", "10").password("135790");
        openPayInfo();
        click(R.id.jdpay_payinfo_coupon_layout);
        clickRow(R.id.jdpay_pay_coupon_listview, 0, 0);
        assertEquals("90.00", text(R.id.jdpay_payinfo_txt_amount));

        click(R.id.jdpay_payinfo_coupon_layout);
        assertTrue(page() instanceof CouponFragment);
        // Backing out without touching a row must keep the coupon already chosen, so the amount
        // stays 90.00.
        counter.onBackPressed();
        run(300);
        assertTrue(page() instanceof PayInfoFragment);
        assertEquals("90.00", text(R.id.jdpay_payinfo_txt_amount));
    }

    @Test
    public void aCommonCouponCanBeLeftUnusedOnItsPage() throws Exception {
        // The common coupon D-5 applies as soon as pay-info opens: 100.00 − 5 = 95.00. The title's
        // right button leaves it unused, restoring 100.00.
        account.channel("CARD-1", "储蓄卡(1111)").commonCoupon("D-5", "5").password("135790");
        openPayInfo();
        assertEquals("95.00", text(R.id.jdpay_payinfo_txt_amount));

        click(R.id.jdpay_payinfo_common_coupon_layout);
        assertTrue(page() instanceof CommonCouponFragment);
        ((CPTitleBar) counter.findViewById(R.id.jdpay_pay_coupon_title)).getTitleRightBtn().performClick();
        run(500);
        assertTrue(page() instanceof PayInfoFragment);
        assertEquals("100.00", text(R.id.jdpay_payinfo_txt_amount));

        assertEquals("100.00", payWithPassword());
    }

    @Test
    public void aChannelThatPaysOnlyAPartIsCombinedWithAnotherAndBothPay() throws Exception {
        // paysOnly("30.00") caps the second channel, the balance. Picking it opens the combination
        // page: 30.00 there and 100.00 − 30.00 = 70.00 for the other. The pay request names CARD-1
        // as payChannelId and JDP_BALANCE as combinId.
        account.channel("CARD-1", "储蓄卡(1111)").channel("JDP_BALANCE", "余额").paysOnly("30.00").password("135790");
        openPayInfo();

        click(R.id.layout_change_mode);
        clickRow(R.id.list_option, 0, 1);
        assertTrue(page() instanceof PayCombinationByFragment);
        assertEquals("30.00", text(R.id.jdpay_text_combination_payment_price));
        assertEquals("70.00", text(R.id.jdpay_text_combination_payment_price_passive));

        click(R.id.jdpay_combination_pay_btn);
        typePassword("135790");
        assertEquals("100.00", finishOnTheSuccessPage());
        assertEquals("CARD-1", server.received("pay").get(0).get("payChannelId").getAsString());
        assertEquals("JDP_BALANCE", sent("pay", "combinId"));
    }

    /** the account's holder chooses to pay with a new card; the card page shows */
    private void openTheNewCardPage() throws Exception {
        // The account carries a holder name and ID number. The last test of this class has none
        // and types the holder on the card page.
        account.channel("CARD-1", "储蓄卡(1111)").channel("JDP_ADD_NEWCARD", "添加新卡").holder("张三", "110101199001011234");
        openPayInfo();
        click(R.id.layout_change_mode);
        clickRow(R.id.list_option, 0, 1);
        click(R.id.jdpay_payinfo_btn_sure);
        assertTrue(page() instanceof CardFragment);
    }

    @Test
    public void aNewCardTypedOnTheCardPagesPays() throws Exception {
        openTheNewCardPage();
        type(R.id.jdpay_input_cardnum, "62220200");
        // Eight digits keep next disabled; the full sixteen digits are then bound through the card
        // info page.
        assertFalse(view(R.id.btn_next).isEnabled());
        type(R.id.jdpay_input_cardnum, "6222020012345678");
        bindOnTheCardInfoPage();
        // Gives the bind and the payment after it time to answer before the success page is read.
        run(1000);
        assertEquals("100.00", finishOnTheSuccessPage());
    }

    @Test
    public void aNewCreditCardNeedsItsValidDateBeforeNext() throws Exception {
        openTheNewCardPage();
        type(R.id.jdpay_input_cardnum, "4367420012345678");
        click(R.id.btn_next);
        assertTrue(page() instanceof CardInfoFragment);

        type(R.id.jdpay_input_mobile, "13800138000");
        type(R.id.jdpay_input_cvv, "123");
        click(R.id.jdpay_bank_protocol_check);
        // With mobile, CVV and protocol filled, next stays disabled until the valid date is typed.
        assertFalse(view(R.id.btn_next).isEnabled());
        type(R.id.jdpay_input_validdata, "12/30");
        assertTrue(view(R.id.btn_next).isEnabled());
    }

    @Test
    public void aChannelThatChecksCardAndPhonePaysWithTheRightOnes() throws Exception {
        // The channel takes only this card number with this phone. The first try ends the phone in
        // 1 instead of 0, so the error toast shows and the page stays.
        account.channel("CARD-2", "信用卡(4321)").checksCardAndPhone("4512000012344321", "13900139000");
        openPayInfo();
        click(R.id.jdpay_payinfo_btn_sure);
        assertTrue(page() instanceof PayCheckPhoneNumberFragment);

        ((CPBankCardInput) view(R.id.jdpay_check_card_edit_text)).setText("4512000012344321");
        type(R.id.jdpay_check_phone_edit_text, "13900139001");
        click(R.id.btn_sure);
        run(1000);
        assertEquals("卡号或手机号有误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof PayCheckPhoneNumberFragment);

        type(R.id.jdpay_check_phone_edit_text, "13900139000");
        click(R.id.btn_sure);
        run(2000);
        assertEquals("100.00", finishOnTheSuccessPage());
    }

    @Test
    public void aResentSmsCodeReplacesTheFirst() throws Exception {
        // The first code must be refused after a resend, and only the resent one completes the
        // pay.
        account.channel("CARD-1", "储蓄卡(1111)").password("135790").smsCode("246810").resentSmsCode("975312");
        openPayInfo();
        click(R.id.jdpay_payinfo_btn_sure);
        ((EditText) view(R.id.input_mobile_paypwd)).setText("135790");
        run(2000);
        assertTrue(page() instanceof PaySMSFragment);

        // Moves the main looper's clock on by 61 seconds of virtual time before the resend is
        // clicked, with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        click(R.id.jdpay_sms_send_btn);
        run(500);
        type(R.id.cp_checkcode_sms, "246810");
        click(R.id.jdpay_sms_sure_btn);
        run(1000);
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());

        type(R.id.cp_checkcode_sms, "975312");
        click(R.id.jdpay_sms_sure_btn);
        run(2000);
        assertEquals("100.00", finishOnTheSuccessPage());
    }

    @Test
    public void theSuccessPageSetsAMobilePasswordTypedTwiceAlike() throws Exception {
        // offersPassword makes the success page offer to set a password.
        account.channel("CARD-1", "储蓄卡(1111)").password("135790").offersPassword();
        openPayInfo();
        click(R.id.jdpay_payinfo_btn_sure);
        ((EditText) view(R.id.input_mobile_paypwd)).setText("135790");
        run(2000);
        assertTrue(page() instanceof PaySuccessSetFragment);
        assertEquals("设置支付密码", text(R.id.jdpay_paysuccess_setpwd_btn));

        click(R.id.jdpay_paysuccess_setpwd_btn);
        assertTrue(page() instanceof SetMobilePayPasswordFragment);
        EditText password = view(R.id.jdpay_set_mobile_secure_paypwd);
        // Types 112233, then a different 445566, then 112233 twice. The server must receive
        // exactly one setPayPassword request, and the counter then finishes with pay success.
        for (String typed : new String[] {"112233", "445566", "112233", "112233"}) {
            password.setText(typed);
            run(300);
        }
        run(1000);
        assertEquals(1, server.received("setPayPassword").size());
        assertTrue(counter.isFinishing());
        assertTrue(result().contains("JDP_PAY_SUCCESS"));
    }

    @Test
    public void aFacePayChannelPaysAfterTheFaceCheckOfItsGuidePage() throws Exception {
        FaceActions.register(server);
        // Points the face check at the server's face action. The front camera and CAMERA
        // permission added next let the face activity open a camera under Robolectric.
        FaceVerifyService.URL_FACE_IDENTITY_VERIFY = server.baseUrl() + FaceActions.ACTION;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        account.channel("CARD-1", "储蓄卡(1111)").paysByFace();
        openPayInfo();
        click(R.id.jdpay_payinfo_btn_sure);
        assertTrue(page() instanceof GuideOpenFacePayFragment);

        click(R.id.jdpay_face_pay_guide_open_btn);
        Intent faceIntent = shadowOf(counter).getNextStartedActivity();
        // The activity the guide button starts is built by hand from its intent. A surface of
        // 100×100 then opens its camera.
        FaceIdentityActivity face = Robolectric.buildActivity(FaceIdentityActivity.class, faceIntent).setup().get();
        face.onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        // The camera sits in a private field of the capture base class, so it is read by
        // reflection to feed one preview frame.
        Field camera = JDJRFaceCaptureBaseActivity.class.getDeclaredField("mCamera");
        camera.setAccessible(true);
        // One zero-filled frame of 640 × 480 × 3 / 2 = 460,800 bytes, 1.5 bytes a pixel, is enough
        // for exactly one face request to reach the server.
        shadowOf((Camera) camera.get(face)).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        run(3000);
        assertEquals(1, server.received(FaceActions.ACTION).size());
        assertEquals("100.00", finishOnTheSuccessPage());
    }

    @Test
    public void aQuickLoanOfAServerGuidedOrderPaysOutToTheCardChosen() throws Exception {
        // Two payout cards and an order QR-7 of 100.00 reached by scan code. Picking row 1 on the
        // card list must send "card-1" as cardInfo on btQuickPayConfirm.
        account.channel("JDP_BAITIAO", "白条极速借款").quickLoan("招商银行(1234)", "建设银行(5678)").smsCode("246810").order("qr", "QR-7", "100.00");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QRCodeParam code = new QRCodeParam();
        code.code = "QR-7";
        code.sessionKey = "session-q";
        code.source = "scan";
        code.mode = "Native";
        JDPay.scanCodePay(host, code);
        startCounter(host, 500);
        assertTrue(page() instanceof PayInfoFragment);

        click(R.id.jdpay_payinfo_btn_sure);
        run(300);
        assertTrue(page() instanceof ReceiptLoanShortCutFragment);
        click(R.id.jdpay_receipt_loan_card_layout);
        assertTrue(page() instanceof UserBankCardChannelFragment);
        clickRow(R.id.user_bank_channel_list_view, 0, 1);
        assertTrue(page() instanceof ReceiptLoanShortCutFragment);
        click(R.id.jdpay_receipt_loan_protocol_check);
        click(R.id.btn_next);
        assertTrue(page() instanceof ConfirmAddressFragment);

        ((CPXInput) view(R.id.jdpay_confirm_address_area)).setText("北京市朝阳区");
        type(R.id.jdpay_confirm_address_area_desc, "建国路1号");
        click(R.id.btn_sure);
        run(500);
        assertTrue(page() instanceof PaySMSFragment);
        type(R.id.cp_checkcode_sms, "246810");
        click(R.id.jdpay_sms_sure_btn);
        run(2000);
        assertEquals("100.00", finishOnTheSuccessPage());
        assertEquals("card-1", server.received("btQuickPayConfirm").get(0).get("cardInfo").getAsString());
    }

    /** the card page's next: the card info page, where the phone is typed and the protocol agreed, binds the card */
    private void bindOnTheCardInfoPage() throws InterruptedException {
        // The click on the protocol toggles it, so this assumes it starts unchecked. The second
        // next binds the card.
        click(R.id.btn_next);
        assertTrue(page() instanceof CardInfoFragment);
        type(R.id.jdpay_input_mobile, "13800138000");
        click(R.id.jdpay_bank_protocol_check);
        click(R.id.btn_next);
    }

    /** the host asks the front entry for a channel of an order of 100.00; the channel list shows */
    private void openFrontChannels() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The front entry here passes a null session key and shows the channel list instead of
        // pay-info.
        JDPay.front(host, order("shop", "{\"orderId\":\"F-1\",\"amount\":\"100.00\"}", null));
        startCounter(host, 500);
        assertTrue(page() instanceof ChannelFragment);
    }

    @Test
    public void theFrontEntryHandsTheChannelChosenToTheHost() throws Exception {
        account.channel("CARD-1", "储蓄卡(1111)").channel("CARD-2", "信用卡(2222)");
        openFrontChannels();
        // Choosing row 1, CARD-2, must finish the counter at once with that channel as channelID
        // in the result.
        clickRow(R.id.list_option, 0, 1);
        assertTrue(counter.isFinishing());
        assertTrue(result().contains("\"channelID\":\"CARD-2\""));
    }

    @Test
    public void theFrontEntryBindsANewCardAndHandsItToTheHost() throws Exception {
        // The new-card row opens the card page. After the bind, the host's result names the
        // channel the server gives the bound card, CARD-5678.
        account.channel("CARD-1", "储蓄卡(1111)").channel("JDP_PRE_ADD_NEWCARD", "添加新卡").holder("张三", "110101199001011234");
        openFrontChannels();
        clickRow(R.id.list_option, 0, 1);
        assertTrue(page() instanceof CardFragment);

        type(R.id.jdpay_input_cardnum, "6222020012345678");
        bindOnTheCardInfoPage();
        run(500);
        assertTrue(counter.isFinishing());
        assertTrue(result().contains("JDP_PAY_SUCCESS"));
        assertTrue(result().contains("\"channelID\":\"CARD-5678\""));
    }

    @Test
    public void theFrontEntryBindsTheCardWithTheHolderNameTypedForAnAccountWithoutRealName() throws Exception {
        account.channel("CARD-1", "储蓄卡(1111)").channel("JDP_PRE_ADD_NEWCARD", "添加新卡");
        openFrontChannels();
        clickRow(R.id.list_option, 0, 1);
        type(R.id.jdpay_input_cardnum, "6222020012345678");
        type(R.id.jdpay_input_card_holder, "李四");
        bindOnTheCardInfoPage();
        run(500);
        // An account without a holder takes the name typed on the card page, so the bindCard
        // request's certInfo must carry fullName.
        assertTrue(server.received("bindCard").get(0).getAsJsonObject("bankCard").getAsJsonObject("certInfo").has("fullName"));
    }
}
