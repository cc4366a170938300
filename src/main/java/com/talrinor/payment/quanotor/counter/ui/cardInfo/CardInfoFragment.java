/*
 * Shows a bank-card completion form and forwards the user's actions to a
 * CardInfoContract.Presenter attached through setPresenter. onViewCreated runs initView to look up
 * every widget and set up the custom keyboard. updateView then takes a CardInfoModel and sets each
 * input's visibility, prefilled text, editability and listeners. Every text, checkbox and
 * date-picker change recomputes whether the next button is enabled. The button or the keyboard's
 * finish key saves the certificate and phone values to the presenter and then calls bindCard, and
 * getBankCardInfo builds the request from visible, changed fields only. Lifecycle hooks send page
 * and event reports and switch the window's soft-input mode.
 */
package com.talrinor.payment.quanotor.counter.ui.cardInfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.jd.lib.quanotor.R;
import com.branorio.common.bury.autobury.JDPayBury;
import com.branorio.sdk.ui.SDKToast;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.bury.BuryManager;
import com.talrinor.payment.quanotor.commonbiz.BankCardType;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.CertInfo;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.JDPCertTypeInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.StringUtils;
import com.talrinor.payment.quanotor.util.theme.UIContralUtil;
import com.talrinor.payment.quanotor.widget.JPPayKeyBoard;
import com.talrinor.payment.quanotor.widget.KeyboardUtil;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;
import com.talrinor.payment.quanotor.widget.dialog.TipDialog;
import com.talrinor.payment.quanotor.widget.edit.CPCheckCodeEdit;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.input.CPBankCardInput;
import com.talrinor.payment.quanotor.widget.input.CPCVVInput;
import com.talrinor.payment.quanotor.widget.input.CPNameInput;
import com.talrinor.payment.quanotor.widget.input.CPPhoneInput;
import com.talrinor.payment.quanotor.widget.input.CPValidDateInput;
import com.talrinor.payment.quanotor.widget.input.CPXInput;
import com.talrinor.payment.quanotor.widget.input.EditParentScrollProcessor;
import com.talrinor.payment.quanotor.widget.input.JDPCertNumInput;
import com.talrinor.payment.quanotor.widget.input.JDPCertTypeInput;
import com.talrinor.payment.quanotor.widget.picker.DatePicker;
import com.talrinor.payment.quanotor.widget.picker.Picker;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

import java.util.List;

/**
 * The init methods use the inherited mActivity without a null check, so they expect the fragment
 * to be attached to its host when updateView runs.
 */
public class CardInfoFragment extends CPFragment implements CardInfoContract.View {

    private TextView mBottomBrand;
    private TextView mCommonTip;
    private TextView mCardTypeTextView;
    private TextView mCardPromotionTxtView;
    private CPImageView mCardNumTip;
    private CPBankCardInput mCardNumInput;
    private View mValidDateTipImg;
    private CPCVVInput mCvvInput;
    private CPNameInput mNameInput;
    private ViewGroup mProtocolContainer;
    private ViewGroup itemContainer;
    private ViewGroup mValidLayout;
    private DatePicker mStartDatePicker;

    /**
     * Root view inflated in onCreateView; initView looks up every widget through it, so initView
     * must not run before onCreateView has returned a view.
     */
    private View mView;
    CPPhoneInput mMobileInput;
    JPPayKeyBoard mKeyBoard;
    /**
     * Spacer whose height is set to the custom keyboard's height while that keyboard shows, and
     * reset to zero and GONE when it is cancelled.
     */
    View placeholder;
    /**
     * Pixel height read from a dimension resource in initKeyBoard; a keyboard taller than this
     * makes the presenter scroll by the difference.
     */
    int placeholderMaxHeight;
    JDPCertTypeInput mCertTypeInput;
    JDPCertNumInput mCertNum;
    CPValidDateInput mValidDateInput;
    CheckBox mCheckBox;
    TextView mSureBtn;

    /**
     * Sentinel returned by getChildIndexById when no direct child of itemContainer has the
     * requested id.
     */
    private final int ITEM_NOT_FOUND = -1;

    private ViewGroup cardNumberContainer;

    CardInfoContract.Presenter mPresenter;

    private TextView mProtocolTxt;
    private TextView mProtocolBankTxt;

    /**
     * Built by showErrorDialog only when control info has a non-empty list; onStop drops the
     * reference while the activity is not finishing.
     */
    private PayNewErrorDialog controlDialog;

    private TipDialog cerNumDialog;
    TipDialog validDateDialog;
    private TipDialog cardHolderDialog;

    private CPTitleBar mTitleBar;


    /**
     * The argument bundle is empty and nothing reads it in this class; the presenter arrives
     * separately through setPresenter.
     */
    public static CardInfoFragment newInstance() {
        Bundle args = new Bundle();
        CardInfoFragment fragment = new CardInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page-open report, paired with the page-close report sent from onDestroy.
        BuryManager.getJPBury().onPage("PAY_BANK_COMPLETE_PAGE_OPEN",CardInfoFragment.class);

        Activity activity = getActivity();
        // ADJUST_PAN pans the window instead of resizing it while the system keyboard is up;
        // onStop switches the window back to ADJUST_RESIZE with the keyboard kept hidden.
        if (activity.getWindow() != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        mView = inflater.inflate(R.layout.jdpay_cardinfo_fragment, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // updateView uses the fields that initView fills in, so a model can only be shown after
        // this call.
        initView();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Start event, paired with the end event sent from onPause.
        JDPayBury.onEvent("COMPLETE_BANK_INFO_START");
        FragmentActivity context = getActivity();
        if (context != null) {
            UIContralUtil.getInstance().setStatusBar(context);
        }

        // start is called on every resume, not only the first one, and is skipped while no
        // presenter has been set.
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        JDPayBury.onEvent("COMPLETE_BANK_INFO_END");
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        BuryManager.getJPBury().onPage("PAY_BANK_COMPLETE_PAGE_CLOSE",CardInfoFragment.class);
    }

    /**
     * Clears the valid-date input's right icon and shows the separate tip image; the valid-date
     * listener calls this whenever the date text becomes empty.
     */
    final void showCvvTipImage(){
        mValidDateInput.setRightNullIcon();
        mValidDateTipImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCardNumTipOnClickListener() {
        // The tip image is visible only when initCardNum found isEditCardNo set, so this click
        // path exists only for editable card numbers.
        mCardNumTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPresenter != null) {
                    mPresenter.toBindCardPage();
                }
            }
        });
    }

    @Override
    public void setNextButtonOnClickListener() {
        mSureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Guards against a click that reaches the button while updateNextButtonState has
                // disabled it.
                if (!mSureBtn.isEnabled()) {
                    return;
                }
                // Keyboards close before the agreement check, so a tap with the box unticked still
                // hides them and does nothing else.
                hideKeyBoard();
                boolean checked = mCheckBox.isChecked();
                if (!checked) {
                    return;
                }
                nextStep();
            }
        });
    }

    /**
     * Saves the certificate type and number first, then the phone number, and only then calls
     * bindCard, so the presenter has this screen's current values before binding starts.
     */
    final void nextStep() {
        if (mPresenter != null) {
            mPresenter.saveCertInfo(mCertNum.getCertType(), mCertNum.getCertNum());
            mPresenter.savePhoneNum(mMobileInput.getPhoneNumber());
        }

        if (mPresenter != null) {
            mPresenter.bindCard();
        }
    }

    @Override
    public void initView() {
        // Every update method reads these fields without null checks, so each id must exist in the
        // inflated layout.
        itemContainer = mView.findViewById(R.id.item_container);
        mKeyBoard = mView.findViewById(R.id.jdpay_security_keyboard);
        placeholder = mView.findViewById(R.id.placeholder);
        mSureBtn = mView.findViewById(R.id.btn_next);
        mBottomBrand = mView.findViewById(R.id.jdpay_bottom_brand_text);
        mTitleBar = mView.findViewById(R.id.jdpay_verify_cardinfo_bin_title);
        mCommonTip = mView.findViewById(R.id.jdpay_common_tip_bottom);
        mCardTypeTextView = mView.findViewById(R.id.jdpay_cardtype_txt_view);
        mCardPromotionTxtView = mView.findViewById(R.id.jdpay_promation_txt_view);
        cardNumberContainer = mView.findViewById(R.id.jdpay_card_number_container);
        mCardNumInput = mView.findViewById(R.id.jdpay_cardinfo_cardnum);
        mCardNumTip = mView.findViewById(R.id.jdpay_input_counter_cardnum_tip_img);
        mValidLayout = mView.findViewById(R.id.jdpay_valid_date_layout);
        mValidDateInput = mView.findViewById(R.id.jdpay_input_validdata);
        mValidDateTipImg = mView.findViewById(R.id.valid_date_tip_img);
        mCvvInput = mView.findViewById(R.id.jdpay_input_cvv);
        mCertTypeInput = mView.findViewById(R.id.jdpay_input_certtype);
        mCertNum = mView.findViewById(R.id.jdpay_input_cert);
        mNameInput = mView.findViewById(R.id.jdpay_input_name);
        mMobileInput = mView.findViewById(R.id.jdpay_input_mobile);

        mProtocolContainer = mView.findViewById(R.id.jdpay_bank_protocol_check_layout);
        mCheckBox = mView.findViewById(R.id.jdpay_bank_protocol_check);
        mProtocolTxt = mView.findViewById(R.id.jdpay_addbankcard_protocol_url);
        mProtocolBankTxt = mView.findViewById(R.id.jdpay_bank_protocol_url);
        // Hands the form's scroll view to the host activity.
        mActivity.setScrollView(mView.findViewById(R.id.jdpay_cardinfo_scrollview));
        // Runs last because initKeyBoard needs mKeyBoard and placeholder to be found already.
        initKeyBoard();
    }


    @Override
    public void updateView(CardInfoModel model) {
        // The call order matters. initValidDate and initName set mHasValidData and mHasName, which
        // isShowKeyBoard reads from initCertType. The input inits run before attachScroll wires
        // their scroll processors. initProtocol unticks the agreement box, so the final
        // updateNextButtonState always leaves the button disabled after an update.
        BankCardInfo bankCardInfo = model.getBankCardInfo();
        CertInfo certInfo = model.getCertInfo();

        initTitleBar(model.getTitle());
        initCommonTip(bankCardInfo.commonTip);
        initCardTypeTextView(bankCardInfo);
        initCardPromotionTextView(bankCardInfo);
        initCardNum(certInfo, bankCardInfo);
        initValidDate(bankCardInfo);
        initCVV(bankCardInfo);
        initName(certInfo);
        initCertType(certInfo);
        initCertNum(model);
        initMobile(model);
        initProtocol(bankCardInfo);
        initSureBtn(model.getBtnText());
        attachScroll();
        updateNextButtonState();
    }


    @Override
    public void showBottomBrand(String brand) {
        // A null or empty brand leaves whatever text the view already shows.
        if (mBottomBrand == null || TextUtils.isEmpty(brand)) {
            return;
        }
        mBottomBrand.setText(brand);
    }

    @Override
    public void setPresenter(CardInfoContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void clickBlankHideKeyBoard() {
        // Taps on the title area and on the blank part of the item container both close any open
        // keyboard.
        if (mTitleBar != null) {
            mTitleBar.getTitleLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyBoard();
                }
            });
        }
        if (itemContainer != null) {
            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyBoard();
                }
            });
        }
    }

    /**
     * Closes the custom keyboard if it is shown, then hides the system keyboard only when the name
     * field's edit has focus. The name field is the one input this class opens with the system
     * keyboard instead of the custom one.
     */
    final void hideKeyBoard() {
        if (mKeyBoard != null && mKeyBoard.isShown()) {
            mKeyBoard.hideCustomKeyboard();
        }
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The no-argument isActive reports whether any view in the process is currently served by
        // the input method.
        if (imm.isActive()) {
            // A missing name input or edit ends the method here, after the custom keyboard has
            // already been hidden.
            if (mNameInput == null) {
                return;
            }
            if (mNameInput.getEdit() == null) {
                return;
            }
            if (mNameInput.getEdit().isFocused()) {
                // HIDE_NOT_ALWAYS leaves the system keyboard up if it was opened with SHOW_FORCED.
                imm.hideSoftInputFromWindow(mNameInput.getEdit().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void dismissUINetProgress() {
        dismissProgress();
    }

    @Override
    public boolean showUINetProgress(String text) {
        return showNetProgress(text);
    }

    @Override
    public boolean isViewAdded() {
        return isAdded();
    }

    @Override
    public void showErrorDialog(String message, final ControlInfo controlInfo) {
        // A message with no control list becomes a toast. Any non-empty control list opens the
        // dialog path instead, and the message is passed along with it. An empty message with no
        // controls shows nothing.
        if (!TextUtils.isEmpty(message) && (controlInfo == null || ListUtil.isEmpty(controlInfo.controlList))) {
            SDKToast.show(message);
        } else if (controlInfo != null && !ListUtil.isEmpty(controlInfo.controlList)) {
            ((CounterActivity) mActivity).initDialogBury(controlInfo);
            controlDialog = new PayNewErrorDialog(mActivity);
            controlDialog.setControlListner(new PayNewErrorDialog.ControlListener() {
                @Override
                public void onShow() {
                    // Keyboards are closed when the dialog appears so they do not cover it.
                    hideKeyBoard();
                }

                @Override
                public void onDismiss() {
                }

                @Override
                public void onMainClick(CheckErrorInfo info) {
                    // The main button is handled by the control info itself, given this fragment
                    // and the inherited UI data cast to PayData.
                    controlInfo.onButtonClick(CardInfoFragment.this, info, (PayData) mUIData);
                }
            });

            ((CounterActivity) mActivity).processErrorControl(message, controlInfo, controlDialog);
        }
    }

    @Override
    public CPActivity getActivityContext() {
        return getCurrentActivity();
    }

    @Override
    protected boolean onBackPressed() {
        // Without a presenter the fragment does not consume back presses.
        return mPresenter == null ? false : mPresenter.onBackPressed();
    }

    private void initCommonTip(String text) {
        // A null or empty tip hides the view; otherwise the tip text is shown.
        if (TextUtils.isEmpty(text)) {
            mCommonTip.setVisibility(View.GONE);
        } else {
            mCommonTip.setText(text);
            mCommonTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置按钮
     */
    private void initSureBtn(String text) {
        mSureBtn.setText(text);
    }

    private void initKeyBoard() {
        // Converted to pixels from the dimension resource, so it can be compared directly with the
        // keyboard height passed to onKeyboardShown.
        placeholderMaxHeight = getResources().getDimensionPixelSize(R.dimen.jp_pay_bindcard_keyboard_height);
        mKeyBoard.init(mActivity, new JPPayKeyBoard.KeyboardLiteners() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {

                // The placeholder grows to exactly the keyboard's height, so content below the
                // last field can scroll up above the keyboard.
                ViewGroup.LayoutParams params = placeholder.getLayoutParams();
                params.height = keyboardHeight;
                placeholder.setLayoutParams(params);
                placeholder.setVisibility(View.VISIBLE);

                // 如果键盘的高度大于placeholderMaxHeight，则presenter滚动一下
                if (mPresenter != null && keyboardHeight > placeholderMaxHeight) {
                    // Example: with a maximum of 600 px and a 700 px keyboard, the presenter is
                    // asked to scroll by 100 px; isMobileFirst is true until the mobile field's
                    // text first changes.
                    mPresenter.changeScrollView(keyboardHeight - placeholderMaxHeight,isMobileFirst);
                }
            }

            @Override
            public void onKeyboardCancel() {
                // Reverses onKeyboardShown: height zero and GONE, so the spacer takes no layout
                // space.
                ViewGroup.LayoutParams params = placeholder.getLayoutParams();
                params.height = 0;

                placeholder.setLayoutParams(params);
                placeholder.setVisibility(View.GONE);
            }

            @Override
            public void hideKeyBordFinished(boolean hidded) {
                // Scroll processors are re-attached each time hiding finishes.
                attachScroll();
            }
        });

        // Animation is turned off for the custom keyboard.
        mKeyBoard.setNeedAnim(false);
        mKeyBoard.setOnKeyBordFinishLisener(new JPPayKeyBoard.OnKeyBordFinishLisener() {
            @Override
            public void onKeyFinish() {
                // The keyboard's finish key goes through the same enabled and checkbox checks as
                // the button.
                if (!mSureBtn.isEnabled() || !mCheckBox.isChecked()) {
                    return;
                }
                nextStep();
            }
        });
    }

    /**
     * 初始化协议部分
     */
    private void initProtocol(BankCardInfo bankCardInfo) {
        // Each update starts with the agreement unticked. The listener is attached after the
        // reset, so on the first update the reset does not fire it; on later updates it does.
        mCheckBox.setChecked(false);
        mCheckBox.setClickable(true);
        mCheckBox.setOnCheckedChangeListener(mCheckChangeListener);
        // A null or empty protocol name hides the link and attaches no click listener.
        if (TextUtils.isEmpty(bankCardInfo.protocolName)) {
            mProtocolTxt.setVisibility(View.GONE);
        } else {
            mProtocolTxt.setText(bankCardInfo.protocolName);
            // Opening the protocol page first closes the keyboard so it does not stay over the
            // next page.
            mProtocolTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyBoard();
                    if (mPresenter != null) {
                        mPresenter.toProtocolPage();
                    }
                }
            });
        }


        // Handled like the general protocol link, but it opens the bank protocol page.
        if (TextUtils.isEmpty(bankCardInfo.bankProtocolName)) {
            mProtocolBankTxt.setVisibility(View.GONE);
        } else {
            mProtocolBankTxt.setText(bankCardInfo.bankProtocolName);
            mProtocolBankTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyBoard();
                    if (mPresenter != null) {
                        mPresenter.toBankProtocolPage();
                    }
                }
            });
        }
        // The container is shown even when both links are hidden, because the checkbox inside it
        // still gates the button.
        mProtocolContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Tag marking an input whose text came from the server; setCardInfoFocus skips card-number and
     * name inputs that carry any tag.
     */
    private String mTagServer = "server";
    /**
     * 初始化手机号
     */
    private void initMobile(CardInfoModel model) {
        BankCardInfo bankCardInfo = model.getBankCardInfo();
        // The origin mobile is stored on the input; getBankCardInfo later asks the model whether
        // the typed number differs.
        mMobileInput.setOriginMobile(model.getOriginMobile());
        // Only a non-empty server phone is prefilled, and only a prefilled field gets the server
        // tag.
        if (!TextUtils.isEmpty(bankCardInfo.telephone)) {
            mMobileInput.setText(bankCardInfo.telephone);
            mMobileInput.setTag(mTagServer);
        }
        mMobileInput.setShowTipStatus(true);
        mMobileInput.setDialogTipEnable(true);
        mMobileInput.setVisibility(View.VISIBLE);
        if (mMobileInput.getEdit() != null) {
            // The mobile edit uses the numeric custom keyboard and not the system one.
            mKeyBoard.registerEditText(mMobileInput.getEdit(), KeyboardUtil.KeyMode.JP_PAY_MODE_NUM);
        }
        mMobileInput.setTextChangeListener(mMobileNumberTextChangerListener);
        mMobileInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Posting to the button's message queue runs attachScroll after the focus
                    // change has finished instead of during it.
                    mSureBtn.post(new Runnable() {
                        @Override
                        public void run() {
                            attachScroll();
                        }
                    });
                }
            }
        });
    }

    /**
     * 初始化证件信息
     */
    private void initCertType(CertInfo certInfo) {
        // The view right after this input in itemContainer is hidden or shown along with it; null
        // means the input is the last child or is not a direct child.
        View nextItem = getNextViewById(R.id.jdpay_input_certtype);
        if (!certInfo.isShowCertType) {
            mCertTypeInput.setVisibility(View.GONE);
            if (nextItem != null) {
                nextItem.setVisibility(View.GONE);
            }
        } else {
            mCertTypeInput.setVisibility(View.VISIBLE);
            if (nextItem != null) {
                nextItem.setVisibility(View.VISIBLE);
            }
            mCertTypeInput.setCertTypeStr(certInfo.defaultCertType);
            // Non-editable types are disabled with only the default shown. Editable ones get a
            // drop list tied to the keyboard and the number input. The last argument is false when
            // the form has a valid date or a name field, for example on a credit card that needs a
            // date.
            if (!certInfo.isEditCertType) {
                mCertTypeInput.setEnabled(false);
            } else {
                mCertTypeInput.setDropListData(certInfo.certTypeList, certInfo.defaultCertType, mKeyBoard, mCertNum, isShowKeyBoard());
            }
        }
    }


    /**
     * Cleared on the first text change of the certificate number field.
     */
    boolean isCertNumFirst = true;
    /**
     * Attached only when the certificate number is editable (see initCertNum), so only then do its
     * edits refresh the button.
     */
    private final CPXInput.TextChangeListener mIdCardTextChangerListener = new CPXInput.TextChangeListener() {
        @Override
        public void onTextChanged(String text, int textLength) {
            updateNextButtonState();
            if(isCertNumFirst){
                isCertNumFirst=false;
            }
        }

        @Override
        public void keyDelete() {
        }

        @Override
        public void onTextOver() {

        }
    };
    /**
     * Stays true until the mobile field's text first changes; the keyboard-shown callback passes
     * it to the presenter's scroll request.
     */
    boolean isMobileFirst=true;
    /**
     * 预留手机号的按键监听
     */
    private final CPXInput.TextChangeListener mMobileNumberTextChangerListener = new CPXInput.TextChangeListener() {
        @Override
        public void onTextChanged(String text, int textlength) {
            updateNextButtonState();
            if(isMobileFirst){
                isMobileFirst=false;
            }
        }

        @Override
        public void keyDelete() {
        }

        @Override
        public void onTextOver() {
        }
    };


    /**
     * Cleared on the first text change of the name field.
     */
    boolean isNameFirst =true;
    /**
     * Unlike the other listeners, this one also refreshes the button on a delete key.
     */
    private final CPXInput.TextChangeListener mNameTextChangerListener = new CPXInput.TextChangeListener() {
        @Override
        public void onTextChanged(String text, int textlength) {
            updateNextButtonState();
            if(isNameFirst){
                isNameFirst=false;
            }
        }

        @Override
        public void keyDelete() {
            updateNextButtonState();
        }

        @Override
        public void onTextOver() {
        }
    };

    private final CPXInput.TextChangeListener mValidDateTextChangeListener = new CPXInput.TextChangeListener() {
        @Override
        public void onTextChanged(String text, int textlength) {
            updateNextButtonState();
            // An empty date shows the tip image and clears the right icon. Any date shows the
            // dropdown arrow and hides the tip image.
            if (TextUtils.isEmpty(mValidDateInput.getText())) {
                showCvvTipImage();
            } else {
                mValidDateInput.setRightImg(R.drawable.jp_pay_dropdown_arrow);
                mValidDateTipImg.setVisibility(View.GONE);
            }
        }

        @Override
        public void keyDelete() {
        }

        @Override
        public void onTextOver() {
            // Completing the date re-wires the scroll processors.
            attachScroll();
        }
    };


    /**
     * Refreshes the button after each CVV edit, so the CVV can enable or disable it.
     */
    private final CPXInput.TextChangeListener mCvvTextChangeListener = new CPXInput.TextChangeListener() {
        @Override
        public void onTextChanged(String text, int textlength) {
            updateNextButtonState();
        }

        @Override
        public void keyDelete() {
        }

        @Override
        public void onTextOver() {

        }
    };

    /**
     * Linear scan of direct children only, returning the first match; a view nested inside a child
     * gives ITEM_NOT_FOUND.
     */
    private int getChildIndexById(int id) {
        int childCount = itemContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (id == itemContainer.getChildAt(i).getId()) {
                return i;
            }
        }
        return ITEM_NOT_FOUND;
    }

    /**
     * Example: if the CVV input is child 3 of 5, child 4 is returned; if it is child 4 of 5 (the
     * last), null is returned.
     */
    private View getNextViewById(int id) {
        int childIndexById = getChildIndexById(id);
        if (childIndexById != ITEM_NOT_FOUND) {
            if (childIndexById + 1 < itemContainer.getChildCount()) {
                return itemContainer.getChildAt(childIndexById + 1);
            }
        }
        return null;
    }
    /**
     * 处理证件号码
     */
    private void initCertNum(CardInfoModel model) {
        CertInfo certInfo=model.getCertInfo();
        View nextItem =getNextViewById(R.id.jdpay_input_cert);
        // Visibility of the whole certificate number row is decided by isShowCertNumMask alone.
        if (!certInfo.isShowCertNumMask) {
            mCertNum.setVisibility(View.GONE);
            if (nextItem != null) {
                nextItem.setVisibility(View.GONE);
            }
        } else {
            mCertNum.setVisibility(View.VISIBLE);
            if (nextItem != null) {
                nextItem.setVisibility(View.VISIBLE);
            }
            //根据证件类型，设置对应的键盘
            List<JDPCertTypeInfo> certTypeList = certInfo.certTypeList;
            // The keyboard is chosen from the first entry of certTypeList, not from
            // defaultCertType. "ID" gets the ID-card keyboard, its key text and an 18-character
            // limit; any other type gets the QWE keyboard. An empty list registers no keyboard
            // here.
            if (certTypeList.size() >= 1) {
                JDPCertTypeInfo certTypeInfo = certTypeList.get(0);
                if ("ID".equals(certTypeInfo.getCertType())) {
                    mCertNum.setKeyText(mActivity.getResources().getString(R.string.input_key_idcard));
                    mCertNum.setMaxLength(18);
                    mKeyBoard.registerEditText(mCertNum.getEdit(), KeyboardUtil.KeyMode.JP_PAY_MODE_IDCARD);
                } else {
                    mKeyBoard.registerEditText(mCertNum.getEdit(), KeyboardUtil.KeyMode.MODE_QWE);
                }
            }
            // The default type, activity and keyboard are passed to the input after the keyboard
            // registration above.
            mCertNum.setCertType(certInfo.defaultCertType, mActivity,mKeyBoard);
            mCertNum.setShowTipStatus(true);
            mCertNum.setDialogTipEnable(true);
            //这里需要考虑证书是否需要遮罩
            if (certInfo.isCertNumMask) {
                if (!StringUtils.isEmpty(certInfo.certNumMask)) {
                    mCertNum.setText(certInfo.certNumMask);
                    mCertNum.setOriginText(model.getOriginCertNum());
                    mCertNum.setTag(mTagServer);
                }
            } else {
                if (!TextUtils.isEmpty(certInfo.certNum)) {
                    mCertNum.setText(certInfo.certNum);
                    mCertNum.setOriginText(model.getOriginCertNum());
                }
            }

            // The number is editable only when it is masked and the mask is editable; an unmasked
            // number is always locked and greyed here.
            if (certInfo.isCertNumMask && certInfo.isEditCertNumMask) {
                mCertNum.setEnabled(true);
                mCertNum.setTextChangeListener(mIdCardTextChangerListener);
            } else {
                mCertNum.setEnabled(false);
                mCertNum.setTextColor(mActivity.getResources().getColor(R.color.common_text_color_not_modify));
            }
            // Focus moves post attachScroll, the same as the name and mobile fields.
            mCertNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        mSureBtn.post(new Runnable() {
                            @Override
                            public void run() {
                                attachScroll();
                            }
                        });
                    }
                }
            });

        }
    }

    /**
    * 初始化cvv
     */
    private void initCVV(BankCardInfo bankCardInfo) {
        View nextItem = getNextViewById(R.id.jdpay_input_cvv);
        // CVV appears only for a credit card that also has isCVV set; every other case hides it
        // and the view after it.
        if (BankCardType.isCreditCard(bankCardInfo.bankCardType) && bankCardInfo.isCVV) {
            mCvvInput.setTextChangeListener(mCvvTextChangeListener);
            mCvvInput.setVisibility(View.VISIBLE);
            if (nextItem != null) {
                nextItem.setVisibility(View.VISIBLE);
            }
            mCvvInput.setShowTipStatus(true);
            mCvvInput.setDialogTipEnable(true);
            if (mCvvInput.getEdit() != null) {
                // The CVV edit uses the numeric custom keyboard.
                mKeyBoard.registerEditText(mCvvInput.getEdit(), KeyboardUtil.KeyMode.JP_PAY_MODE_NUM);
            }

        } else {
            mCvvInput.setVisibility(View.GONE);
            if (nextItem != null) {
                nextItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化有效期
     */
    private void initValidDate(BankCardInfo bankCardInfo) {
        // A date is asked for only on credit cards with isValidate set. Only this branch creates
        // mStartDatePicker and sets mHasValidData; otherwise the whole valid-date layout is
        // hidden.
        if (BankCardType.isCreditCard(bankCardInfo.bankCardType) && bankCardInfo.isValidate) {
            mHasValidData = true;
            mValidDateInput.setDialogTipEnable(true);
            mValidDateInput.setTextChangeListener(mValidDateTextChangeListener);
            mStartDatePicker = new DatePicker(mActivity, mStartDateChangeListener);
            if (mValidDateInput.getEdit() != null) {
                // The date picker is bound to the valid-date edit, and mStartDateChangeListener is
                // called on each picker state change.
                mStartDatePicker.registerTxt(mValidDateInput.getEdit());
            }
            mValidDateTipImg.setVisibility(View.VISIBLE);
            // Tapping the tip image closes keyboards and asks the presenter to show the valid-date
            // dialog.
            mValidDateTipImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyBoard();
                    if (mPresenter != null) {
                        mPresenter.showValidDateDialog();
                    }
                }
            });
        } else {
            mValidLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化卡号
     */
    private void initCardNum(CertInfo certInfo, BankCardInfo bankCardInfo) {
        //如果不需要显示卡号则找到卡号项下面的item-->分割线，把他隐藏起来
        View nextItem = getNextViewById(R.id.jdpay_card_number_container);
        // A hidden card number also hides the view that follows the container in itemContainer.
        if (!certInfo.isShowCardNo) {
            cardNumberContainer.setVisibility(View.GONE);
            if (nextItem != null) {
                nextItem.setVisibility(View.GONE);
            }
        } else {
            cardNumberContainer.setVisibility(View.VISIBLE);
            if (nextItem != null) {
                nextItem.setVisibility(View.VISIBLE);
            }
            //设置卡号
            if (certInfo.isBankCardMask) {
                if (!StringUtils.isEmpty(bankCardInfo.bankCardNumMask)) {
                    mCardNumInput.setText(bankCardInfo.bankCardNumMask);
                    mCardNumInput.setTag(mTagServer);
                }
            } else {
                if (!StringUtils.isEmpty(bankCardInfo.bankCardNum)) {
                    mCardNumInput.setText(bankCardInfo.bankCardNum);
                    mCardNumInput.setTag(mTagServer);
                }
            }

            mCardNumInput.setKeyText(mActivity.getResources().getString(R.string.jdpay_counter_card_num_key));
            // The card number is never typed here. isEditCardNo only decides whether the tip
            // image, which leads to the bind-card page, is offered.
            mCardNumInput.setEnabled(false);
            if (certInfo.isEditCardNo) {
                mCardNumTip.setVisibility(View.VISIBLE);
            } else {
                mCardNumTip.setVisibility(View.GONE);
            }
            mCardNumInput.setTextColor(mActivity.getResources().getColor(R.color.common_text_color_not_modify));
        }

    }

    /**
     * 初始化银行卡类型
     */
    private void initCardTypeTextView(BankCardInfo bankCardInfo) {
        // The bank name is shown in the same grey used for fields the user cannot change.
        mCardTypeTextView.setText(bankCardInfo.bankName);
        mCardTypeTextView.setTextColor(mActivity.getResources().getColor(R.color.common_text_color_not_modify));
        mCardTypeTextView.setHintTextColor(mActivity.getResources().getColor(R.color.common_text_color_not_modify));
    }

    /**
     * 初始化优惠信息文案
     */
    private void initCardPromotionTextView(BankCardInfo bankCardInfo) {
        // A non-empty discount description is shown in red; otherwise the view is hidden.
        if(!TextUtils.isEmpty(bankCardInfo.bankDiscountDesc)){
            mCardPromotionTxtView.setText(bankCardInfo.bankDiscountDesc);
            mCardPromotionTxtView.setTextColor(mActivity.getResources().getColor(R.color.red));
            mCardPromotionTxtView.setVisibility(View.VISIBLE);
        }else {
            mCardPromotionTxtView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题
     */
    private void initTitleBar(String title) {
        mTitleBar.getTitleTxt().setText(title);

        // The left image gets the back icon resource, and clicking it closes keyboards before
        // sending a back press to the host activity.
        mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jp_pay_title_icon_back);
        mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        mTitleBar.getTitleLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                if(getActivityContext() != null){
                    getActivityContext().onBackPressed();
                }
            }
        });
        // Registers this title bar with the host activity.
        mActivity.setTitleBar(mTitleBar);
    }


    /**
     * 初始化姓名
     */
    private void initName(CertInfo certInfo) {
        // Same row show/hide pattern as the other inputs, keyed on isShowNameMask.
        View nextItem = getNextViewById(R.id.jdpay_input_name);
        if (!certInfo.isShowNameMask) {
            mNameInput.setVisibility(View.GONE);
            if (nextItem != null) {
                nextItem.setVisibility(View.GONE);
            }
        } else {
            mNameInput.setVisibility(View.VISIBLE);
            if (nextItem != null) {
                nextItem.setVisibility(View.VISIBLE);
            }
            // Setting this makes isShowKeyBoard return false for later certificate-type setup.
            mHasName = true;
            mNameInput.setKeyText(getString(R.string.input_key_cardholder_card_info));
            mNameInput.setShowTipStatus(true);
            mNameInput.setDialogTipEnable(true);
            // The masked name is prefilled when masking is on, the full name otherwise; either
            // prefill is tagged as coming from the server.
            if (certInfo.isNameMask) {
                if (!StringUtils.isEmpty(certInfo.nameMask)) {
                    mNameInput.setText(certInfo.nameMask);
                    mNameInput.setTag(mTagServer);
                }
            } else {
                if (!TextUtils.isEmpty(certInfo.fullName)) {
                    mNameInput.setText(certInfo.fullName);
                    mNameInput.setTag(mTagServer);
                }
            }


            // Editable when a masked name allows mask edits, or an unmasked name allows full-name
            // edits. Example: masked with isEditNameMask false is disabled and greyed, even if
            // isEditFullName is true.
            if (certInfo.isNameMask && certInfo.isEditNameMask) {
                mNameInput.setEnabled(true);
            } else if (!certInfo.isNameMask && certInfo.isEditFullName) {
                mNameInput.setEnabled(true);
            } else {
                mNameInput.setEnabled(false);
                mNameInput.setTextColor(mActivity.getResources().getColor(R.color.common_text_color_not_modify));
            }
            mNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        mSureBtn.post(new Runnable() {
                            @Override
                            public void run() {
                                attachScroll();
                            }
                        });
                    }
                }
            });
            mNameInput.setTextChangeListener(mNameTextChangerListener);

        }
    }

    @Override
    public void showSoftKeyBoardForNameInput() {
        // The custom keyboard is hidden first so both keyboards are not open at once; flag value 1
        // is InputMethodManager.SHOW_IMPLICIT.
        mKeyBoard.hideCustomKeyboard();// 隐藏安全键盘
        InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mNameInput.getEdit(), 1);
    }

    /**
     * True only when the form has neither a valid-date nor a name field. Example: a debit card
     * with the name row hidden gives true.
     */
    private boolean isShowKeyBoard() {
        if (mHasValidData) {
            return false;
        }
        if (mHasName) {
            return false;
        }

        return true;
    }

    /**
     * 绑定滚动效果，PS：已经设置EditText滚动时的listener
     */
    private void attachScroll() {
        // Chains the fields in form order: each input scrolls down to the next one, and the mobile
        // field scrolls down to the button.
        attachScroll(mValidDateInput, mCvvInput);
        attachScroll(mCvvInput, mNameInput);
        attachScroll(mNameInput, mCertNum);
        attachScroll(mCertNum, mMobileInput);
        attachScroll(mMobileInput, mSureBtn);
    }

    private void attachScroll(CPXInput edit, View nextItem) {
        // A null input gets no processor; the caller passes fields in fixed pairs.
        if (edit == null) {
            return;
        }
        edit.setParentScrollProcessor(new EditParentScrollProcessor() {
            @Override
            public void doScrollUP(View editView) {
                if (mPresenter != null) {
                    // Scrolling up always targets the valid-date edit, whichever input raised the
                    // request.
                    mPresenter.changeScrollView(mValidDateInput.getEdit());
                }
            }

            @Override
            public void doScrollDown(View editDow) {
                if (mPresenter != null) {
                    // nextItem is captured by the anonymous class, so each input keeps its own
                    // down-scroll target.
                    mPresenter.changeScrollView(nextItem);
                }
            }
        });
    }

    @Override
    public BankCardInfo getBankCardInfo(CardInfoModel model) {
        // Builds a new BankCardInfo holding only values this screen should send; anything not set
        // below keeps the defaults of a freshly constructed object.
        CertInfo cpCertInfo = model.getCertInfo();
        BankCardInfo oldBankCardInfo = model.getBankCardInfo();
        CertInfo certInfo = new CertInfo();
        // The certificate type from the type input is always copied, whether or not that input is
        // visible.
        certInfo.certType = mCertTypeInput.getCertType();
        // The number is sent only when its row is visible, mask editing is allowed, and the model
        // reports the typed number as changed.
        if (mCertNum.getVisibility() == View.VISIBLE && cpCertInfo.isEditCertNumMask) {
            if (model.isCertNumChanged(mCertNum.getCertNum())) {
                certInfo.certNum = mCertNum.getCertNum();
            }
        }
        // A name held by the model takes priority. Otherwise the visible name input is sent only
        // when its mode allows editing and its text differs from the server value for that mode.
        if (!TextUtils.isEmpty(model.getName())) {
            certInfo.fullName = model.getName();
        } else {
            if (mNameInput.getVisibility() == View.VISIBLE) {
                // Example: masked and editable with text equal to nameMask sends no name; changing
                // one character sends the new text.
                if (cpCertInfo.isNameMask && cpCertInfo.isEditNameMask &&
                        !mNameInput.getText().equals(cpCertInfo.nameMask)) {
                    certInfo.fullName = mNameInput.getText();

                }
                if (!cpCertInfo.isNameMask && cpCertInfo.isEditFullName &&
                        !mNameInput.getText().equals(cpCertInfo.fullName)) {
                    certInfo.fullName = mNameInput.getText();
                }
            }
        }

        BankCardInfo bankCardInfo = new BankCardInfo();
        bankCardInfo.certInfo = certInfo;

        // The phone is included only when the model reports it changed from the origin.
        if (model.isMobileChanged(mMobileInput.getPhoneNumber())) {
            bankCardInfo.telephone = mMobileInput.getPhoneNumber();
        }
        // Year and month are read only while the valid-date layout is visible, and CVV only while
        // its input is visible.
        if (mValidLayout.getVisibility() == View.VISIBLE) {
            bankCardInfo.validYear = mValidDateInput.getYear();
            bankCardInfo.validMonth = mValidDateInput.getMonth();
        }
        if (mCvvInput.getVisibility() == View.VISIBLE) {
            bankCardInfo.cvv2 = mCvvInput.getText();
        }
        // When the model holds a card number, the bank code and card type are copied from the
        // model's current card info along with it.
        if (!TextUtils.isEmpty(model.getCardNum())) {
            bankCardInfo.bankCardNum = model.getCardNum();
            bankCardInfo.bankCodeEn = oldBankCardInfo.bankCodeEn;
            bankCardInfo.bankCardType = oldBankCardInfo.bankCardType;
        }
        return bankCardInfo;
    }

    @Override
    public void setCardInfoFocus() {
        // Picks the first field that still needs input: card number, date, CVV, name, certificate
        // number, then mobile. Card number and name are skipped when they carry a server tag.
        // initCardNum leaves the card input disabled whenever it is shown, so after an update the
        // first branch does not match.
        if (cardNumberContainer.getVisibility() == View.VISIBLE && mCardNumInput.getVisibility() == View.VISIBLE && mCardNumInput.isEnabled() && mCardNumInput.getTag() == null) {
            mCardNumInput.requestFocus();
        } else if (mValidLayout.getVisibility() == View.VISIBLE && mValidDateInput.getVisibility() == View.VISIBLE && mValidDateInput.isEnabled()) {
            // The custom keyboard is hidden first. If the date picker's own keyboard is already
            // visible the method stops there, so the picker is not opened a second time.
            mKeyBoard.hideCustomKeyboard();// 隐藏安全键盘
            if (mStartDatePicker.isCustomKeyboardVisible()) {
                return;
            }
            mValidDateInput.getEdit().requestFocus();
            // Focuses the edit registered with the date picker and performs a click on it.
            mValidDateInput.getEdit().performClick();
        } else if (mValidLayout.getVisibility() == View.VISIBLE && mCvvInput.getVisibility() == View.VISIBLE && mCvvInput.isEnabled()) {
            mCvvInput.requestFocus();
            if (mCvvInput.getEdit() != null) {
                // The numeric keyboard is registered again for the CVV edit when it takes focus.
                mKeyBoard.registerEditText(mCvvInput.getEdit(), KeyboardUtil.KeyMode.JP_PAY_MODE_NUM);
            }
        } else if (mNameInput.getVisibility() == View.VISIBLE && mNameInput.isEnabled() && mNameInput.getTag() == null) {
            if (mNameInput.getEdit() != null) {
                mNameInput.getEdit().requestFocus();
                if (mPresenter != null) {
                    // The name field uses the system keyboard, and the presenter decides when to
                    // show it after a delay.
                    mPresenter.delayShowSoftKeyboard();
                }
            }
        } else if (mCertNum.getVisibility() == View.VISIBLE && mCertNum.isEnabled()) {
            mCertNum.requestFocus();
            // Certificate number and mobile show the custom keyboard directly on their edits.
            mKeyBoard.showCustomKeyboard(mCertNum.getEdit());
        } else if (mMobileInput.getVisibility() == View.VISIBLE && mMobileInput.isEnabled()) {
            mMobileInput.requestFocus();
            mKeyBoard.showCustomKeyboard(mMobileInput.getEdit());
        }
    }

    public void setCardInfoFocusExceptValidData() {
        // 因为有效期逻辑比较特殊，需要在选择有效期后，强制将焦点转换到cvv或者name输入框
        if (mValidLayout.getVisibility() == View.VISIBLE && mCvvInput.getVisibility() == View.VISIBLE && mCvvInput.isEnabled()) {
            mCvvInput.requestFocus();
            BuryManager.getJPBury().onClick("PAY_BANK_COMPLETE_PAGE_CVV2_INPUT",CardInfoFragment.class);
            if (mCvvInput.getEdit() != null) {
                mKeyBoard.registerEditText(mCvvInput.getEdit(), KeyboardUtil.KeyMode.JP_PAY_MODE_NUM);
            }
        } else if (mNameInput.getVisibility() == View.VISIBLE && mNameInput.isEnabled()) {
            if (mNameInput.getEdit() != null) {
                mNameInput.getEdit().requestFocus();
                if (mPresenter != null) {
                    mPresenter.delayShowSoftKeyboard();
                }
            }
        } else if (mCertNum.getVisibility() == View.VISIBLE && mCertNum.isEnabled()) {
            mCertNum.requestFocus();
            mKeyBoard.showCustomKeyboard(mCertNum.getEdit());
        } else if (mMobileInput.getVisibility() == View.VISIBLE && mMobileInput.isEnabled()) {
            mMobileInput.requestFocus();
            mKeyBoard.showCustomKeyboard(mMobileInput.getEdit());
        }
    }

    /**
     * Reports the visible fields that are still empty as one bury event (codes joined by commas);
     * nothing is sent when every visible field is filled.
     */
    @Override
    public void checkIsAllCompleted() {
        StringBuilder buryName = new StringBuilder();
        // A hidden date layout passes null, so the date is skipped. Example: if only CVV and
        // mobile are blank the event is "0350,0390".
        appendIfEmpty(buryName, mValidLayout.getVisibility() == View.VISIBLE ? mValidDateInput : null, "0340");
        appendIfEmpty(buryName, mCvvInput, "0350");
        appendIfEmpty(buryName, mCertNum, "0370");
        appendIfEmpty(buryName, mNameInput, "0380");
        appendIfEmpty(buryName, mMobileInput, "0390");
        if (buryName.length() > 0) {
            AutoBurier.onEvent(buryName.toString());
        }
    }

    private void appendIfEmpty(StringBuilder buryName, CPXInput input, String code) {
        // Null, invisible and non-blank inputs add nothing. Unlike isVerified, the parent
        // container's visibility is not checked.
        if (input == null || input.getVisibility() != View.VISIBLE || !input.isBlank()) {
            return;
        }
        // The comma goes in only between codes, so no leading or trailing comma appears.
        if (buryName.length() > 0) {
            buryName.append(",");
        }
        buryName.append(code);
    }

    @Override
    public String getResourceString(int id) {
        // Looks the string up through the host activity's resources.
        return mActivity.getResources().getString(id);
    }

    @Override
    public void onStop() {
        // The date picker's keyboard is hidden whenever the fragment stops.
        if (mStartDatePicker != null) {
            mStartDatePicker.hideCustomKeyboard();
        }
        if (getActivity() != null && getActivity().getWindow() != null) {
            // Undoes onCreate's ADJUST_PAN: the window goes back to resizing and keeps the system
            // keyboard hidden when shown again.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        // Dialogs and title-bar popups are cleaned up only while the host is not finishing.
        if (getActivityContext() != null && !getActivityContext().isFinishing()) {
            if (controlDialog != null) {
                controlDialog = null;
            }
            if (cerNumDialog != null && cerNumDialog.isShowing()) {
                cerNumDialog.dismiss();
                cerNumDialog = null;
            }
            if (validDateDialog != null && validDateDialog.isShowing()) {
                validDateDialog.dismiss();
                validDateDialog = null;
            }
            if (cardHolderDialog != null && cardHolderDialog.isShowing()) {
                cardHolderDialog.dismiss();
                cardHolderDialog = null;
            }
            if (mTitleBar != null) {
                mTitleBar.dismissPop();
            }
        }
        // The parent's onStop runs after the cleanup above.
        super.onStop();
    }

    /**
     * The button is enabled only when the agreement box is ticked and each of these inputs
     * passes isVerified. This runs from every text, checkbox and picker listener, so the button
     * state follows each edit.
     */
    final void updateNextButtonState() {
        // The checkbox is tested first, so with it unticked no input is examined. The date input
        // counts only while its layout is visible; the other inputs rely on isVerified skipping
        // hidden views.
        boolean enableBtn = mCheckBox.isChecked()
                && isVerified(mCertNum)
                && isVerified(mMobileInput)
                && isVerified(mNameInput)
                && isVerified(mCvvInput)
                && (mValidLayout.getVisibility() != View.VISIBLE || isVerified(mValidDateInput));

        mSureBtn.setEnabled(enableBtn);
    }

    private boolean isVerified(CPXInput itemInput){
        // A null input does not block the button.
        if (itemInput == null) {
            return true;
        }

        View container = (View) itemInput.getParent();
        // 在隐藏键盘的过程中该inputItem仍然计算验证结果。。 所以提前出来
        if ((container != null && container.getVisibility() != View.VISIBLE)
                || itemInput.getVisibility() != View.VISIBLE) {
            return true;
        }

        // Inputs of type CPCheckCodeEdit are judged by their own verifyText; every other input
        // only needs to be non-blank.
        if (itemInput instanceof CPCheckCodeEdit) {
            return ((CPCheckCodeEdit) itemInput).verifyText();
        }

        return !itemInput.isBlank();
    }


    /**
     * Ticking or unticking the agreement box re-runs the same enable check as the text listeners.
     */
    private CompoundButton.OnCheckedChangeListener mCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            updateNextButtonState();
        }
    };


    /**
     * Set true by initValidDate and initName; isShowKeyBoard reads both flags.
     */
    private boolean mHasValidData = false;// 是否有有效期
    private boolean mHasName = false;

    /**
     * Each picker change refreshes the button. Once a date is present, focus moves on to CVV,
     * name, certificate number or mobile through setCardInfoFocusExceptValidData.
     */
    private Picker.OnStateChangeListener mStartDateChangeListener = new Picker.OnStateChangeListener() {

        @Override
        public void onChange() {
            updateNextButtonState();
            if (!mValidDateInput.isBlank()) {
                setCardInfoFocusExceptValidData();
            }
        }
    };

    @Override
    public CPFragment getFragment() {
        // Returns this fragment for callers that reach the view through CardInfoContract.View.
        return this;
    }
}
