package com.talrinor.payment.quanotor.counter.ui.paycheckbirthday;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.BasePresenter;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.payloading.SmallCircleView;
import com.talrinor.payment.quanotor.util.payloading.interf.CircleListner;
import com.talrinor.payment.quanotor.util.payloading.interf.IJdPayCircleListener;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.CPSecurityKeyBoard;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.KeyboardUtil;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.input.CPXInput;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * 输入后确认的页面（生日校验、卡号和手机号校验、白条确认地址）共用的部分：布局、标题栏、底部logo和错误弹框；
 * 校验页面还用initSureButton设置带加载动画的确认按钮和安全键盘
 */
public abstract class PayCheckBaseFragment<P extends PayCheckBaseFragment.Presenter> extends CPFragment {

    /**
     * 这些页面的presenter共有的部分
     */
    public interface Presenter extends BasePresenter {

        void onSureClick();

        /**
         * 错误弹框的按钮点击
         */
        void onErrorDialogMainClick(ControlInfo controlInfo, CheckErrorInfo errorInfo);
    }

    private final int mLayoutId;
    protected P mPresenter;
    protected View mView;
    protected CPButton mSureBtn;
    protected CPSecurityKeyBoard mKeyBoard;
    private CPXInput[] mInputs;
    private SmallCircleView mSureImg;
    private CPImageView mBottomLogo;
    private IJdPayCircleListener mCircleFinishListener;

    protected PayCheckBaseFragment(int layoutId) {
        mLayoutId = layoutId;
    }

    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mPresenter == null) {
            return null;
        }
        mView = inflater.inflate(mLayoutId, container, false);
        mBottomLogo = (CPImageView) mView.findViewById(R.id.jdpay_bottom_logo_imageview);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    protected void initTitleBar(int titleBarId, int titleRes) {
        CPTitleBar titleBar = (CPTitleBar) mView.findViewById(titleBarId);
        titleBar.getTitleTxt().setText(getString(titleRes));
        titleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        titleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_icon_back);
        titleBar.getTitleLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleBackClick();
            }
        });
        if (getActivityContext() != null) {
            getActivityContext().setTitleBar(titleBar);
        }
    }

    /**
     * 标题栏的返回
     */
    protected void onTitleBackClick() {
        if (getActivityContext() != null) {
            getActivityContext().onBackPressed();
        }
    }

    /**
     * 确认支付按钮：输入都完整时可用，点击时收起键盘后确认；按钮上的加载动画和输入用的安全数字键盘
     */
    protected void initSureButton(int circleId, CPXInput... inputs) {
        mInputs = inputs;
        mSureBtn = (CPButton) mView.findViewById(R.id.btn_sure);
        mSureBtn.setText(getString(R.string.jdpay_common_confirm_pay));
        for (CPXInput input : inputs) {
            mSureBtn.observer(input);
        }
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mKeyBoard.hideCustomKeyboard();
                mPresenter.onSureClick();
            }
        });
        mSureImg = (SmallCircleView) mView.findViewById(circleId);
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
        mKeyBoard.init(getActivityContext());
        for (CPXInput input : inputs) {
            mKeyBoard.registerEditText(input.getEdit(), KeyboardUtil.KeyMode.MODE_NUM);
        }
    }

    public void hideBottomLogo() {
        mBottomLogo.setVisibility(View.GONE);
    }

    public void setBottomLogo(String bottomDesc) {
        mBottomLogo.setImageUrl(bottomDesc);
    }

    public void setSureButtonEnabled(boolean enabled) {
        for (CPXInput input : mInputs) {
            enabled = enabled && input.verifyText();
        }
        mSureBtn.setEnabled(enabled);
    }

    public void startLoadingAnimation() {
        mSureBtn.setText(getString(R.string.pay_loading));
        mSureImg.startAnimation();
    }

    public void stopLoadingAnimation() {
        mSureImg.stopAnimation();
        mSureBtn.setText(getString(R.string.jdpay_common_confirm_pay));
    }

    public void startAnimationOk() {
        mSureBtn.setText(getString(R.string.pay_ok));
        mSureImg.completeAnimation();
    }

    public void setCircleFinishListener(IJdPayCircleListener listener) {
        mCircleFinishListener = listener;
    }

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

    public CPActivity getActivityContext() {
        return mActivity != null ? mActivity : getCurrentActivity();
    }

    public CPFragment getFragmentContext() {
        return this;
    }
}
