/*
 * Fragment that shows the card number and holder name inputs and hands their values to the
 * presenter. onViewCreated binds the widgets, attaches the secure numeric keyboard to the card
 * field and lets the next button observe both inputs. onResume calls the presenter's start, which
 * calls back into updateView to fill the title, holder and support-bank link. Errors arrive
 * through showErrorDialog, which builds a control dialog inside the counter activity or else shows
 * a toast. The presenter is set from outside through setPresenter, and each call into it checks it
 * for null first.
 */
package com.talrinor.payment.quanotor.counter.ui.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jd.lib.quanotor.R;
import com.branorio.sdk.ui.SDKToast;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.JPPayKeyBoard;
import com.talrinor.payment.quanotor.widget.KeyboardUtil;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;
import com.talrinor.payment.quanotor.widget.input.CPBankCardInput;
import com.talrinor.payment.quanotor.widget.input.CPNameInput;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * 添加银行卡：输入卡号和持卡人姓名
 */
public class CardFragment extends CPFragment implements CardContract.View {

    private CardContract.Presenter mPresenter;

    private CPTitleBar mTitleBar;
    private CPBankCardInput mCardNumInput;
    private CPNameInput mNameInput;
    private TextView mSupportBankTxt;
    private CPButton mNextBtn;
    private TextView mBottomBrand;
    private JPPayKeyBoard mKeyBoard;

    /**
     * Arguments are only an empty bundle; the presenter and its data are attached afterwards
     * through setPresenter.
     */
    public static CardFragment newInstance() {
        CardFragment fragment = new CardFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.jdpay_card_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleBar = view.findViewById(R.id.jdpay_card_title);
        mCardNumInput = view.findViewById(R.id.jdpay_input_cardnum);
        mNameInput = view.findViewById(R.id.jdpay_input_card_holder);
        mSupportBankTxt = view.findViewById(R.id.jdpay_card_support_bank);
        mNextBtn = view.findViewById(R.id.btn_next);
        mBottomBrand = view.findViewById(R.id.jdpay_bottom_brand_text);
        mKeyBoard = view.findViewById(R.id.jdpay_security_keyboard);

        // The keyboard is given the activity before the card field is registered with it in
        // numeric mode.
        mKeyBoard.init(mActivity, null);
        mKeyBoard.registerEditText(mCardNumInput.getEdit(), KeyboardUtil.KeyMode.JP_PAY_MODE_NUM);
        // Both inputs are observed by the next button, so a change in either one reaches it.
        mNextBtn.observer(mCardNumInput);
        mNextBtn.observer(mNameInput);
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The secure keyboard is hidden before the lookup starts. The name is trimmed, so
                // a name of only spaces arrives empty and the presenter answers with a data-error
                // toast and sends no request.
                mKeyBoard.hideCustomKeyboard();
                if (mPresenter != null) {
                    mPresenter.getCardInfoByCardNum(mCardNumInput.getBankCardNumber(), mNameInput.getText().trim());
                }
            }
        });
        mSupportBankTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.toSupportBankPage();
                }
            }
        });
        // buryName runs only if setPresenter came before onViewCreated; CardPresenter calls
        // setPresenter from its own constructor.
        if (mPresenter != null) {
            mPresenter.buryName(mNameInput);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            // start runs on every resume, so updateView is applied again each time the page comes
            // back to the front.
            mPresenter.start();
        }
    }

    @Override
    public void onStop() {
        // The custom keyboard is hidden before the page stops, so it is not left open behind the
        // next page.
        if (mKeyBoard != null) {
            mKeyBoard.hideCustomKeyboard();
        }
        super.onStop();
    }

    @Override
    public void setPresenter(CardContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void updateView(String title, String holderName, boolean holderEditable, boolean showSupportBank) {
        mTitleBar.getTitleTxt().setText(title);
        mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jp_pay_title_icon_back);
        mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        mTitleBar.getTitleLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mKeyBoard.hideCustomKeyboard();
                if (getActivityContext() != null) {
                    getActivityContext().onBackPressed();
                }
            }
        });
        mActivity.setTitleBar(mTitleBar);

        // A name already typed by the user is kept when the page comes back.
        if (!TextUtils.isEmpty(holderName)) {
            mNameInput.setText(holderName);
        }
        // Editing follows holderEditable even when no name was filled in; CardPresenter passes
        // true for an account without real name.
        mNameInput.setEnabled(holderEditable);
        mSupportBankTxt.setVisibility(showSupportBank ? View.VISIBLE : View.GONE);

        // Focus and the secure keyboard go to the card field only while it is blank, so a resume
        // with a number already typed leaves the keyboard closed.
        if (mCardNumInput.isBlank()) {
            mCardNumInput.getEdit().requestFocus();
            mKeyBoard.showCustomKeyboard(mCardNumInput.getEdit());
        }
    }

    @Override
    public void showBottomBrand(String brand) {
        // An empty brand text leaves the line as it was; this method never hides it once shown.
        if (mBottomBrand != null && !TextUtils.isEmpty(brand)) {
            mBottomBrand.setText(brand);
            mBottomBrand.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorDialog(String message, final ControlInfo controlInfo) {
        // A dialog needs a non-empty control list and the counter activity; otherwise only the
        // message is toasted, and an empty message shows nothing. For example a ControlInfo whose
        // controlList is empty ends as a toast.
        if (controlInfo == null || ListUtil.isEmpty(controlInfo.controlList) || !(mActivity instanceof CounterActivity)) {
            if (!TextUtils.isEmpty(message)) {
                SDKToast.show(message);
            }
            return;
        }
        final CounterActivity activity = (CounterActivity) mActivity;
        // Dialog tracking is prepared first, then the message, control info and built dialog go to
        // the activity together in processErrorControl.
        activity.initDialogBury(controlInfo);
        PayNewErrorDialog dialog = new PayNewErrorDialog(activity);
        dialog.setControlListner(new PayNewErrorDialog.ControlListener() {
            @Override
            public void onShow() {
                mKeyBoard.hideCustomKeyboard();
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onMainClick(CheckErrorInfo info) {
                // A main-button press is handed to the ControlInfo with this fragment and the page
                // data cast to PayData, so mUIData must hold a PayData when this runs.
                controlInfo.onButtonClick(CardFragment.this, info, (PayData) mUIData);
            }
        });
        activity.processErrorControl(message, controlInfo, dialog);
    }

    @Override
    public CPActivity getActivityContext() {
        // Returns the fragment's current activity, which can be null; the title back click tests
        // for that before calling it.
        return getCurrentActivity();
    }

    @Override
    protected boolean onBackPressed() {
        // With no presenter the press is not consumed; CardPresenter returns false, so the default
        // back handling runs.
        return mPresenter != null && mPresenter.onBackPressed();
    }
}
