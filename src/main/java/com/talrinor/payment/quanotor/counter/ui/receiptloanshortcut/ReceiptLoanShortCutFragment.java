/*
 * Shows the 白条 quick pay page and passes its clicks and typed values to the presenter. initView
 * binds the views once per created view and wires the security keyboard, the protocol link, the
 * check box and the next button. The presenter then fills the page through the show, hide and mask
 * calls. The protocol check box gates confirming twice: it enables the next button, and it is
 * checked again on click before onNext. Back, from the key or the title arrow, goes to
 * finishReceiptLoanShortCut when a presenter is set.
 */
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
import com.talrinor.payment.quanotor.payset.PresenterPageFragment;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.KeyboardUtil;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.input.CPIdCardInput;
import com.talrinor.payment.quanotor.widget.input.CPNameInput;
import com.talrinor.payment.quanotor.widget.input.CPPhoneInput;
import com.talrinor.payment.quanotor.widget.input.CPXInput;

/**
 * 白条极速支付页面
 */
public class ReceiptLoanShortCutFragment extends PresenterPageFragment<ReceiptLoanShortCutContract.Presenter>
        implements ReceiptLoanShortCutContract.View {

    private View mCardLayout;
    private CPImageView mCardLogo;
    private TextView mCardNumMask;
    private View mArrow;
    private CPNameInput mNameInput;
    private CPIdCardInput mCertNumInput;
    private CPPhoneInput mMobileInput;
    private CheckBox mProtocolCheck;
    private CPButton mNextBtn;

    public static ReceiptLoanShortCutFragment getReceiptLoanShortCutFragment() {
        return new ReceiptLoanShortCutFragment();
    }

    public ReceiptLoanShortCutFragment() {
        super(R.layout.jdpay_receipt_loan_shortcut_fragment);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A view made again (back from the card choice) is bound again by initView.
        mCardLayout = null;
        return view;
    }

    @Override
    public void initTitleBar() {
        showTitleBar(R.id.jdpay_receipt_loan_shortcut_title, R.string.jdpay_receipt_loan_shortcut_title);
    }

    /**
     * The back arrow gives up the quick pay, as the back key does.
     */
    @Override
    protected void onTitleBack() {
        onBackPressed();
    }

    @Override
    public void initView() {
        // mCardLayout doubles as a bound marker: a second call on the same view returns at once,
        // so listeners and keyboard registrations are not added twice. onCreateView clears it for
        // each new view.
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
        // initKeyBoard must run before the registrations that use mKeyBoard. The ID field gets the
        // ID-card key mode and the phone field gets the number mode.
        initKeyBoard();
        mKeyBoard.registerEditText(mCertNumInput.getEdit(), KeyboardUtil.KeyMode.JP_PAY_MODE_IDCARD);
        mKeyBoard.registerEditText(mMobileInput.getEdit(), KeyboardUtil.KeyMode.JP_PAY_MODE_NUM);
        mView.findViewById(R.id.jdpay_receipt_loan_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click checks mPresenter when it happens, so a click with no presenter does
                // nothing.
                if (mPresenter != null) {
                    mPresenter.onProtocolClick();
                }
            }
        });
        mProtocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // From here on the button follows the box. initCheckProtocol sets both at once,
                // because setChecked with an unchanged value does not fire this listener.
                mNextBtn.setEnabled(isChecked);
            }
        });
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden on every click, even when the box is unchecked and onNext
                // is not called.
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
        // Only sets the listener. Each click asks isShowArrow again, so a card row without the
        // arrow does nothing when tapped.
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
            // An empty mask leaves the input's existing hint in place. A read-only field gets the
            // mask as its text, even when the mask is empty.
            if (!TextUtils.isEmpty(mask)) {
                input.setHint(mask);
            }
        } else {
            input.setText(mask);
        }
    }

    @Override
    public void onProtocolClick(String url) {
        openUrl(url);
    }

    @Override
    public String getName() {
        // Only the name is trimmed here; the other two values come from their input widgets' own
        // getters.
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
        // With a presenter the key is consumed; without one, returning false leaves the key
        // unhandled.
        if (mPresenter != null) {
            mPresenter.finishReceiptLoanShortCut();
            return true;
        }
        return false;
    }
}
