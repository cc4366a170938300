/*
 * Shows the password check page and hands each user action to the presenter. The presenter calls
 * initView and then resetView, which hides every optional part. It then reveals the mobile
 * password, the PC password and/or the CVV input. Each shown input is registered with the security
 * keyboard and observed by the confirm button. The getters return null for hidden inputs, so the
 * presenter only sends what is on screen. The useShortPassword flag picks the loading feedback: a
 * full-screen dialog for the mobile password, otherwise the button animation.
 */
package com.talrinor.payment.quanotor.counter.ui.paycheckpassword;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.bury.BuryAdapter;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.counter.ui.paycheckbirthday.PayCheckBaseFragment;
import com.talrinor.payment.quanotor.util.payloading.dialog.JDPayLoadingDialog;
import com.talrinor.payment.quanotor.util.payloading.interf.IJdPayCircleListener;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.CPSecurityKeyBoard;
import com.talrinor.payment.quanotor.widget.KeyboardUtil;
import com.talrinor.payment.quanotor.widget.input.CPCVVInput;
import com.talrinor.payment.quanotor.widget.input.CPMobilePwdInput;
import com.talrinor.payment.quanotor.widget.input.CPXPasswordInput;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * 密码验证页面：6位手机支付密码、京东支付密码或CVV。6位密码输入完整后由presenter决定是否直接支付，
 * 其他情况点击确认按钮。验证中短密码使用全屏加载框，其他使用按钮上的加载动画。
 */
public class PayCheckPasswordFragment extends PayCheckBaseFragment<PayCheckPasswordContract.Presenter>
        implements PayCheckPasswordContract.View {

    private CPTitleBar mTitleBar;
    private TextView mCommonTip;
    /**
     * Container whose visibility marks whether the mobile password is in use. getMobilePwd and
     * requestFocus test it rather than the input inside it.
     */
    private View mMobilePwdLayout;
    private CPMobilePwdInput mMobilePwdInput;
    private CPXPasswordInput mPcPwdInput;
    private CPCVVInput mCvvInput;
    private TextView mForgetPwd;
    private View mSureLayout;
    /**
     * 找回密码的H5地址
     */
    private String mForgetPwdUrl;

    public PayCheckPasswordFragment() {
        super(R.layout.jdpay_pay_check_password_fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is set before creation, because its constructor calls setPresenter, so the
        // page-open event is recorded here.
        super.onCreate(savedInstanceState);
        if (mPresenter != null) {
            mPresenter.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        // Stopping the presenter first cancels any pending risk timeout, so it cannot pay after
        // the page is gone.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        mTitleBar = initTitleBar(R.id.jdpay_pay_check_title, R.string.counter_paypwd_check);
        mCommonTip = (TextView) mView.findViewById(R.id.jdpay_pay_check_commontip);
        mMobilePwdLayout = mView.findViewById(R.id.jdpay_pay_check_mobile_pwd_layout);
        mMobilePwdInput = (CPMobilePwdInput) mView.findViewById(R.id.input_mobile_paypwd);
        mPcPwdInput = (CPXPasswordInput) mView.findViewById(R.id.jdpay_paycheck_input_paypwd);
        mCvvInput = (CPCVVInput) mView.findViewById(R.id.jdpay_input_cvv);
        mForgetPwd = (TextView) mView.findViewById(R.id.jdpay_paycheck_forget_password);
        mSureLayout = mView.findViewById(R.id.jdpay_pay_check_sure_layout);
        // mSureBtn and mKeyBoard are base-class fields. This page looks both up in its own layout.
        mSureBtn = (CPButton) mView.findViewById(R.id.btn_sure);
        initSureImage(R.id.jdpay_cardinfo_img_pay);
        mKeyBoard = (CPSecurityKeyBoard) mView.findViewById(R.id.security_keyboard);
        // The presenter calls initView before the show methods, so the keyboard is initialised
        // before any input registers with it.
        mKeyBoard.init(getActivityContext());
        mForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openForgetPwd();
            }
        });
        // Hooks the mobile password input so the base class can call onMobilePwdComplete.
        watchMobilePwd(mMobilePwdInput);
    }

    @Override
    protected void onMobilePwdComplete(String password) {
        if (mPresenter != null) {
            mPresenter.onPasswordInput();
        }
    }

    /**
     * 打开找回密码的H5页面
     */
    private void openForgetPwd() {
        // Nothing happens without a reset URL or when the fragment is detached.
        if (TextUtils.isEmpty(mForgetPwdUrl) || getActivityContext() == null) {
            return;
        }
        // Records a click event, then opens the URL in the counter activity.
        AutoBurier.onEvent("0750");
        ((CounterActivity) getActivityContext()).openUrl(mForgetPwdUrl, false);
    }

    @Override
    public void resetView() {
        // Puts every optional part back to hidden and drops the button's observers, so the show
        // calls that follow start from a blank page.
        mMobilePwdLayout.setVisibility(View.GONE);
        mPcPwdInput.setVisibility(View.GONE);
        mCvvInput.setVisibility(View.GONE);
        mForgetPwd.setVisibility(View.GONE);
        mSureLayout.setVisibility(View.GONE);
        mCommonTip.setVisibility(View.GONE);
        // Without this, an input observed earlier would still be tied to the confirm button.
        mSureBtn.clearObserver();
        clearPwd();
    }

    @Override
    public void setTitle(String title) {
        // An empty or null title falls back to the default check title.
        mTitleBar.getTitleTxt().setText(TextUtils.isEmpty(title) ? getString(R.string.counter_paypwd_check) : title);
    }

    @Override
    public void setCommonTipView(String tip) {
        showTip(mCommonTip, tip);
    }

    @Override
    public void initBury(CPPayInfo payInfo) {
        if (payInfo != null && payInfo.payChannel != null) {
            // Names the page for analytics after the pay channel's description. Without a channel
            // the name is left unset.
            setBuryName(BuryAdapter.getPayName(RunningContext.GLOABLE_NAME, payInfo.payChannel.desc));
        }
    }

    @Override
    public void showMobilePwd(boolean isNeedCVV2, String modifyPwdUrl) {
        mMobilePwdLayout.setVisibility(View.VISIBLE);
        // The numeric keyboard mode fits the digit-only mobile password.
        mKeyBoard.registerEditText(mMobilePwdInput, KeyboardUtil.KeyMode.MODE_NUM);
        mSureBtn.observer(mMobilePwdInput);
        showForgetPwd(modifyPwdUrl);
    }

    @Override
    public void showPcPwd(String modifyPcPwdUrl) {
        mPcPwdInput.setVisibility(View.VISIBLE);
        // The PC password gets the full QWE keyboard, unlike the numeric mobile password and CVV.
        mKeyBoard.registerEditText(mPcPwdInput.getEdit(), KeyboardUtil.KeyMode.MODE_QWE);
        mSureBtn.observer(mPcPwdInput);
        showForgetPwd(modifyPcPwdUrl);
    }

    private void showForgetPwd(String url) {
        mForgetPwdUrl = url;
        // The link shows only when a URL exists, and openForgetPwd uses the same stored URL.
        mForgetPwd.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showCvv() {
        mCvvInput.setVisibility(View.VISIBLE);
        mKeyBoard.registerEditText(mCvvInput.getEdit(), KeyboardUtil.KeyMode.MODE_NUM);
        mSureBtn.observer(mCvvInput);
    }

    @Override
    public void showSureButton(String sureButtonText) {
        mSureLayout.setVisibility(View.VISIBLE);
        setSureButtonText(sureButtonText);
    }

    @Override
    public void setSureButtonClick() {
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every confirm press goes to payAction, whichever inputs are shown.
                mPresenter.payAction();
            }
        });
    }

    @Override
    public void setSureButtonEnable(boolean enable) {
        mSureBtn.setEnabled(enable);
    }

    @Override
    public void clickBlankSpaceHideKeyboard() {
        // A tap on the page background hides the security keyboard.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
    }

    @Override
    public void hideKeyboard() {
        mKeyBoard.hideCustomKeyboard();
    }

    /**
     * 第一个显示的输入框获得焦点并弹出键盘
     */
    @Override
    public void requestFocus() {
        // The order mobile, PC, CVV decides which input wins when a CVV is shown next to a
        // password.
        if (mMobilePwdLayout.getVisibility() == View.VISIBLE) {
            mMobilePwdInput.requestFocus();
            mKeyBoard.showCustomKeyboard(mMobilePwdInput);
        } else if (mPcPwdInput.getVisibility() == View.VISIBLE) {
            mPcPwdInput.getEdit().requestFocus();
            mKeyBoard.showCustomKeyboard(mPcPwdInput.getEdit());
        } else if (mCvvInput.getVisibility() == View.VISIBLE) {
            mCvvInput.getEdit().requestFocus();
            mKeyBoard.showCustomKeyboard(mCvvInput.getEdit());
        }
    }

    @Override
    public void clearPwd() {
        // Clears all three inputs, whether they are shown or not.
        mMobilePwdInput.setText("");
        mPcPwdInput.setText("");
        mCvvInput.setText("");
    }

    /**
     * 没有显示手机支付密码时为null
     */
    @Override
    public String getMobilePwd() {
        return mMobilePwdLayout.getVisibility() == View.VISIBLE ? mMobilePwdInput.getText().toString() : null;
    }

    @Override
    public String getCVV2() {
        // Null when the CVV input is hidden, like the other getters.
        return mCvvInput.getVisibility() == View.VISIBLE ? mCvvInput.getText() : null;
    }

    @Override
    public String getPcPwd() {
        return mPcPwdInput.getVisibility() == View.VISIBLE ? mPcPwdInput.getText() : null;
    }

    @Override
    public String getResourceString(int id) {
        // Returns an empty string when detached, since getString needs an attached fragment.
        return isAdded() ? getString(id) : "";
    }

    @Override
    public void setBottomDesc(String bottomDesc) {
        // Empty text leaves the bottom logo untouched.
        if (!TextUtils.isEmpty(bottomDesc)) {
            setBottomLogo(bottomDesc);
        }
    }

    @Override
    public void loadingShowOrAnimationStart(boolean useShortPassword) {
        // The short password is the mobile password, whose page uses the full-screen dialog.
        if (useShortPassword) {
            JDPayLoadingDialog.show(getActivityContext());
        } else {
            startLoadingAnimation();
        }
    }

    @Override
    public void loadingOkOrAnimationOk(boolean useShortPassword) {
        if (useShortPassword) {
            // The listener the presenter supplied through setCircleFinishListener is attached
            // before setPayOK, so the success step runs when the dialog's circle finishes.
            JDPayLoadingDialog.setCircleFinishListenner(mCircleFinishListener);
            JDPayLoadingDialog.setPayOK();
        } else {
            startAnimationOk();
        }
    }

    @Override
    public void loadingCloseOrAnimationStop(boolean useShortPassword) {
        if (useShortPassword) {
            JDPayLoadingDialog.close();
        } else {
            stopLoadingAnimation();
        }
    }

    @Override
    public void loadingShowCheck(String title, String tip) {
        // Shows the flow's own title and tip before the full-screen dialog opens.
        setTitle(title);
        setCommonTipView(tip);
        JDPayLoadingDialog.show(getActivityContext());
    }

    /**
     * 验证完成：加载框显示完成后交给presenter结束
     */
    @Override
    public void loadingCheckOk(String tip) {
        setCommonTipView(tip);
        // As in loadingOkOrAnimationOk, the listener is attached before setPayOK. Here it ends the
        // payment through the presenter.
        JDPayLoadingDialog.setCircleFinishListenner(new IJdPayCircleListener() {
            @Override
            public void isFinished(boolean isFinished) {
                mPresenter.finishPay();
            }
        });
        JDPayLoadingDialog.setPayOK();
    }

    @Override
    public void setAnimationOk() {
        startAnimationOk();
    }

    @Override
    public void setAnimationStop() {
        stopLoadingAnimation();
    }

    @Override
    protected void onErrorDialogMainClick(ControlInfo controlInfo, CheckErrorInfo info) {
        // Routes the error dialog's main button to the presenter, which hands it to the
        // ControlInfo together with the shared PayData and pay info.
        mPresenter.onControlButtonClick(controlInfo, info);
    }

    @Override
    public CPFragment getFragment() {
        return this;
    }

    @Override
    public CPActivity getParentActivity() {
        return getActivityContext();
    }

    /**
     * 支付处理中或已支付成功时不能返回
     */
    @Override
    protected boolean onBackPressed() {
        // canBack is false while a pay request is in flight. Returning true swallows the back
        // press.
        if (mUIData instanceof PayData && !((PayData) mUIData).canBack) {
            return true;
        }
        if (mPresenter != null && mPresenter.isPaySuccess()) {
            return true;
        }
        // The keyboard is hidden before the base class handles the back press.
        hideKeyboard();
        return super.onBackPressed();
    }
}
