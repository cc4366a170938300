/*
 * Drives the page that guides a user into opening face pay, in a full-screen or half-screen layout
 * chosen when the fragment is created. The fragment is the passive view of a presenter. onResume
 * calls the presenter's start, the presenter fills in titles, texts, protocol and buttons through
 * the show methods, and every tap is handed back to it. Opening goes through a camera permission
 * check, then face verification through IdentityVerifyService, then an open request sent by a
 * FaceIdentityPresenter. That presenter's answers reach this page's presenter through the inner
 * FaceOpenView. Back navigation either removes the fragment or, when it is the last one, asks in a
 * dialog before abandoning.
 */
package com.talrinor.payment.quanotor.counter.ui.belnefen;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.jd.lib.quanotor.R;
import com.selroza.risk.identity.verify.api.IdentityVerifyService;
import com.branorio.common.bury.autobury.JDPayBury;
import com.branorio.sdk.ui.SDKToast;
import com.talrinor.payment.quanotor.bury.MethodMonitor;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CPFaceIdentityResultData;
import com.talrinor.payment.quanotor.counter.entity.CPFacePayOpenResultData;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.protocol.CPFacePayOpenRequestParam;
import com.talrinor.payment.quanotor.counter.ui.free.FaceIdentityContract;
import com.talrinor.payment.quanotor.counter.ui.free.FaceIdentityPresenter;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.StringUtils;
import com.talrinor.payment.quanotor.util.theme.UIContralUtil;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.CPURLSpanNoUnderline;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * 引导开通刷脸支付页
 */
public class GuideOpenFacePayFragment extends CPFragment implements GuideOpenFacePayContract.View {
    /**
     * All view fields are looked up in onCreateView, and the show methods expect that to have run.
     * Of these, only mBottomBrand, mSetButton and mNotOpenTv are null-checked before use.
     */
    CPTitleBar mTitleBar;
    CPImageView mSetPwdLogoImageView;
    private TextView mGuideMainDesc, mGuideSubDesc;
    private CPButton mSetButton;
    private CPButton mSetCloseButton;
    private LinearLayout mProtocolLayout;
    private CheckBox mCheckBox;
    private TextView mProtocolDescription;
    /**
     * Set through setPresenter and possibly still null, so every call into it in this class, the
     * inner view included, checks for null first.
     */
    GuideOpenFacePayContract.Presenter mPresenter;
    /**
     * Picks the layout in onCreateView and decides whether the status bar is styled and how the
     * title bar looks.
     */
    private boolean mIsFullScreen = false;
    /**
     * Only the half-screen layout looks this view up; in full-screen it stays null, and
     * showNotSetButton then does nothing.
     */
    private TextView mNotOpenTv;
    private TextView mBottomBrand;
    private boolean isVerifyFacePay;


    /**
     * The flag goes straight into the field, so it has to be set here, before onCreateView reads
     * it to choose the layout.
     */
    public static GuideOpenFacePayFragment getInstance(boolean isFullView) {
        GuideOpenFacePayFragment fragment = new GuideOpenFacePayFragment();
        fragment.mIsFullScreen = isFullView;
        return fragment;
    }

    @Override
    public void setPresenter(@NonNull GuideOpenFacePayContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View guideOpenFacePayView = null;
        if (mIsFullScreen) {
            guideOpenFacePayView = inflater.inflate(
                    R.layout.jdpay_pay_success_guide_open_face_pay_fullscreen_fragment,
                    container, false);
        } else {
            guideOpenFacePayView = inflater.inflate(
                    R.layout.jdpay_pay_success_guide_open_face_pay_halfscreen_fragment,
                    container, false);
            // Only the half-screen layout provides the "not open" text view.
            mNotOpenTv = guideOpenFacePayView.findViewById(R.id.jdpay_guide_face_not_open_tv);
        }

        // These lookups run for both layouts. An id missing from the inflated layout leaves its
        // field null.
        mBottomBrand = guideOpenFacePayView.findViewById(R.id.jdpay_bottom_brand_text);
        mTitleBar = guideOpenFacePayView.findViewById(R.id.jdpay_pay_guide_face_pay_title);
        mSetButton = guideOpenFacePayView.findViewById(R.id.jdpay_face_pay_guide_open_btn);
        mSetCloseButton = guideOpenFacePayView.findViewById(R.id.jdpay_face_pay_guide_close_btn);
        mGuideMainDesc = guideOpenFacePayView.findViewById(R.id.jdpay_pay_guide_face_pay_main_desc);
        mGuideSubDesc = guideOpenFacePayView.findViewById(R.id.jdpay_pay_guide_face_pay_second_desc);
        mProtocolLayout = guideOpenFacePayView.findViewById(R.id.jdpay_face_protocol_layout);
        mCheckBox = guideOpenFacePayView.findViewById(R.id.jdpay_face_protocol_check);
        mProtocolDescription = guideOpenFacePayView.findViewById(R.id.jdpay_account_security_entrance_protocol);
        mSetPwdLogoImageView = guideOpenFacePayView.findViewById(R.id.jdpay_pay_guide_face_pay_title_logo);
        return guideOpenFacePayView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume and paired with the end event in onPause, so each visible stretch
        // of the page is bracketed.
        JDPayBury.onEvent("START_FACE_PAY_START");
        FragmentActivity activity = getActivity();
        if(activity!=null){
            // Only the full-screen layout restyles the status bar; the half-screen page leaves it
            // as the activity set it.
            if(mIsFullScreen){
                UIContralUtil.getInstance().setStatusBar(activity);
            }
        }
        // start is called on every resume, not only the first one, so whatever it shows is set
        // again each time the page comes back to the foreground.
        if (this.mPresenter != null) {
            this.mPresenter.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        JDPayBury.onEvent("START_FACE_PAY_END");
    }

    /**
     * The title back arrow goes through the host's back handling rather than through this fragment
     * directly. mActivity must be a CounterActivity, or the cast throws.
     */
    private View.OnClickListener mLeftTextBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((CounterActivity) mActivity).onBackPressed();
        }
    };

    /**
     * Always returns true, so back is always consumed. As the last fragment it shows the abandon
     * dialog; otherwise it removes itself and pops the back stack.
     */
    @Override
    protected boolean onBackPressed() {
        if (mActivity.isLastFragment()) {
            return abandonPayDialog(false);
        } else {
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state, where a plain commit would throw.
            mActivity.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            mActivity.getSupportFragmentManager().popBackStackImmediate();
            return true;
        }
    }

    @Override
    public void setVerifyFacePay(boolean isVerifyFacePay) {
        this.isVerifyFacePay = isVerifyFacePay;
    }

    /**
     * Same branching as onBackPressed, but the dialog shows the no-permission message. Here the
     * stack is popped first and the removal comes second. An IllegalStateException, such as a pop
     * after state is saved, is only printed, and the page is left in place.
     */
    @Override
    public void exitFaceVerify() {
        if (mActivity.isLastFragment()) {
            abandonPayDialog(true);
        }else{
            try {
                mActivity.getSupportFragmentManager().popBackStackImmediate();
                // 矫正Fragment栈里面的信息
                mActivity.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } catch (java.lang.IllegalStateException illegalStateException) {
                illegalStateException.printStackTrace();
            }
        }
    }

    @Override
    public void dismissUINetProgress() {
        dismissProgress();
    }

    @Override
    public boolean showUINetProgress(String loadText) {
        return showNetProgress(loadText);
    }

    @Override
    public boolean isViewAdded() {
        return isAdded();
    }

    @Override
    public CPActivity getActivityContext() {
        // Falls back to getCurrentActivity when mActivity is null, for example before the fragment
        // is attached.
        return mActivity != null ? mActivity : getCurrentActivity();
    }

    @Override
    public void checkCameraPermission() {
        // Below API 23, CAMERA is granted at install time, so the presenter is told at once. From
        // API 23 it is asked for at run time unless it is already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivityContext(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // 30001 is the request code that onRequestPermissionsResult matches to recognise
                // this request.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 30001);
            } else {
                if(this.mPresenter != null){
                    mPresenter.onPremissionGrant();
                }
            }
        } else {
            if(this.mPresenter != null){
                mPresenter.onPremissionGrant();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode == 30001){
            // Only one permission is requested, so only the first result is checked. A denial or
            // an empty result, as when the prompt is cancelled, tells the presenter nothing, and
            // the flow stops here.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                if(this.mPresenter != null){
                    mPresenter.onPremissionGrant();
                }
            }
        }
    }

    @Override
    public void showTitleNoRightbtn(String title) {
        // An empty title falls back to the string resource, so the bar is never left blank.
        if (!TextUtils.isEmpty(title)) {
            mTitleBar.getTitleTxt().setText(title);
        } else {
            mTitleBar.getTitleTxt().setText(mActivity.getResources().getString(R.string.jdpay_guide_face_identity_verify));
        }
        // An empty URL with a drawable fallback shows the local back icon.
        mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jp_pay_title_icon_back);
        mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        mTitleBar.getTitleLeftImg().setOnClickListener(mLeftTextBtnOnClickListener);
        // The half-screen look always gets text size 20 and title background 1, whatever the title
        // is.
        if (!isFullScreen()) {
            mTitleBar.setTitleTxtSize(20);
            mTitleBar.setTitleBackground(1);
        }
        // The bar is handed to the activity only after it is fully configured.
        mActivity.setTitleBar(mTitleBar);
    }

    @Override
    public void showTitleBar(String constant, String phoneNum) {
        // Unlike showTitleNoRightbtn, this sets the text even when it is empty and gives a back
        // arrow only in full-screen mode.
        mTitleBar.getTitleTxt().setText(constant);
        if (isFullScreen()) {
            mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jp_pay_title_icon_back);
            mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
            mTitleBar.getTitleLeftImg().setOnClickListener(mLeftTextBtnOnClickListener);
        } else {
            mTitleBar.setTitleTxtSize(20);
            mTitleBar.setTitleBackground(1);
        }
        mActivity.setTitleBar(mTitleBar);
    }

    @Override
    public void showBottomLogo(String bottomLogo) {
        // An empty logo text keeps whatever the layout already shows.
        if (mBottomBrand != null && !TextUtils.isEmpty(bottomLogo)) {
            mBottomBrand.setText(bottomLogo);
        }
    }

    @Override
    public void hideBottomLogo() {
        if (mBottomBrand != null) {
            mBottomBrand.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMainDesc(String tips) {
        // An empty tip keeps the layout's text. For the sub-description an empty tip hides the
        // view instead.
        if (!StringUtils.isEmpty(tips)) {
            mGuideMainDesc.setText(tips);
        }
    }

    @Override
    public void showSubDesc(String tips) {
        if (!StringUtils.isEmpty(tips)) {
            mGuideSubDesc.setVisibility(View.VISIBLE);
            mGuideSubDesc.setText(tips);
        } else {
            mGuideSubDesc.setVisibility(View.GONE);
        }
    }

    @Override
    public void closeProtocolLayout() {
        mProtocolLayout.setVisibility(View.GONE);
    }

    @Override
    public void showProtocolDescription(String protocolContract, final String access,boolean hidenCheckBox) {
        // The layout is hidden when either the text or the link is empty. When hidenCheckBox is
        // true the whole layout is hidden, yet the spans are still built below.
        if (StringUtils.isEmpty(protocolContract) || StringUtils.isEmpty(access)) {
            mProtocolLayout.setVisibility(View.GONE);
        } else {
            if(hidenCheckBox){
                mProtocolLayout.setVisibility(View.GONE);
            }else {
                mProtocolLayout.setVisibility(View.VISIBLE);
            }
            // The box is reset to unchecked on every call, so an earlier tick does not carry over.
            mCheckBox.setChecked(false);

            SpannableString spannableString = new SpannableString(protocolContract);
            // Plain text is set first and then replaced by the spanned version below.
            mProtocolDescription.setText(protocolContract);
            // The clickable range is characters 2 to 11. A protocolContract shorter than 12
            // characters is made tappable as a whole. For example, a 20-character contract makes
            // only characters 2 through 11 tappable.
            final boolean isLongContract = protocolContract.length() >= 12;
            final int spanStart = isLongContract ? 2 : 0;
            final int spanEnd = isLongContract ? 12 : protocolContract.length();
            // A tap logs the click, opens the access link through CounterActivity and logs a
            // second event that depends on the layout mode.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    JDPayBury.onEvent("START_NO_PASSWORD3");
                    if (!TextUtils.isEmpty(access)) {
                        ((CounterActivity) mActivity).openUrl(access, false);
                        if (isFullScreen()) {
                            JDPayBury.onEvent("Agreement1");
                        } else {
                            JDPayBury.onEvent("Agreement2");
                        }
                    }
                }

            }, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Covers the same range as the clickable span, so the tappable part carries no
            // underline.
            spannableString.setSpan(new CPURLSpanNoUnderline(""), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
            mProtocolDescription.setMovementMethod(LinkMovementMethod.getInstance());
            mProtocolDescription.setText(spannableString);
        }
    }

    @Override
    public void showLogo(String logo) {
        if (!StringUtils.isEmpty(logo)) {
            mSetPwdLogoImageView.setImageUrl(logo);
        }
    }

    @Override
    public void showIdentityButton(String content) {
        // The check covers mSetButton only, while mSetCloseButton is hidden unchecked. A tap
        // reports false to clickOnSetButton, the same value as the open branch of showButton.
        if (mSetButton != null && !TextUtils.isEmpty(content)) {
            mSetCloseButton.setVisibility(View.GONE);
            mSetButton.setVisibility(View.VISIBLE);
            mSetButton.setText(content);
            mSetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPresenter != null) {
                        mPresenter.clickOnSetButton(false);
                    }
                }
            });
        }
    }

    @Override
    public void showButton(String buttonText, final boolean isOpen) {
        // isOpen true shows only the close button, which logs and reports true. False shows only
        // the set button, which reports false and then logs a mode-specific event. In both cases
        // the log happens only when a presenter exists.
        if (isOpen) {
            mSetCloseButton.setVisibility(View.VISIBLE);
            mSetButton.setVisibility(View.GONE);
            mSetCloseButton.setText(buttonText);
            mSetCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPresenter != null) {
                        JDPayBury.onEvent("closeButton");
                        mPresenter.clickOnSetButton(isOpen);
                    }
                }
            });
        } else {
            mSetCloseButton.setVisibility(View.GONE);
            mSetButton.setVisibility(View.VISIBLE);
            mSetButton.setText(buttonText);
            mSetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPresenter != null) {
                        mPresenter.clickOnSetButton(isOpen);
                        if (isFullScreen()) {
                            JDPayBury.onEvent("openButton1");
                        } else {
                            JDPayBury.onEvent("openButton2");
                        }
                    }
                }
            });
        }

    }

    @Override
    public void showNotSetButton(String buttonText) {
        // A no-op in full-screen, where mNotOpenTv is null. An empty text keeps the layout's label
        // but still shows the view and sets the listener.
        if (mNotOpenTv != null) {
            mNotOpenTv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(buttonText)) {
                mNotOpenTv.setText(buttonText);
            }

            mNotOpenTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mPresenter != null){
                        JDPayBury.onEvent("notOpen");
                        mPresenter.onNotSetClick();
                    }
                }
            });
        }
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * The dialog cannot be dismissed by back or by touching outside it. OK only dismisses it,
     * keeping the user on the page. Cancel hands back handling to the presenter without dismissing
     * the dialog here. Always returns true.
     */
    public boolean abandonPayDialog(boolean isNoPermission) {
        final CPDialog dialog = new CPDialog(mActivity);
        if (isNoPermission) {
            dialog.setMsg(getResources().getString(R.string.jdpay_pay_combination_by_cancel_dialog_no_premission_title));
        } else {
            dialog.setMsg(getResources().getString(R.string.jdpay_pay_combination_by_cancel_dialog_title));
        }
        dialog.setCancelable(false);
        dialog.setOkButton(getResources().getString(R.string.jdpay_pay_combination_by_cancel_dialog_sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelButton(getResources().getString(R.string.jdpay_pay_combination_by_cancel_dialog_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPresenter != null) {
                    mPresenter.onBackPressed();
                }
            }
        });
        dialog.show();
        return true;
    }

    @Override
    public void showErrorDialog(String title,final ControlInfo control) {
        // With no control list, a toast shows the title. Otherwise the error dialog is built and
        // handed to CounterActivity. The main button passes both the original control and the
        // tapped item to the presenter.
        if (control == null || ListUtil.isEmpty(control.controlList)) {
            SDKToast.show(title);
        } else {
            ((CounterActivity) mActivity).initDialogBury(control);
            PayNewErrorDialog dialog = new PayNewErrorDialog(mActivity);
            dialog.setControlListner(new PayNewErrorDialog.ControlListener() {
                @Override
                public void onMainClick(CheckErrorInfo control2) {
                    if(mPresenter != null){
                        mPresenter.onErrorDialogMainClick(control,control2);
                    }
                }

                @Override
                public void onShow() {

                }

                @Override
                public void onDismiss() {

                }
            });
            ((CounterActivity) mActivity).processErrorControl(title, control, dialog);
        }
    }


    @Override
    public void onDestroy() {
        // The identity service is released before super.onDestroy. A failure is logged and
        // reported to the monitor, not rethrown, so destruction still completes.
        MethodMonitor methodMonitor = MethodMonitor.obtain("FACE_VERIFY_RELEASE");
        try{
            IdentityVerifyService.getInstance().release();
            methodMonitor.onSuccess();
        }catch (Exception e){
            JDPayBury.onEvent("FACE_VERIFY_EXCEPTION");
            methodMonitor.onError(e);
        }
        super.onDestroy();
    }

    @Override
    public CPFragment getFragmentContext() {
        return this;
    }

    @Override
    public CPFragment getFragment() {
        return this;
    }

    @Override
    public boolean showCustomUINetProgress(String msg) {
        return showCustomNetProgress(msg);
    }

    @Override
    public void dismissCustomUINetProgress() {
        dismissCustomProgress();
    }

    /**
     * Asks before closing face pay; OK sends the close request for the current session.
     */
    @Override
    public void showCloseFacePayDialog() {
        // Cancelable by default, unlike the abandon dialog. OK dismisses first, then asks the
        // presenter to close face pay with the running session key and FACE_MODE.
        final CPDialog dialog = new CPDialog(mActivity);
        dialog.setMsg(getResources().getString(R.string.jdpay_tip_face_pay_close_content));
        dialog.setOkButton(getResources().getString(R.string.jdpay_face_pay_close_btn_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mPresenter != null) {
                    mPresenter.closeFacePay(RunningContext.SESSION_KEY, FACE_MODE);
                }
            }
        });
        dialog.setCancelButton(getResources().getString(R.string.jdpay_tip_face_pay_cancel_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Runs face verification and, when it passes, asks the server to open face pay. The answer
     * either opens it at once or asks for one more check: an SMS when the answer carries the SMS
     * resend parameter, otherwise the pay password.
     */
    @Override
    public void startFaceDetector() {
        // With no activity available, verification is never started and nothing is shown.
        final CPActivity activity = getActivityContext();
        if (activity == null) {
            return;
        }
        IdentityVerifyService.getInstance().identityVerify(activity, IdentityVerifyService.FACE,
                RunningContext.SESSION_KEY, FACE_OPEN_BUSINESS_ID, new IdentityVerifyService.IdentityVerifyCallback() {
                    @Override
                    public void onVerifyResult(final int code, final String message, String reqType, String tranID) {
                        // The result is moved onto the UI thread before any toast is shown or the
                        // presenter is reached.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Code 0 builds a new FaceIdentityPresenter for each successful
                                // check and sends a default-constructed request. Code -21 shows
                                // nothing. Any other code shows a toast, taking the mapped message
                                // first, then the callback message, then the generic failure
                                // string.
                                if (code == 0) {
                                    new FaceIdentityPresenter(new FaceOpenView()).openFacePay(new CPFacePayOpenRequestParam());
                                } else if (code != -21) {
                                    String tip = FaceVerifyOrm.getVerifyMsg(activity, code);
                                    SDKToast.show(!TextUtils.isEmpty(tip) ? tip
                                            : !TextUtils.isEmpty(message) ? message
                                            : getResources().getString(R.string.jdpay_guide_open_face_pay_failure));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Mode sent with the face-pay requests.
     */
    private static final String FACE_MODE = "Native";

    /**
     * Business id of the face verification before opening face pay.
     */
    private static final String FACE_OPEN_BUSINESS_ID = "IVEP-PAY-SHOP";

    /**
     * Passes the face-open answers of FaceIdentityPresenter on to this page's presenter.
     */
    private class FaceOpenView implements FaceIdentityContract.View {

        /**
         * Ignored: the FaceIdentityPresenter is constructed with this view, and the reference is
         * not kept here.
         */
        @Override
        public void setPresenter(FaceIdentityContract.Presenter presenter) {
        }

        @Override
        public boolean showUINetProgress(String msg) {
            return GuideOpenFacePayFragment.this.showUINetProgress(msg);
        }

        @Override
        public void dismissUINetProgress() {
            GuideOpenFacePayFragment.this.dismissUINetProgress();
        }

        @Override
        public boolean isViewAdded() {
            return GuideOpenFacePayFragment.this.isViewAdded();
        }

        @Override
        public Context getContext() {
            // Returns the hosting CPActivity, or null when neither activity source has one.
            return getActivityContext();
        }

        @Override
        public void openFacePaySuccess(CPFacePayOpenResultData resultData) {
            if (mPresenter != null) {
                mPresenter.openFacePaySuccess();
            }
        }

        @Override
        public void openNeedVerify(CPFacePayOpenResultData resultData) {
            if (mPresenter == null) {
                return;
            }
            // resultData is dereferenced without a null check. A non-empty SMS resend parameter
            // sends the user to SMS, and anything else to the password check.
            if (!TextUtils.isEmpty(resultData.getBackSmsParam())) {
                mPresenter.toCheckSMS(resultData);
            } else {
                mPresenter.toCheckPwd(resultData);
            }
        }

        /**
         * Left empty, because only the open flow of FaceIdentityPresenter is used from this page.
         */
        @Override
        public void identitySuccessToPay(CPFaceIdentityResultData resultData) {
        }

        @Override
        public void showErrorDialog(String content, ControlInfo controlInfo) {
            GuideOpenFacePayFragment.this.showErrorDialog(content, controlInfo);
        }

        /**
         * Passes null as the result data, so toCheckPwd has to cope without an open answer.
         */
        @Override
        public void downGradeToPassword() {
            if (mPresenter != null) {
                mPresenter.toCheckPwd(null);
            }
        }

        @Override
        public String getBizTokenKey() {
            // Returns an empty string rather than null when no presenter is set.
            return mPresenter != null ? mPresenter.getBizTokenKey() : "";
        }
    }
}
