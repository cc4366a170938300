package com.talrinor.payment.quanotor.counter.ui.sms;

import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.payloading.SmallCircleView;
import com.talrinor.payment.quanotor.util.payloading.dialog.JDPayLoadingDialog;
import com.talrinor.payment.quanotor.util.payloading.interf.CircleListner;
import com.talrinor.payment.quanotor.util.payloading.interf.IJdPayCircleListener;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.CPSecurityKeyBoard;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.KeyboardUtil;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;
import com.talrinor.payment.quanotor.widget.edit.CPCheckCodeEdit;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.input.CPXInput;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * 短信验证页面：输入验证码后确认支付，可重发验证码。全屏页面显示支付金额，半屏页面只有验证码输入。
 * 页面的行为由presenter决定（见{@link PaySMSContract}）。
 */
public class PaySMSFragment extends CPFragment implements PaySMSContract.View {

    /**
     * 重发验证码的等待时间
     */
    private static final long COUNT_DOWN_TIME = 60 * 1000;

    protected PaySMSContract.Presenter mPresenter;
    private View mView;
    private CPTitleBar mTitleBar;
    private TextView mCommonTips;
    private View mAmountLayout;
    private TextView mPayAmount;
    private TextView mPayTargetDesc;
    private TextView mShouldPay;
    private TextView mShouldPayDesc;
    private CPCheckCodeEdit mCheckCodeEdit;
    private TextView mResendBtn;
    private TextView mNotReceiveBtn;
    private CPButton mSureBtn;
    private SmallCircleView mSureImg;
    private CPSecurityKeyBoard mKeyBoard;
    private CPImageView mBottomLogo;
    private CountDownTimer mCountDownTimer;
    private IJdPayCircleListener mCircleFinishListener;
    /**
     * 确认按钮平时的文案，停止加载动画时恢复
     */
    private String mSureText;

    public static PaySMSFragment getInstance() {
        return new PaySMSFragment();
    }

    @Override
    public void setPresenter(PaySMSContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mPresenter != null) {
            mPresenter.onCreate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A page rebuilt by the system has no presenter and shows nothing.
        if (mPresenter == null) {
            return null;
        }
        if (mPresenter.isUseFullView()) {
            mView = inflater.inflate(R.layout.jdpay_counter_sms_fragment, container, false);
        } else {
            mView = inflater.inflate(R.layout.jdpay_counter_sms_half_fragment, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void onDestroyView() {
        cancelCountDown();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void initView(boolean isUseFullView) {
        mTitleBar = (CPTitleBar) mView.findViewById(R.id.jdpay_sms_title);
        mTitleBar.getTitleTxt().setText(getString(R.string.jdpay_sms_title));
        mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_icon_back);
        mTitleBar.getTitleLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivityContext() != null) {
                    getActivityContext().onBackPressed();
                }
            }
        });
        if (getActivityContext() != null) {
            getActivityContext().setTitleBar(mTitleBar);
        }
        mCommonTips = (TextView) mView.findViewById(R.id.jdpay_sms_check_commontips);
        // The amount views exist only in the full layout.
        mAmountLayout = mView.findViewById(R.id.jdpay_sms_amount_layout);
        mPayAmount = (TextView) mView.findViewById(R.id.jdpay_txt_pay_amount);
        mPayTargetDesc = (TextView) mView.findViewById(R.id.payment_target_des);
        mShouldPay = (TextView) mView.findViewById(R.id.txt_sms_shouldpay);
        mShouldPayDesc = (TextView) mView.findViewById(R.id.txt_sms_shouldPayDesc);
        mCheckCodeEdit = (CPCheckCodeEdit) mView.findViewById(R.id.cp_checkcode_sms);
        mResendBtn = (TextView) mView.findViewById(R.id.jdpay_sms_send_btn);
        mNotReceiveBtn = (TextView) mView.findViewById(R.id.jdpay_txt_not_receive_sms_code);
        mSureBtn = (CPButton) mView.findViewById(R.id.jdpay_sms_sure_btn);
        mSureBtn.setAutoPerformClick(false);
        mSureBtn.setEnabled(false);
        mSureImg = (SmallCircleView) mView.findViewById(R.id.jdpay_cardinfo_img_pay);
        mSureImg.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.jdpay_shield_white_icon));
        mSureImg.setCircleListner(new CircleListner() {
            @Override
            public void finish() {
                if (mCircleFinishListener != null) {
                    mCircleFinishListener.isFinished(true);
                }
            }
        });
        mKeyBoard = (CPSecurityKeyBoard) mView.findViewById(R.id.security_keyboard);
        if (mKeyBoard != null) {
            mKeyBoard.init(getActivityContext());
            mKeyBoard.registerEditText(mCheckCodeEdit.getEdit(), KeyboardUtil.KeyMode.MODE_NUM);
        }
        mBottomLogo = (CPImageView) mView.findViewById(R.id.jdpay_bottom_logo_imageview);
    }

    @Override
    public void initListener() {
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onSureButtonListenerClick();
            }
        });
        mResendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onReSendSmsListenerClick();
            }
        });
        mNotReceiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onNotReceiveSmsCodeListenerClick();
            }
        });
        mCommonTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clearSmsTip();
            }
        });
        mCheckCodeEdit.setTextChangeListener(new CPXInput.TextChangeListener() {
            @Override
            public void onTextChanged(String text, int textLength) {
                mPresenter.onInput();
            }

            @Override
            public void keyDelete() {
            }

            @Override
            public void onTextOver() {
            }
        });
        if (mKeyBoard != null) {
            mKeyBoard.setOnKeyBordFinishLisener(new CPSecurityKeyBoard.OnKeyBordFinishLisener() {
                @Override
                public void onKeyFinish() {
                    // The keyboard's finish key submits only a complete code.
                    if (mSureBtn.isEnabled()) {
                        mSureBtn.performClick();
                    }
                }
            });
        }
    }

    @Override
    public void initSMSWidget(String smsMessage) {
        if (!TextUtils.isEmpty(smsMessage)) {
            mCheckCodeEdit.setHint(smsMessage);
        }
        mCheckCodeEdit.getEdit().requestFocus();
    }

    @Override
    public void initSMSInput() {
        mCheckCodeEdit.getEdit().requestFocus();
        if (mKeyBoard != null) {
            mKeyBoard.showCustomKeyboard(mCheckCodeEdit.getEdit());
        }
    }

    @Override
    public void clearSMSInput() {
        mCheckCodeEdit.setText("");
    }

    @Override
    public String getCheckCode() {
        return mCheckCodeEdit != null ? mCheckCodeEdit.getText() : "";
    }

    @Override
    public void initCommonTips(String tip) {
        if (TextUtils.isEmpty(tip)) {
            mCommonTips.setVisibility(View.GONE);
        } else {
            mCommonTips.setText(tip);
            mCommonTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideBottomLogo() {
        mBottomLogo.setVisibility(View.GONE);
    }

    @Override
    public void setBottomLogo(String bottomDesc) {
        mBottomLogo.setImageUrl(bottomDesc);
    }

    @Override
    public void setPayAccount(String amount) {
        if (mPayAmount != null) {
            mPayAmount.setText(amount);
        }
    }

    @Override
    public void setPayTargetDesc(String desc) {
        if (mPayTargetDesc != null) {
            mPayTargetDesc.setText(desc);
            mPayTargetDesc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setShouldPay(String shouldPay) {
        if (mShouldPay != null) {
            // The original price is shown struck through.
            mShouldPay.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mShouldPay.setText(shouldPay);
            mShouldPay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setShouldPayDesc(String shouldPayDesc) {
        if (mShouldPayDesc != null) {
            mShouldPayDesc.setText(shouldPayDesc);
            mShouldPayDesc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hidePayAmountView() {
        if (mAmountLayout != null) {
            mAmountLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideSureImage() {
        mSureImg.setVisibility(View.GONE);
    }

    @Override
    public void setSureButtonText(String text) {
        mSureText = text;
        mSureBtn.setText(text);
    }

    @Override
    public void setSureButtonEnabled() {
        // An empty code keeps the button disabled.
        mSureBtn.setEnabled(!TextUtils.isEmpty(getCheckCode()));
    }

    @Override
    public void setSureButtonDisabled() {
        mSureBtn.setEnabled(false);
    }

    @Override
    public boolean hasKeyBoard() {
        return mKeyBoard != null;
    }

    @Override
    public void hideCustomKeyboard() {
        if (mKeyBoard != null) {
            mKeyBoard.hideCustomKeyboard();
        }
    }

    @Override
    public void startCountDown() {
        cancelCountDown();
        mResendBtn.setEnabled(false);
        mCountDownTimer = new CountDownTimer(COUNT_DOWN_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mResendBtn.setText(getString(R.string.jdpay_sms_resend_countdown, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                mResendBtn.setEnabled(true);
                mResendBtn.setText(getString(R.string.common_sms_resend));
            }
        };
        mCountDownTimer.start();
    }

    private void cancelCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public void startCheckSMSCode() {
        startCountDown();
    }

    @Override
    public void startLoadingAnimation() {
        startLoadingAnimation(getString(R.string.pay_loading));
    }

    @Override
    public void startLoadingAnimation(String text) {
        mSureBtn.setText(text);
        mSureImg.startAnimation();
    }

    @Override
    public void stopLoadingAnimation() {
        stopLoadingAnimation(mSureText);
    }

    @Override
    public void stopLoadingAnimation(String text) {
        mSureImg.stopAnimation();
        mSureBtn.setText(text);
    }

    @Override
    public void startAnimationOk() {
        startAnimationOk(getString(R.string.pay_ok));
    }

    @Override
    public void startAnimationOk(String text) {
        mSureBtn.setText(text);
        mSureImg.completeAnimation();
    }

    @Override
    public void setCircleFinishListener(IJdPayCircleListener listener) {
        mCircleFinishListener = listener;
    }

    @Override
    public void waitingForCloseLoadingDialog() {
        // The loading dialog of the page before (a short password check) is closed here.
        JDPayLoadingDialog.close();
        dismissProgress();
    }

    @Override
    public void setBackgroundDark() {
        mView.setBackgroundColor(getResources().getColor(R.color.jdpay_sms_dark_background));
    }

    @Override
    public void showErrorDialog(String message, final ControlInfo controlInfo) {
        if (controlInfo == null || ListUtil.isEmpty(controlInfo.controlList) || getActivityContext() == null) {
            CPToast.makeText(message).show();
            return;
        }
        PayNewErrorDialog dialog = new PayNewErrorDialog(getActivityContext());
        dialog.setControlListner(new PayNewErrorDialog.ControlListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onMainClick(CheckErrorInfo info) {
                mPresenter.onErrorDialogMainClick(controlInfo, info);
            }

            @Override
            public void onShow() {
            }
        });
        dialog.showControlDialog(controlInfo);
    }

    @Override
    public String getStringResources(int id) {
        return isAdded() ? getString(id) : "";
    }

    @Override
    public CPActivity getActivityContext() {
        return mActivity != null ? mActivity : getCurrentActivity();
    }

    @Override
    public CPFragment getFragmentContext() {
        return this;
    }

    /**
     * 支付处理中不能返回；回退栈为空时（短信页是第一个页面）询问是否放弃支付
     */
    @Override
    protected boolean onBackPressed() {
        if (mUIData instanceof PayData && !((PayData) mUIData).canBack) {
            return true;
        }
        if (getActivityContext() != null && getActivityContext().getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            showAbandonPayDialog();
            return true;
        }
        return super.onBackPressed();
    }

    private void showAbandonPayDialog() {
        CPDialog dialog = new CPDialog(getActivityContext());
        dialog.setMsg(getString(R.string.jdpay_pay_combination_by_cancel_dialog_title));
        dialog.setCancelable(false);
        // 继续支付：只关闭对话框
        dialog.setOkButton(getString(R.string.jdpay_pay_combination_by_cancel_dialog_sure), null);
        dialog.setCancelButton(getString(R.string.jdpay_pay_combination_by_cancel_dialog_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onAbandonPayDialogCancelListenerClick();
            }
        });
        dialog.show();
    }
}
