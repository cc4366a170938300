/*
 * Builds and drives the card-details form shown while paying with a bank card. The constructor
 * only stores the card data, the identity data and the strings. onCreateView inflates the layout,
 * binds every widget and runs initView. initView sets up the keyboard first, then shows or hides
 * each row from the flags in BankCardInfo and CertInfo. It also registers editable fields with the
 * secure keyboard and the confirm button, picks the first field to focus and chains scrolling
 * between rows. After that, getBankCardInfo reads the visible, changed fields into a new
 * BankCardInfo, and checkIsAllCompleted reports which visible fields are still empty through
 * AutoBurier.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.commonbiz.BankCardType;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.CertInfo;
import com.talrinor.payment.quanotor.util.StringUtils;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.CPSecurityKeyBoard;
import com.talrinor.payment.quanotor.widget.CPTextView;
import com.talrinor.payment.quanotor.widget.KeyboardUtil;
import com.talrinor.payment.quanotor.widget.edit.CPEdit;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.input.CPBankCardInput;
import com.talrinor.payment.quanotor.widget.input.CPCVVInput;
import com.talrinor.payment.quanotor.widget.input.CPIdCardInput;
import com.talrinor.payment.quanotor.widget.input.CPNameInput;
import com.talrinor.payment.quanotor.widget.input.CPPhoneInput;
import com.talrinor.payment.quanotor.widget.input.CPValidDateInput;
import com.talrinor.payment.quanotor.widget.input.CPXInput;
import com.talrinor.payment.quanotor.widget.picker.DatePicker;
import com.talrinor.payment.quanotor.widget.picker.Picker;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

import java.util.HashMap;

/**
 * Plain holder class, not a View or Fragment: the hosting activity must call onCreateView before
 * any other method that touches the widgets.
 */
public class CardInfoView {

    /**
     * Read-only row that shows the bank name; checkIsAllCompleted still checks it for emptiness.
     */
    private CPXInput mCardTypeInput;

    private String mBtnText = null;
    /**
     * When non-empty, getBankCardInfo copies this number, plus the bank code and card type from
     * mBankCardInfo, into its result.
     */
    private String mCardNum = null;
    /**
     * When non-empty, this value is reported as the cardholder name in getBankCardInfo and
     * overrides anything typed into the name row.
     */
    private String mFullName = null;
    private String mTitle = null;
    private CPTitleBar mTitleBar = null;

    private LinearLayout mCardNumLayout = null;
    private CPBankCardInput mCardNumInput = null;
    CPValidDateInput mValidDateInput = null;

    private LinearLayout mCvvLayout = null;
    CPCVVInput mCvvInput = null;

    private CPNameInput mNameInput = null;
    private CPXInput mCertType = null;
    private CPIdCardInput mCertNum = null;
    private CPPhoneInput mMobileInput = null;
    private CPTextView mProtocolTxt = null;
    CPButton mSureBtn = null;
    /**
     * Source of the initial field values and of the isCVV / isValidate flags that decide which
     * card rows are shown.
     */
    BankCardInfo mBankCardInfo = null;
    private CPSecurityKeyBoard mKeyBoard = null;
    View mValidDateTipImg = null;
    View mCertNumTipImgView = null;

    private LinearLayout mCardPromationFrame = null;
    private CPXInput mCardPromationTxt = null;
    /**
     * Assigned in onCreateView; every init method and click handler depends on it being set.
     */
    CPActivity mActivity = null;
    /**
     * Flags and values for the identity rows (name, certificate number, card number display and
     * editability).
     */
    private CertInfo mCertInfo = null;
    private RelativeLayout mValidLayout = null;
    private LinearLayout mCertTypeLayout = null;
    private RelativeLayout mCertNumLayout = null;
    private LinearLayout mNameLayout = null;
    private CPImageView mCardNumTip = null;
    private TextView mCommonTip = null;
    private CPTextView mProtocolBankTxt = null;

    /**
     * Only stores the arguments; no widget exists until onCreateView runs.
     */
    public CardInfoView(BankCardInfo bankCardInfo, CertInfo certInfo, String pTitle, String pFullName, String pCardNum, String pBtnText) {
        mBankCardInfo = bankCardInfo;
        mCertInfo = certInfo;
        mTitle = pTitle;
        mFullName = pFullName;
        mCardNum = pCardNum;
        mBtnText = pBtnText;
    }

    public View onCreateView(CPActivity pActivity, LayoutInflater pInflater, ViewGroup pContainer) {

        View mRootView = null;

        // Returns null without binding anything when a required argument is missing. The view
        // fields then stay null, and getBankCardInfo, checkIsAllCompleted and hideCustomKeyboard,
        // which use them without checks, must not be called.
        if (pActivity == null || pInflater == null || mBankCardInfo == null || mCertInfo == null) {
            return mRootView;
        }

        mActivity = pActivity;

        // attachToRoot is false, so the caller is responsible for adding the returned view to its
        // container.
        mRootView = pInflater.inflate(R.layout.jdpay_cardinfo_fragment, pContainer, false);

        //中下部的bin图标
        CPImageView binImageView = (CPImageView) mRootView.findViewById(R.id.jdpay_bottom_logo_imageview);
        // The bottom image URL comes from the counter's pay config, and is set only when PayData
        // reports a non-empty bottom description.
        PayData payData = (PayData) mActivity.mUIData;
        if (payData != null && payData.isPayBottomDescNonEmpty()) {
            binImageView.setImageUrl(payData.counterProcessor.getPayConfig().payBottomDesc);
        }
        mKeyBoard = (CPSecurityKeyBoard) mRootView.findViewById(R.id.jdpay_security_keyboard);
        mSureBtn = (CPButton) mRootView.findViewById(R.id.btn_next);
        mTitleBar = (CPTitleBar) mRootView.findViewById(R.id.jdpay_verify_cardinfo_bin_title);
        mCommonTip = (TextView) mRootView.findViewById(R.id.jdpay_common_tip);
        mCardTypeInput = (CPXInput) mRootView.findViewById(R.id.jdpay_input_cardtype);
        mCardPromationFrame = (LinearLayout) mRootView.findViewById(R.id.jdpay_promation_frame);
        mCardPromationTxt = (CPXInput) mRootView.findViewById(R.id.jdpay_promation_txt);
        mCardNumLayout = (LinearLayout) mRootView.findViewById(R.id.jdpay_cardinfo_cardnum_layout);
        mCardNumInput = (CPBankCardInput) mRootView.findViewById(R.id.jdpay_cardinfo_cardnum);
        mCardNumTip = (CPImageView) mRootView.findViewById(R.id.jdpay_input_counter_cardnum_tip_img) ;
        mValidLayout = (RelativeLayout)mRootView.findViewById(R.id.jdpay_valid_date_layout);
        mValidDateInput = (CPValidDateInput) mRootView.findViewById(R.id.jdpay_input_validdata);
        mValidDateTipImg = mRootView.findViewById(R.id.valid_date_tip_img);
        mCvvInput = (CPCVVInput) mRootView.findViewById(R.id.jdpay_input_cvv);
        mCvvLayout = (LinearLayout) mRootView.findViewById(R.id.jdpay_cvv);
        mCertTypeLayout = (LinearLayout)mRootView.findViewById(R.id.jdpay_input_certtype_layout);
        mCertType = (CPXInput) mRootView.findViewById(R.id.jdpay_input_certtype);
        mCertNumLayout = (RelativeLayout)mRootView.findViewById(R.id.jdpay_input_cert_layout);
        mCertNum = (CPIdCardInput) mRootView.findViewById(R.id.jdpay_input_cert);
        mCertNumTipImgView = mRootView.findViewById(R.id.id_card_tip_img);
        mNameInput = (CPNameInput) mRootView.findViewById(R.id.jdpay_input_name);
        mNameLayout = (LinearLayout)mRootView.findViewById(R.id.jdpay_input_name_layout);
        mMobileInput = (CPPhoneInput) mRootView.findViewById(R.id.jdpay_input_mobile);
        mProtocolTxt = (CPTextView) mRootView.findViewById(R.id.jdpay_addbankcard_protocol_url);
        mProtocolBankTxt = (CPTextView) mRootView.findViewById(R.id.jdpay_bank_protocol_url);
        // The scroll view is handed to the activity so the scrollToView calls made from
        // attachScroll callbacks have a container to scroll.
        mActivity.setScrollView((ScrollView) mRootView.findViewById(R.id.jdpay_cardinfo_scrollview));
        // All widgets are bound at this point, which initView and every row init below rely on.
        initView();
        return mRootView;
    }

    /**
     * Order matters. The keyboard is initialised before the rows that register edits with it.
     * Every row sets its visibility before requestFocus reads it. attachScroll runs last, once the
     * rows are configured.
     */
    private void initView() {
        initKeyBoard();
        initTitleBar();
        initCommonTip();
        initCardType();
        initCardPromation();
        initCardNum();
        initValidDate();
        initCVV();
        initCertType();
        initCertNum();
        initName();
        initMobile();
        initProtocol();
        initSureBtn();
        requestFocus();
        attachScroll();
    }

    /**
     * Focuses the first row that still needs input. For example, a visible date row with an empty
     * year or month wins. Otherwise a visible CVV row takes focus, whatever its content. Next
     * comes a visible, editable, empty certificate number, and the mobile field is the fallback.
     */
    private void requestFocus() {
        //The first row
        if (mValidLayout.getVisibility() == View.VISIBLE &&
                (TextUtils.isEmpty(mValidDateInput.getYear()) ||
                        TextUtils.isEmpty(mValidDateInput.getMonth()))) {
            mValidDateInput.requestFocus();
            return;
        }
        //Second row
        if (mCvvLayout.getVisibility() == View.VISIBLE) {
            mCvvInput.requestFocus();
            return;
        }
        //The third row
        if (mCertNumLayout.getVisibility() == View.VISIBLE &&
                mCertInfo.isEditCertNumMask&&
                TextUtils.isEmpty(this.mCertNum.getText())) {

            mCertNum.requestFocus();
            return;
        }
        //The fourth row
        mMobileInput.requestFocus();
    }

    /**
     * The tip line is shown only when the card info carries non-empty text, so no empty banner
     * appears.
     */
    private void initCommonTip() {
        if (TextUtils.isEmpty(this.mBankCardInfo.commonTip)) {
            mCommonTip.setVisibility(View.GONE);
        } else {
            mCommonTip.setText(this.mBankCardInfo.commonTip);
            mCommonTip.setVisibility(View.VISIBLE);
        }

    }

    /**
     * init the next step view
     */
    private void initSureBtn() {

        this.mSureBtn.setText(this.mBtnText);
    }

    /**
     * init the keyboard
     */
    private void initKeyBoard() {

        // Sets up the secure keyboard with the activity and turns off its animation; the finish
        // callback is empty, so closing the keyboard triggers nothing here.
        this.mKeyBoard .init(mActivity);
        this.mKeyBoard.setNeedAnim(false);
        this.mKeyBoard.setOnKeyBordFinishLisener(new CPSecurityKeyBoard.OnKeyBordFinishLisener() {

            @Override
            public void finish() {

            }
        });
    }

    /**
     * Sets up two independent links, each hidden when its display name is empty. The first opens
     * the fixed card-apply protocol page. The second opens the bank's own URL, which is checked at
     * click time, so a missing URL makes the click do nothing.
     */
    private void initProtocol() {

        if (TextUtils.isEmpty(this.mBankCardInfo.protocolName)) {
            this.mProtocolTxt.setVisibility(View.GONE);
        } else {
            this.mProtocolTxt.setText(this.mBankCardInfo.protocolName);
            this.mProtocolTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    HashMap<String,String> urlParamMap = new HashMap<>();
                    urlParamMap.put(CommUrlConstant.KEY_SHOW_TITLEBAR,"0");
                    // Both links build their page the same way: the title-bar key is set to "0",
                    // then the page is presented through PayData with FROM_TYPE_C and -1.
                    ShowParam showParam = WebUtil.getShowParam(CounterConstant.CP_BANK_CARD_APPLY_PROTOCOL,urlParamMap);
                    ((PayData)mActivity.mUIData).present(
                            ShowParam.getPayParam(showParam,CounterConstant.FROM_TYPE_C,-1));
                }
            });

        }

        if (TextUtils.isEmpty(mBankCardInfo.bankProtocolName)) {
            mProtocolBankTxt.setVisibility(View.GONE);
        } else {
            mProtocolBankTxt.setText(mBankCardInfo.bankProtocolName);
            mProtocolBankTxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (mBankCardInfo != null && !TextUtils.isEmpty(mBankCardInfo.bankProtocolUrl)) {
                        HashMap<String,String> bankUrlParamMap = new HashMap<>();
                        bankUrlParamMap.put(CommUrlConstant.KEY_SHOW_TITLEBAR,"0");
                        ShowParam showBankParam = WebUtil.getShowParam(mBankCardInfo.bankProtocolUrl,bankUrlParamMap);
                        ((PayData)mActivity.mUIData).present(
                                ShowParam.getPayParam(showBankParam,CounterConstant.FROM_TYPE_C,-1));
                    }
                }
            });
        }

    }

    /**
     * The mobile row is the only input row shown without any condition. It uses the numeric
     * keyboard and is always observed by the confirm button.
     */
    private void initMobile() {
        this.mMobileInput.setShowTipStatus(true);
        this.mMobileInput.setBuryName("0300");
        mMobileInput.setDialogTipEnable(true);
        this.mMobileInput.setVisibility(View.VISIBLE);
        mKeyBoard.registerEditText(mMobileInput.getEdit(), KeyboardUtil.KeyMode.MODE_NUM);
        mSureBtn.observer(mMobileInput);
    }

    /**
     * Hides the certificate-type row in every case, so its checks in getBankCardInfo and
     * checkIsAllCompleted see it as not visible.
     */
    private void initCertType() {
        mCertTypeLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the certificate number only when isShowCertNumMask is set, filled with the masked or
     * the full value. It is editable only when it is masked and isEditCertNumMask is set; only
     * then is it observed by the button and given the tip-icon listener. Otherwise it is disabled
     * and its clear icon is hidden.
     */
    private void initCertNum() {
        if (!mCertInfo.isShowCertNumMask) {
            mCertNumLayout.setVisibility(View.GONE);
        } else {
            mKeyBoard.registerEditText(mCertNum.getEdit(), KeyboardUtil.KeyMode.MODE_IDCARD);
            mCertNum.setShowTipStatus(true);
            mCertNum.setDialogTipEnable(true);
            if (mCertInfo.isCertNumMask) {
                mCertNum.setText(mCertInfo.certNumMask);
            } else {
                mCertNum.setText(mCertInfo.certNum);
            }
            if (mCertInfo.isCertNumMask && mCertInfo.isEditCertNumMask) {
                mCertNum.setEnabled(true);

                mSureBtn.observer(mCertNum);
                mCertNum.setTextChangeListener(mIdCardTextChangerListener);
            } else {
                mCertNum.setEnabled(false);
                mCertNumTipImgView.setVisibility(View.GONE);
            }
            mCertNum.setTextColor(mActivity.getResources().getColor(R.color.txt_main_normal));
            mCertNumTipImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text makes it differ from certNumMask, so getBankCardInfo will
                    // send whatever is typed next.
                    mCertNum.setText("");
                }
            });
        }
    }
    /**
     * Keeps the certificate tip icon in step with the field: shown while the grouped text is
     * empty, hidden once it has content.
     */
    private CPXInput.TextChangeListener mIdCardTextChangerListener = new CPXInput.TextChangeListener() {
        @Override
        public void beforeTextChanged(CharSequence cs, int start, int count, int after,String grouptext) {

        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count, String groupText) {

        }

        @Override
        public void afterTextChanged(Editable editable,String groupText) {
            // After a text change, an empty field shows the icon only if it is not already GONE.
            // Focus changes, by contrast, set it VISIBLE unconditionally.
            if (TextUtils.isEmpty(groupText)) {
                if(mCertNumTipImgView.getVisibility()!=View.GONE){
                    mCertNumTipImgView.setVisibility(View.VISIBLE);
                }
            } else {
                mCertNumTipImgView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus,String groupText) {
            if (TextUtils.isEmpty(groupText)) {
                mCertNumTipImgView.setVisibility(View.VISIBLE);
            } else {
                mCertNumTipImgView.setVisibility(View.GONE);
            }
        }


    };

    /**
     * The CVV row appears only for a credit card whose info has isCVV set; a null card type or any
     * other type hides it. When shown, it uses the numeric keyboard and is observed by the button.
     */
    private void initCVV() {
        if (mBankCardInfo.bankCardType != null && BankCardType.isCreditCard(mBankCardInfo.bankCardType)) {
            if ( mBankCardInfo.isCVV) {
                mCvvInput.setShowTipStatus(true);

                mCvvInput.setDialogTipEnable(true);
                mKeyBoard.registerEditText(mCvvInput.getEdit(), KeyboardUtil.KeyMode.MODE_NUM);
                mSureBtn.observer(mCvvInput);
                this.mCvvInput.setBuryName("0270");
            } else {
                mCvvLayout.setVisibility(View.GONE);
            }
        } else {
            mCvvLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The expiry row appears only for a credit card with isValidate set. Input comes through a
     * DatePicker attached to the edit field instead of the secure keyboard, and the tip image
     * clears the field when clicked.
     */
    private void initValidDate() {
        if (BankCardType.isCreditCard(mBankCardInfo.bankCardType) && mBankCardInfo.isValidate) {
            mValidDateInput.setDialogTipEnable(true);
            mSureBtn.observer(mValidDateInput);
            mValidDateInput.setTextChangeListener(mValidDateTextChangeListener);
            // The picker is not kept in a field; it stays reachable only through its registration
            // on the edit text.
            new DatePicker(mActivity, mStartDateChangeListener).registerTxt( mValidDateInput.getEdit());
            mValidDateTipImg.setVisibility(View.VISIBLE);
            mValidDateTipImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mValidDateInput.setText("");
                }
            });
        } else {

            mValidLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On every change or focus event, the right-hand icon is reset and the tip image is shown only
     * while the grouped text is empty.
     */
    private CPXInput.TextChangeListener mValidDateTextChangeListener = new CPXInput.TextChangeListener() {
        @Override
        public void beforeTextChanged(CharSequence cs, int start, int count, int after,String groupText) {

        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count,String groupText) {
            mValidDateInput.setRightNullIcon();
            if (TextUtils.isEmpty(groupText)) {
                mValidDateTipImg.setVisibility(View.VISIBLE);
            } else {
                mValidDateTipImg.setVisibility(View.GONE);
            }

        }

        @Override
        public void afterTextChanged(Editable editable,String groupText) {
            mValidDateInput.setRightNullIcon();
            if (TextUtils.isEmpty(groupText)) {
                mValidDateTipImg.setVisibility(View.VISIBLE);

            } else {
                mValidDateTipImg.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus,String groupText) {
            mValidDateInput.setRightNullIcon();
            if (TextUtils.isEmpty(groupText)) {
                mValidDateTipImg.setVisibility(View.VISIBLE);
            } else {
                mValidDateTipImg.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Turns a picked date into MM/YY text and moves focus to the CVV input whenever the picker's
     * shown state changes. onBeforeChange always returns false.
     */
    private Picker.OnStateChangeListener mStartDateChangeListener = new Picker.OnStateChangeListener() {
        @Override
        public boolean onBeforeChange(int type, int status) {

            return false;
        }

        @Override
        public void onAfterChange() {

        }

        @Override
        public void onDatePick(int year, int month) {
            // Worked example: year 2027 and month 3 become "27" and "03", so the field reads
            // "03/27". Month 12 and a two-digit year are left unchanged.
            String Year = String.valueOf(year);
            String Month = String.valueOf(month);
            if (Year.length() > 2) {
                // substring(2) keeps everything after the first two characters, so a four-digit
                // year keeps its last two digits.
                String shortYear = Year.substring(2);
                Year = shortYear;
            }
            if (Month.length() < 2) {
                // Adding the int 0 to a String concatenates, which prefixes "0" to a single-digit
                // month.
                String paddedMonth = 0 + Month;
                Month = paddedMonth;
            }
            mValidDateInput.setText(Month + "/" + Year);
        }

        @Override
        public void onShowChange(Picker picker) {
            mCvvInput.requestFocus();
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * The card number row appears only when isShowCardNo is set, filled with the masked or full
     * number, and is always disabled. The tip image is shown when isEditCardNo is set; its click
     * action comes from setCardNumTipOnClickListener.
     */
    private void initCardNum() {
        if (!mCertInfo.isShowCardNo) {
            mCardNumLayout.setVisibility(View.GONE);
        } else {
            if (mCertInfo.isBankCardMask) {
                mCardNumInput.setText(mBankCardInfo.bankCardNumMask);
            } else {
                mCardNumInput.setText(mBankCardInfo.bankCardNum);
            }

            mCardNumInput.setKeyText(mActivity.getResources().getString(R.string.jdpay_counter_card_num_key));
            mCardNumInput.setEnabled(false);
            if (mCertInfo.isEditCardNo) {
                mCardNumTip.setVisibility(View.VISIBLE);
            } else {
                mCardNumTip.setVisibility(View.GONE);
            }

            mCardNumInput.setTextColor(mActivity.getResources().getColor(R.color.txt_main_normal));
        }
    }

    private void initCardType() {
        mCardTypeInput.setText(mBankCardInfo.bankName);
        mCardTypeInput.setEnabled(false);
        mCardTypeInput.setTextColor(mActivity.getResources().getColor(R.color.txt_main_normal));
    }

    /**
     * The promotion row appears only when a discount description exists, and then shows it in red,
     * read-only.
     */
    private void initCardPromation() {
        mCardPromationTxt.setEnabled(false);
        if (mBankCardInfo != null && !TextUtils.isEmpty(mBankCardInfo.bankDiscountDesc)) {
            mCardPromationTxt.setText(mBankCardInfo.bankDiscountDesc);
            mCardPromationTxt.setTextColor(mActivity.getResources().getColor(R.color.red));
            mCardPromationFrame.setVisibility(View.VISIBLE);
        } else {
            mCardPromationFrame.setVisibility(View.GONE);
        }
    }

    /**
     * The back icon finishes the activity, and the bar is registered with the activity as its
     * title bar.
     */
    private void initTitleBar() {
        mTitleBar.getTitleTxt().setText(mTitle);
        mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_icon_back);
        mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        mTitleBar.getTitleLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        mActivity.setTitleBar(mTitleBar);
    }

    /**
     * The name row appears only when isShowNameMask is set. It is editable, and observed by the
     * button, in two cases: it is masked and isEditNameMask is set, or it is unmasked and
     * isEditFullName is set. In every other case it is read-only.
     */
    private void initName() {
        if (!mCertInfo.isShowNameMask) {
            mNameLayout.setVisibility(View.GONE);
        } else {
            this.mNameInput.setShowTipStatus(true);
            mNameInput.setDialogTipEnable(true);
            if (mCertInfo.isNameMask) {
                mNameInput.setText(mCertInfo.nameMask);
            } else {
                mNameInput.setText(mCertInfo.fullName);
            }
            if (mCertInfo.isNameMask && mCertInfo.isEditNameMask) {
                mNameInput.setEnabled(true);
                mSureBtn.observer(mNameInput);
            } else if (!mCertInfo.isNameMask && mCertInfo.isEditFullName) {
                mNameInput.setEnabled(true);
                mSureBtn.observer(mNameInput);
            } else {
                mNameInput.setEnabled(false);
            }
            mNameInput.setTextColor(mActivity.getResources().getColor(R.color.txt_main_normal));
            this.mNameInput.setBuryName("0290");
        }
    }

    /**
     * Chains each input to the view below it: for example, when the mobile input asks its parent
     * to scroll, the activity scrolls to the confirm button.
     */
    private void attachScroll() {
        attachScroll(mValidDateInput, mCvvLayout);
        attachScroll(mCvvInput, mCertNumLayout);
        attachScroll(mCertNum, mMobileInput);
        attachScroll(mMobileInput, mSureBtn);
    }

    private void attachScroll(CPXInput input, final View view) {
        // A null input is skipped, so a missing widget adds no scroll handler.
        if (input != null) {
            input.setParentScrollProcessor(new CPEdit.ParentScrollProcessor() {

                @Override
                public void scroll() {
                    // The view is captured as final, so each handler always scrolls to the view it
                    // was paired with.
                    mActivity.scrollToView(view);
                }
            });
        }

    }

    /**
     * Does nothing if called before onCreateView, because the button is still null.
     */
    public void setNextButtonOnClickListener(View.OnClickListener listener) {
        if (mSureBtn != null) {

            mSureBtn.setOnClickListener(listener);
        }
    }

    /**
     * Does nothing before onCreateView; this listener is the click action for the card-number tip
     * shown when the number is editable.
     */
    public void setCardNumTipOnClickListener(View.OnClickListener listener) {
        if (mCardNumTip != null) {

            mCardNumTip.setOnClickListener(listener);
        }
    }

    /**
     *  cert info
     *
     * @return BankCardInfo
     */
    public BankCardInfo getBankCardInfo() {
        // Builds a new BankCardInfo that holds only user-entered or changed values; untouched
        // fields stay unset. For example, an unchanged masked certificate number sends no certNum.
        // A cleared and retyped number sends getIdCard() with type "ID".
        CertInfo cert = new CertInfo();
        if (mCertNumLayout.getVisibility() == View.VISIBLE) {
            if (mCertInfo.isEditCertNumMask && !mCertNum.getText().equals(mCertInfo.certNumMask)) {
                cert.certNum = mCertNum.getIdCard();
                cert.certType="ID";
                // The type comes from mCertInfo only when the type row is visible; a null type
                // there falls back to "ID".
                if (mCertTypeLayout.getVisibility() == View.VISIBLE){
                    if(mCertInfo.certType!=null) {
                        cert.certType = mCertInfo.certType;
                    }else{
                        cert.certType = "ID";
                    }
                }
            }
        }
        // A non-empty constructor name always wins. Otherwise the typed name is sent only when the
        // row is editable under the same rules as initName and its text differs from the preset
        // value.
        if(!TextUtils.isEmpty(mFullName)){
            cert.fullName = mFullName;
        }else {
            if (mNameLayout.getVisibility() == View.VISIBLE) {
                if (mCertInfo.isNameMask && mCertInfo.isEditNameMask && !mNameInput.getText().equals(mCertInfo.nameMask)) {
                    cert.fullName = mNameInput.getText();
                }
                if (!mCertInfo.isNameMask && mCertInfo.isEditFullName && !mNameInput.getText().equals(mCertInfo.fullName)) {
                    cert.fullName = mNameInput.getText();
                }
            }
        }

        BankCardInfo bank = new BankCardInfo();
        bank.certInfo = cert;
        // The telephone is set only when StringUtils.isNumeric accepts the entered number;
        // otherwise it stays unset.
        if (StringUtils.isNumeric(mMobileInput.getPhoneNumber())) {

            bank.telephone = mMobileInput.getPhoneNumber();
        }
         // The expiry and CVV values are taken only from visible rows, matching the conditions in
         // initValidDate and initCVV.
         if (mValidLayout.getVisibility() == View.VISIBLE) {
            bank.validYear = mValidDateInput.getYear();
            bank.validMonth = mValidDateInput.getMonth();
        }
        if (mCvvLayout.getVisibility() == View.VISIBLE) {
            bank.cvv2 = mCvvInput.getText();
        }
        // The card number is the constructor value, not the displayed field, and is sent together
        // with the original bank code and card type.
        if(!TextUtils.isEmpty(mCardNum)) {
            bank.bankCardNum = mCardNum;
            bank.bankCodeEn = mBankCardInfo.bankCodeEn;
            bank.bankCardType = mBankCardInfo.bankCardType;
        }

        return bank;
    }
    /**
     * Collects a code for each visible row left empty into one comma-separated string and sends it
     * as a single event. For example, an empty CVV and an empty mobile give "0350,0390", while an
     * empty CVV alone gives "0350,". Nothing is sent when every visible row is filled.
     */
    public void checkIsAllCompleted(){
        
        StringBuffer buryName=new StringBuffer();
        if(mCardTypeInput.getVisibility()==View.VISIBLE){
            if(TextUtils.isEmpty(mCardTypeInput.getText()) ){
                buryName.append("0320");
                buryName.append(",");
            }  
        }
        if(mCardNumInput.getVisibility()==View.VISIBLE){
            if(TextUtils.isEmpty(mCardNumInput.getBankCardNumber())){
                buryName.append("0330");
                buryName.append(",");
            }   
        }
        if(mValidLayout.getVisibility()==View.VISIBLE){
            // Year and month are concatenated, so the date counts as empty only when both parts
            // are empty.
            if(TextUtils.isEmpty(mValidDateInput.getYear()+mValidDateInput.getMonth())){
                buryName.append("0340");
                buryName.append(",");
            }   
        }
        if(mCvvLayout.getVisibility()==View.VISIBLE){
            if(TextUtils.isEmpty(mCvvInput.getText())){
                buryName.append("0350");
                buryName.append(",");
            }   
        }
        if(mCertTypeLayout.getVisibility()==View.VISIBLE){
            if(TextUtils.isEmpty(mCertType.getText())){
                buryName.append("0360");
                buryName.append(",");
            }   
        }
        if(mCertNumLayout.getVisibility()==View.VISIBLE){
            if(TextUtils.isEmpty(mCertNum.getText())){
                buryName.append("0370");
                buryName.append(",");
            }   
        }
        if(mNameLayout.getVisibility()==View.VISIBLE){
            if(TextUtils.isEmpty(mNameInput.getText())){
                buryName.append("0380");
                buryName.append(",");
            }   
        }
        if(mMobileInput.getVisibility()==View.VISIBLE){
            if(TextUtils.isEmpty(mMobileInput.getText())){
                // The mobile code is the only one appended without a trailing comma.
                buryName.append("0390");
            }   
        }
        if(!TextUtils.isEmpty(buryName)){
            AutoBurier.onEvent(buryName.toString());
        }
    }
    /**
     * Delegates to the secure keyboard; requires onCreateView to have bound mKeyBoard.
     */
    public void hideCustomKeyboard(){
        mKeyBoard.hideCustomKeyboard();
    }
}
