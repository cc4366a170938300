package com.talrinor.payment.quanotor.counter.ui.sms;

import android.graphics.BitmapFactory;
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
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * 上行短信页面：银联卡需要用户用手机发送短信激活。页面显示发送说明，用户发送后点击按钮继续支付；
 * 每次验证后要等倒计时结束才能再次验证。没有验证码输入，验证码为空串。
 */
public class PayUPSMSFragment extends CPFragment implements PaySMSContract.View {

    /**
     * 两次验证之间的等待时间
     */
    private static final long COUNT_DOWN_TIME = 10 * 1000;

    protected PaySMSContract.Presenter mPresenter;
    private View mView;
    private CPTitleBar mTitleBar;
    private TextView mCommonTips;
    private TextView mVerifyInfo;
    private TextView mCountDownText;
    private CPButton mSureBtn;
    private SmallCircleView mSureImg;
    private CPImageView mBottomLogo;
    private CountDownTimer mCountDownTimer;
    private IJdPayCircleListener mCircleFinishListener;
    private String mSureText;

    public static PayUPSMSFragment getInstance() {
        return new PayUPSMSFragment();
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
        if (mPresenter == null) {
            return null;
        }
        mView = inflater.inflate(R.layout.jdpay_counter_up_sms_fragment, container, false);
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
        mTitleBar = (CPTitleBar) mView.findViewById(R.id.jdpay_up_sms_title);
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
        mVerifyInfo = (TextView) mView.findViewById(R.id.jdpay_up_sms_verify_info);
        mCountDownText = (TextView) mView.findViewById(R.id.jdpay_up_sms_refresh_count_down);
        mSureBtn = (CPButton) mView.findViewById(R.id.jdpay_up_sms_restore_btn);
        mSureBtn.setAutoPerformClick(false);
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
        mCommonTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clearSmsTip();
            }
        });
    }

    /**
     * 上行短信页面显示发送说明
     */
    @Override
    public void initSMSWidget(String smsMessage) {
        if (!TextUtils.isEmpty(smsMessage)) {
            mVerifyInfo.setText(smsMessage);
        }
    }

    @Override
    public void initSMSInput() {
        // 没有验证码输入框
    }

    @Override
    public void clearSMSInput() {
        // 没有验证码输入框
    }

    @Override
    public String getCheckCode() {
        return "";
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
        // 上行短信页面不显示金额
    }

    @Override
    public void setPayTargetDesc(String desc) {
    }

    @Override
    public void setShouldPay(String shouldPay) {
    }

    @Override
    public void setShouldPayDesc(String shouldPayDesc) {
    }

    @Override
    public void hidePayAmountView() {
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

    /**
     * 倒计时期间不能再次验证
     */
    @Override
    public void setSureButtonEnabled() {
        mSureBtn.setEnabled(mCountDownTimer == null);
    }

    @Override
    public void setSureButtonDisabled() {
        mSureBtn.setEnabled(false);
    }

    @Override
    public boolean hasKeyBoard() {
        return false;
    }

    @Override
    public void hideCustomKeyboard() {
    }

    @Override
    public void startCountDown() {
        cancelCountDown();
        mSureBtn.setEnabled(false);
        mCountDownText.setVisibility(View.VISIBLE);
        mCountDownTimer = new CountDownTimer(COUNT_DOWN_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mCountDownText.setText(getString(R.string.jdpay_up_sms_refresh_countdown_tip, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                mCountDownTimer = null;
                mCountDownText.setVisibility(View.GONE);
                mSureBtn.setEnabled(true);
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
     * 支付处理中不能返回
     */
    @Override
    protected boolean onBackPressed() {
        if (mUIData instanceof PayData && !((PayData) mUIData).canBack) {
            return true;
        }
        return super.onBackPressed();
    }
}
