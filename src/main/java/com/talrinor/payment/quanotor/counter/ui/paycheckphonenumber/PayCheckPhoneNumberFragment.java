package com.talrinor.payment.quanotor.counter.ui.paycheckphonenumber;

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
import com.talrinor.payment.quanotor.widget.input.CPBankCardInput;
import com.talrinor.payment.quanotor.widget.input.CPPhoneInput;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * 校验卡号和手机号页面：输入完整的银行卡号和银行预留手机号后支付
 */
public class PayCheckPhoneNumberFragment extends CPFragment implements PayCheckPhoneNumberContract.View {

    private PayCheckPhoneNumberContract.Presenter mPresenter;
    private View mView;
    private CPBankCardInput mCardInput;
    private CPPhoneInput mPhoneInput;
    private CPButton mSureBtn;
    private SmallCircleView mSureImg;
    private CPSecurityKeyBoard mKeyBoard;
    private CPImageView mBottomLogo;
    private IJdPayCircleListener mCircleFinishListener;

    public static PayCheckPhoneNumberFragment getInstance() {
        return new PayCheckPhoneNumberFragment();
    }

    @Override
    public void setPresenter(PayCheckPhoneNumberContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mPresenter == null) {
            return null;
        }
        mView = inflater.inflate(R.layout.jdpay_pay_check_card_and_mobile, container, false);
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
    public void initView(String cardDesc) {
        CPTitleBar titleBar = (CPTitleBar) mView.findViewById(R.id.jdpay_pay_check_card_and_phone_title);
        titleBar.getTitleTxt().setText(getString(R.string.jdpay_pay_check_mobile));
        titleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        titleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_icon_back);
        titleBar.getTitleLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onBackPressed();
            }
        });
        if (getActivityContext() != null) {
            getActivityContext().setTitleBar(titleBar);
        }
        TextView cardText = (TextView) mView.findViewById(R.id.jdpay_check_card_text_view);
        if (TextUtils.isEmpty(cardDesc)) {
            cardText.setVisibility(View.GONE);
        } else {
            cardText.setText(cardDesc);
        }
        mCardInput = (CPBankCardInput) mView.findViewById(R.id.jdpay_check_card_edit_text);
        mPhoneInput = (CPPhoneInput) mView.findViewById(R.id.jdpay_check_phone_edit_text);
        mSureBtn = (CPButton) mView.findViewById(R.id.btn_sure);
        mSureBtn.setText(getString(R.string.jdpay_common_confirm_pay));
        mSureBtn.observer(mCardInput);
        mSureBtn.observer(mPhoneInput);
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mKeyBoard.hideCustomKeyboard();
                mPresenter.onSureClick();
            }
        });
        mSureImg = (SmallCircleView) mView.findViewById(R.id.jdpay_check_mobile_img_pay);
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
        mKeyBoard.registerEditText(mCardInput.getEdit(), KeyboardUtil.KeyMode.MODE_NUM);
        mKeyBoard.registerEditText(mPhoneInput.getEdit(), KeyboardUtil.KeyMode.MODE_NUM);
        mBottomLogo = (CPImageView) mView.findViewById(R.id.jdpay_bottom_logo_imageview);
        mCardInput.getEdit().requestFocus();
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
    public String getCardNumber() {
        return mCardInput.getBankCardNumber();
    }

    @Override
    public String getPhoneNumber() {
        return mPhoneInput.getPhoneNumber();
    }

    @Override
    public void setSureButtonEnabled(boolean enabled) {
        mSureBtn.setEnabled(enabled && mCardInput.verifyText() && mPhoneInput.verifyText());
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
        return mPresenter != null && mPresenter.onBackPressed();
    }
}
