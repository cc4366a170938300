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
 * 短信验证页面（{@link PaySMSFragment}）与上行短信页面（{@link PayUPSMSFragment}）共有的部分：
 * 标题、提示、确认按钮及其加载动画、底部logo、倒计时、错误对话框和返回。
 * 两个页面不互相继承：CPActivity按类型分别清除它们。
 */
abstract class PaySMSBaseFragment extends CPFragment implements PaySMSContract.View {

    protected PaySMSContract.Presenter mPresenter;
    protected View mView;
    private CPTitleBar mTitleBar;
    private TextView mCommonTips;
    protected CPButton mSureBtn;
    private SmallCircleView mSureImg;
    private CPImageView mBottomLogo;
    protected CountDownTimer mCountDownTimer;
    private IJdPayCircleListener mCircleFinishListener;
    /**
     * 确认按钮平时的文案，停止加载动画时恢复
     */
    private String mSureText;

    /**
     * 页面的布局
     */
    protected abstract int getLayoutId();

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
        mView = inflater.inflate(getLayoutId(), container, false);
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

    /**
     * 两个页面共有的视图：标题栏、提示、确认按钮及其加载动画、底部logo
     */
    protected void initPageView(int titleId, int sureBtnId) {
        mTitleBar = (CPTitleBar) mView.findViewById(titleId);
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
        mSureBtn = (CPButton) mView.findViewById(sureBtnId);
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
    public void hideSureImage() {
        mSureImg.setVisibility(View.GONE);
    }

    @Override
    public void setSureButtonText(String text) {
        mSureText = text;
        mSureBtn.setText(text);
    }

    @Override
    public void setSureButtonDisabled() {
        mSureBtn.setEnabled(false);
    }

    protected void cancelCountDown() {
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
     * 支付处理中不能返回
     */
    @Override
    protected boolean onBackPressed() {
        if (mUIData instanceof PayData && !((PayData) mUIData).canBack) {
            return true;
        }
        if (handleBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * 页面自己处理返回（支付处理中除外）时返回true；默认交给CPFragment
     */
    protected boolean handleBackPressed() {
        return false;
    }
}
