package com.talrinor.payment.quanotor.counter.ui.receiptloanshortcut;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.JPPayKeyBoard;
import com.talrinor.payment.quanotor.widget.KeyboardUtil;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.input.CPIdCardInput;
import com.talrinor.payment.quanotor.widget.input.CPNameInput;
import com.talrinor.payment.quanotor.widget.input.CPPhoneInput;
import com.talrinor.payment.quanotor.widget.input.CPXInput;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * 白条极速支付页面
 */
public class ReceiptLoanShortCutFragment extends CPFragment implements ReceiptLoanShortCutContract.View {

    private ReceiptLoanShortCutContract.Presenter mPresenter;
    private View mView;
    private View mCardLayout;
    private CPImageView mCardLogo;
    private TextView mCardNumMask;
    private View mArrow;
    private CPNameInput mNameInput;
    private CPIdCardInput mCertNumInput;
    private CPPhoneInput mMobileInput;
    private CheckBox mProtocolCheck;
    private CPButton mNextBtn;
    private JPPayKeyBoard mKeyBoard;

    public static ReceiptLoanShortCutFragment getReceiptLoanShortCutFragment() {
        return new ReceiptLoanShortCutFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.jdpay_receipt_loan_shortcut_fragment, container, false);
        // A view made again (back from the card choice) is bound again by initView.
        mCardLayout = null;
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void onStop() {
        if (mKeyBoard != null) {
            mKeyBoard.hideCustomKeyboard();
        }
        super.onStop();
    }

    @Override
    public void initTitleBar() {
        CPTitleBar titleBar = mView.findViewById(R.id.jdpay_receipt_loan_shortcut_title);
        titleBar.getTitleTxt().setText(getString(R.string.jdpay_receipt_loan_shortcut_title));
        titleBar.getTitleLeftImg().setImageUrl("", R.drawable.jp_pay_title_icon_back);
        titleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.finishReceiptLoanShortCut();
                }
            }
        });
        mActivity.setTitleBar(titleBar);
    }

    @Override
    public void initView() {
        if (mCardLayout != null) {
            return;
        }
        mCardLayout = mView.findViewById(R.id.jdpay_receipt_loan_card_layout);
        mCardLogo = mView.findViewById(R.id.jdpay_receipt_loan_card_logo);
        mCardNumMask = mView.findViewById(R.id.jdpay_receipt_loan_card_num);
        mArrow = mView.findViewById(R.id.jdpay_receipt_loan_card_arrow);
        mNameInput = mView.findViewById(R.id.jdpay_input_name);
        mCertNumInput = mView.findViewById(R.id.jdpay_input_cert);
        mMobileInput = mView.findViewById(R.id.jdpay_input_mobile);
        mProtocolCheck = mView.findViewById(R.id.jdpay_receipt_loan_protocol_check);
        mNextBtn = mView.findViewById(R.id.btn_next);
        mKeyBoard = mView.findViewById(R.id.jdpay_security_keyboard);
        mKeyBoard.init(mActivity, null);
        mKeyBoard.registerEditText(mCertNumInput.getEdit(), KeyboardUtil.KeyMode.JP_PAY_MODE_IDCARD);
        mKeyBoard.registerEditText(mMobileInput.getEdit(), KeyboardUtil.KeyMode.JP_PAY_MODE_NUM);
        mView.findViewById(R.id.jdpay_receipt_loan_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.onProtocolClick();
                }
            }
        });
        mProtocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mNextBtn.setEnabled(isChecked);
            }
        });
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mKeyBoard.hideCustomKeyboard();
                if (mPresenter != null && mProtocolCheck.isChecked()) {
                    mPresenter.onNext();
                }
            }
        });
    }

    @Override
    public void initCheckProtocol(boolean checked) {
        mProtocolCheck.setChecked(checked);
        mNextBtn.setEnabled(checked);
    }

    @Override
    public void showCardInfo() {
        mCardLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hiddenCardInfo() {
        mCardLayout.setVisibility(View.GONE);
    }

    @Override
    public void showCardLogo(String logo) {
        mCardLogo.setVisibility(View.VISIBLE);
        mCardLogo.setImageUrl(logo);
    }

    @Override
    public void hiddenCardLogo() {
        mCardLogo.setVisibility(View.GONE);
    }

    @Override
    public void showCardNumMask(String cardDesc) {
        mCardNumMask.setText(cardDesc);
        mCardNumMask.setVisibility(View.VISIBLE);
    }

    @Override
    public void hiddenCardNumMask() {
        mCardNumMask.setVisibility(View.GONE);
    }

    @Override
    public void showArrow() {
        mArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void hiddenArrow() {
        mArrow.setVisibility(View.GONE);
    }

    @Override
    public void onChannelBankClick() {
        mCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null && mPresenter.isShowArrow()) {
                    mPresenter.toChooseBank();
                }
            }
        });
    }

    @Override
    public void showNameMask(boolean editable, String nameMask) {
        showInput(mNameInput, editable, nameMask);
    }

    @Override
    public void hideNameMask() {
        mNameInput.setVisibility(View.GONE);
    }

    @Override
    public void showCertNumMask(boolean editable, String certNumMask) {
        showInput(mCertNumInput, editable, certNumMask);
    }

    @Override
    public void hideCertNumMask() {
        mCertNumInput.setVisibility(View.GONE);
    }

    @Override
    public void showMobileMask(boolean editable, String phoneMask) {
        showInput(mMobileInput, editable, phoneMask);
    }

    @Override
    public void hiddenMobileMask() {
        mMobileInput.setVisibility(View.GONE);
    }

    /**
     * An editable field starts empty with the mask as hint; a read-only one shows the mask.
     */
    private static void showInput(CPXInput input, boolean editable, String mask) {
        input.setVisibility(View.VISIBLE);
        input.setEnabled(editable);
        if (editable) {
            if (!TextUtils.isEmpty(mask)) {
                input.setHint(mask);
            }
        } else {
            input.setText(mask);
        }
    }

    @Override
    public void onProtocolClick(String url) {
        if (getActivityContext() instanceof CounterActivity) {
            ((CounterActivity) getActivityContext()).openUrl(url, false);
        }
    }

    @Override
    public String getName() {
        return mNameInput.getText().trim();
    }

    @Override
    public String getCertNum() {
        return mCertNumInput.getIdCard();
    }

    @Override
    public String getPhoneNum() {
        return mMobileInput.getPhoneNumber();
    }

    @Override
    protected boolean onBackPressed() {
        if (mPresenter != null) {
            mPresenter.finishReceiptLoanShortCut();
            return true;
        }
        return false;
    }

    @Override
    public CPActivity getActivityContext() {
        return mActivity != null ? mActivity : getCurrentActivity();
    }

    @Override
    public void setPresenter(ReceiptLoanShortCutContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
