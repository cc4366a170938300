package com.talrinor.payment.quanotor.counter.ui.paycheckbirthday;

import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import com.talrinor.payment.quanotor.widget.input.CPBirthDayInput;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * 生日校验页面：输入持卡人生日后确认支付
 */
public class PayCheckBirthdayFragment extends CPFragment implements PayCheckBirthdayContract.View {

    private PayCheckBirthdayContract.Presenter mPresenter;
    private View mView;
    private TextView mTip;
    private CPBirthDayInput mEditBirthday;
    private CPButton mSureBtn;
    private SmallCircleView mSureImg;
    private CPSecurityKeyBoard mKeyBoard;
    private CPImageView mBottomLogo;
    private IJdPayCircleListener mCircleFinishListener;

    public static PayCheckBirthdayFragment getInstance() {
        return new PayCheckBirthdayFragment();
    }

    @Override
    public void setPresenter(PayCheckBirthdayContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mPresenter == null) {
            return null;
        }
        mView = inflater.inflate(R.layout.jdpay_pay_check_birthday_fragment, container, false);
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
    public void initView() {
        CPTitleBar titleBar = (CPTitleBar) mView.findViewById(R.id.jdpay_pay_check_title);
        titleBar.getTitleTxt().setText(getString(R.string.jdpay_pay_birthday_title));
        titleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        titleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_icon_back);
        titleBar.getTitleLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivityContext() != null) {
                    getActivityContext().onBackPressed();
                }
            }
        });
        if (getActivityContext() != null) {
            getActivityContext().setTitleBar(titleBar);
        }
        mTip = (TextView) mView.findViewById(R.id.txt_tip);
        mEditBirthday = (CPBirthDayInput) mView.findViewById(R.id.edit_birthday);
        mSureBtn = (CPButton) mView.findViewById(R.id.btn_sure);
        mSureBtn.setText(getString(R.string.jdpay_common_confirm_pay));
        // The button is enabled only for a complete birthday.
        mSureBtn.observer(mEditBirthday);
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mKeyBoard.hideCustomKeyboard();
                mPresenter.onSureClick();
            }
        });
        mSureImg = (SmallCircleView) mView.findViewById(R.id.jdpay_check_birtyday_img_pay);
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
        mKeyBoard.registerEditText(mEditBirthday.getEdit(), KeyboardUtil.KeyMode.MODE_NUM);
        mKeyBoard.setOnKeyBordFinishLisener(new CPSecurityKeyBoard.OnKeyBordFinishLisener() {
            @Override
            public void onKeyFinish() {
                if (mSureBtn.isEnabled()) {
                    mSureBtn.performClick();
                }
            }
        });
        mBottomLogo = (CPImageView) mView.findViewById(R.id.jdpay_bottom_logo_imageview);
        mEditBirthday.getEdit().requestFocus();
    }

    @Override
    public void showCommonTip(String tip) {
        if (TextUtils.isEmpty(tip)) {
            mTip.setVisibility(View.GONE);
        } else {
            mTip.setText(tip);
            mTip.setVisibility(View.VISIBLE);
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
    public String getBirthday() {
        return mEditBirthday.getText();
    }

    @Override
    public void clearBirthday() {
        mEditBirthday.setText("");
    }

    @Override
    public void setSureButtonEnabled(boolean enabled) {
        mSureBtn.setEnabled(enabled && mEditBirthday.verifyText());
    }

    @Override
    public void startLoadingAnimation() {
        mSureBtn.setText(getString(R.string.pay_loading));
        mSureImg.startAnimation();
    }

    @Override
    public void stopLoadingAnimation() {
        mSureImg.stopAnimation();
        mSureBtn.setText(getString(R.string.jdpay_common_confirm_pay));
    }

    @Override
    public void startAnimationOk() {
        mSureBtn.setText(getString(R.string.pay_ok));
        mSureImg.completeAnimation();
    }

    @Override
    public void setCircleFinishListener(IJdPayCircleListener listener) {
        mCircleFinishListener = listener;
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
    public CPActivity getActivityContext() {
        return mActivity != null ? mActivity : getCurrentActivity();
    }

    @Override
    public CPFragment getFragmentContext() {
        return this;
    }

    @Override
    protected boolean onBackPressed() {
        if (mPresenter != null && !mPresenter.canBack()) {
            return true;
        }
        return super.onBackPressed();
    }
}
