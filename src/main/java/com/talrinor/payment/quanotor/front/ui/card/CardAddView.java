/*
 * Builds the add-card form for front payment from the card BIN and pay-channel data in a FrontData
 * object. onCreateView must run first. It checks that data, keeps the card and certificate info,
 * inflates the layout and calls initView. initView finds each widget and fills it. It uses the
 * card type and certificate flags to decide which rows are visible or editable, and registers the
 * visible fields with the Next button. The secure keyboard, date picker and text listeners feed
 * back into the form, and the keyboard's finish key clicks the button when it is enabled. Scroll
 * targets between fields are wired last.
 */
package com.talrinor.payment.quanotor.front.ui.card;

import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.commonbiz.BankCardType;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.CertInfo;
import com.talrinor.payment.quanotor.front.entity.FrontData;
import com.talrinor.payment.quanotor.front.ui.FrontActivity;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.CPSecurityKeyBoard;
import com.talrinor.payment.quanotor.widget.CPTextView;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.KeyboardUtil;
import com.talrinor.payment.quanotor.widget.dialog.TipDialog;
import com.talrinor.payment.quanotor.widget.edit.TipContent;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.input.AbstractXInput;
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

public class CardAddView {
    private CPTitleBar mTitleBar = null;
    private CPBankCardInput mCounterBankcardInput = null;
    private View mValidDateDivider = null;
    protected CPValidDateInput mValidDateInput = null;
    private RelativeLayout mValidDateLayout;
    private View mCvvDivider = null;
    CPCVVInput mCvvInput = null;
    protected CPNameInput mNameInput = null;
    protected CPXInput mCertTypeInput = null;
    protected CPIdCardInput mIdCardInput = null;
    private  View   mCertDivider;
    private CPPhoneInput mMobileInput = null;
    private CPTextView mProtocolTxt = null;
    CPButton mSureBtn = null;
    /**
     * Supplied by the constructor; onCreateView shows an error toast and returns null when it, or
     * any nested response it needs, is missing.
     */
    private FrontData mFrontData = null;
    /**
     * Set in onCreateView by casting the given activity, so that activity must be a FrontActivity
     * or the cast throws; every click handler and resource lookup goes through it.
     */
    FrontActivity mActivity = null;
    private CPSecurityKeyBoard mKeyBoard;
    View mIdCardTipImgView;
    View mValidDateTipImg;
    private FrameLayout  mCardPromationFrame;
    private TextView    mCardPromationTxt;
    private CPXInput mCardTypeInput;
    /**
     * Copied from the card BIN response in onCreateView and read by initView to pick the card
     * type, number, promotion and which credit-card rows appear.
     */
    BankCardInfo mBankCardInfo;
    public CardAddView(FrontData frontData) {
        this.mFrontData = frontData;
    }
    /**
     * Copied from the pay-channel response; its show and edit flags decide whether the certificate
     * and name rows appear and whether they accept input.
     */
    private CertInfo mCertInfo;
    /**
     * Returns null without inflating when the activity or inflater is null, or when the card or
     * certificate info is missing. initView runs only after both infos and the activity are
     * stored, since it reads all three.
     */
    public View onCreateView(CPActivity aty, LayoutInflater inflater, ViewGroup container) {
        View rootView = null;
        if(aty == null ||inflater == null){
            return rootView;
        }
        if(mFrontData == null || mFrontData.frontCardBinResponse == null || mFrontData.frontCardBinResponse.bankCardInfo ==null ||
                mFrontData.frontPayChannelResponse == null || mFrontData.frontPayChannelResponse.certInfo == null){
            CPToast.makeText("参数错误");
            return rootView;
        }
        mBankCardInfo = mFrontData.frontCardBinResponse.bankCardInfo;
        mCertInfo = mFrontData.frontPayChannelResponse.certInfo;
        mActivity = (FrontActivity) aty;
        // attachToRoot is false, so the caller decides where the returned view is added.
        rootView = inflater.inflate(R.layout.jdpay_front_card_add, container,false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        //下一步
        mSureBtn = (CPButton) rootView.findViewById(R.id.btnSure);
        mSureBtn.setText(mActivity.getString(R.string.jdpay_front_next));
        //头部
        mTitleBar = (CPTitleBar) rootView.findViewById(R.id.titleBar);
        mTitleBar.getTitleTxt().setText(mActivity.getString(R.string.jdpay_front_order_pay_text));
        mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_back_image);
        mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        mTitleBar.getTitleLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.onBackPressed();
            }
        });
        mActivity.setTitleBar(mTitleBar);
        //键盘
        mKeyBoard = (CPSecurityKeyBoard) rootView.findViewById(R.id.keyBoard);
        mKeyBoard.setOnKeyBordFinishLisener(new CPSecurityKeyBoard.OnKeyBordFinishLisener() {
            @Override
            public void onKeyFinish() {
                // Finishing input on the secure keyboard acts as pressing Next, but only while the
                // button is enabled, so a disabled button is never clicked this way.
                if(mSureBtn != null && mSureBtn.isEnabled()){
                    mSureBtn.performClick();
                }
            }
        });
        mKeyBoard.init(mActivity);

        //选择信用卡，借记卡
        mCardTypeInput = (CPXInput) rootView.findViewById(R.id.cardTypeInput);
        // Card type and card number are display only: both are disabled and filled from the card
        // info, so the card cannot be changed on this form.
        mCardTypeInput.setEnabled(false);
        mCardTypeInput.setTextColor(mActivity.getResources().getColor(R.color.jdpay_front_text_color));
        if(mBankCardInfo!=null){
            mCardTypeInput.setText(mBankCardInfo.bankName);
        }

        //卡促销信息
        mCardPromationFrame = (FrameLayout) rootView.findViewById(R.id.cardPromotionFrame);
        mCardPromationTxt = (TextView) rootView.findViewById(R.id.cardPromationTxt);
        // The promotion frame appears only for a non-empty discount description; otherwise GONE
        // removes it from the layout.
        if (mBankCardInfo!=null&&!TextUtils.isEmpty(mBankCardInfo.bankDiscountDesc)){
            mCardPromationTxt.setText(mBankCardInfo.bankDiscountDesc);
            mCardPromationFrame.setVisibility(View.VISIBLE);
        }else {
            mCardPromationFrame.setVisibility(View.GONE);
        }

        //银行卡号
        mCounterBankcardInput = (CPBankCardInput) rootView.findViewById(R.id.CounterBankcardInput);
        mCounterBankcardInput.setKeyText(mActivity.getResources().getString(R.string.jdpay_front_bank_card_text));
        mCounterBankcardInput.setEnabled(false);
        mCounterBankcardInput.setTextColor(mActivity.getResources().getColor(R.color.jdpay_front_text_color));
        if(mBankCardInfo!=null){
            mCounterBankcardInput.setText(mBankCardInfo.bankCardNum);
        }
        final CPImageView  mLastScanCardImgBtn = (CPImageView) rootView.findViewById(R.id.lastScanCardImgBtn);
        mLastScanCardImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number input is passed to the activity before toScanCard starts, so the
                // activity holds that field when scanning begins.
                mActivity.setCardNumInput(mCounterBankcardInput);
                mActivity.toScanCard();
            }
        });
        //信用卡有效期   如果是借记卡 隐藏卡有效期输入框和分隔线
        mValidDateInput = (CPValidDateInput) rootView.findViewById(R.id.validDateInput);
        mValidDateLayout = (RelativeLayout) rootView.findViewById(R.id.validDateLayout);
        mValidDateDivider = rootView.findViewById(R.id.validDateDivider);
        // The expiry row shows only for a credit card whose info sets isValidate, and only then is
        // it added to the button's observed inputs. A debit card, or a credit card without
        // isValidate, hides the layout, input and divider and leaves the expiry unobserved.
        if(mBankCardInfo!=null && BankCardType.isCreditCard(mBankCardInfo.bankCardType) && mBankCardInfo.isValidate){
            mValidDateLayout.setVisibility(View.VISIBLE);
            mValidDateInput.setVisibility(View.VISIBLE);
            mValidDateDivider.setVisibility(View.VISIBLE);
            mSureBtn.observer(mValidDateInput);
        } else {
            mValidDateLayout.setVisibility(View.GONE);
            mValidDateInput.setVisibility(View.GONE);
            mValidDateDivider.setVisibility(View.GONE);
        }
        // The text listener, tip image and date picker below are set up even when the expiry row
        // is hidden.
        mValidDateInput.setTextChangeListener(mValidDateTextChangeListener);
        mValidDateTipImg = rootView.findViewById(R.id.validDateTipImg);
        mValidDateTipImg.setVisibility(View.VISIBLE);
        mValidDateTipImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipContent tipConten = new TipContent();
                tipConten.titleId = R.string.jdpay_front_valid_date_tip_title;
                tipConten.imgId = R.drawable.jdpay_front_valid_date_tip_image;
                TipDialog tipDialog = new TipDialog(mActivity,tipConten);
                tipDialog.show();
            }
        });

        // A date chosen in the picker ends in mStartDateChangeListener, which refreshes the expiry
        // tip the same way typing does.
        DatePicker mstartDatePicker = new DatePicker(mActivity,mStartDateChangeListener);
        mstartDatePicker.registerTxt(mValidDateInput.getEdit());

        //信用卡背面后三位密码
        mCvvDivider = rootView.findViewById(R.id.cvvDivider);
        mCvvInput = (CPCVVInput) rootView.findViewById(R.id.cvvInputTxt);
        mCvvInput.setShowTipStatus(true);
        // Same rule as the expiry row but keyed on isCVV: the CVV row is shown and observed only
        // for credit cards that require it.
        if(mBankCardInfo!=null && BankCardType.isCreditCard(mBankCardInfo.bankCardType) && mBankCardInfo.isCVV){
            mCvvDivider.setVisibility(View.VISIBLE);
            mCvvInput.setVisibility(View.VISIBLE);
            mCvvInput.setDialogTipEnable(true);
            mSureBtn.observer(mCvvInput);
        } else{
            mCvvInput.setVisibility(View.GONE);
            mCvvDivider.setVisibility(View.GONE);
        }

        // The CVV edit is tied to the secure keyboard in numeric mode whether or not its row is
        // visible.
        mKeyBoard.registerEditText(mCvvInput.getEdit(),KeyboardUtil.KeyMode.MODE_NUM);
        //开户信息说明选项
        mCertTypeInput = (CPXInput) rootView.findViewById(R.id.selCertType);
        mCertDivider = rootView.findViewById(R.id.certDivider);
        mIdCardInput = (CPIdCardInput) rootView.findViewById(R.id.userIdCardTxt);
        mIdCardTipImgView = rootView.findViewById(R.id.cardtipImgView);
        mIdCardInput.setShowTipStatus(true);

        // When the masked certificate number is shown, the type label comes from certTypeDesc if
        // it is present, and the ID tip image is hidden. With no description, the label falls back
        // to the default ID card text and the tip image is shown.
        if(mCertInfo.isShowCertNumMask){
            mCertDivider.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(mCertInfo.certTypeDesc)){
                    mIdCardTipImgView.setVisibility(View.GONE);
                    mCertTypeInput.setText(mCertInfo.certTypeDesc);
                }else{
                    mCertTypeInput.setText(mActivity.getString(R.string.jdpay_front_idcard_text));
                    mIdCardTipImgView.setVisibility(View.VISIBLE);
                }
            // The certificate type is never editable here; only the number's state depends on
            // isEditCertNumMask.
            mCertTypeInput.setEnabled(false);
            //是否可以编辑
            if(mCertInfo.isEditCertNumMask){
               mIdCardInput.setEnabled(true);
            }else {
               // A locked number is disabled, and both type and number are drawn in the hint
               // colour to mark them as fixed.
               mIdCardInput.setEnabled(false);
               mCertTypeInput.setTextColor(mActivity.getResources().getColor(R.color.jdpay_front_text_hint));
               mIdCardInput.setTextColor(mActivity.getResources().getColor(R.color.jdpay_front_text_hint));
            }
            // The number starts as the masked value from the certificate info whether or not it is
            // editable.
            mIdCardInput.setText(mCertInfo.certNumMask);
            mCertTypeInput.setVisibility(View.VISIBLE);
            mIdCardInput.setVisibility(View.VISIBLE);
            // Number and type are observed by the button only inside this branch.
            mSureBtn.observer(mIdCardInput);
            mIdCardInput.setDialogTipEnable(true);

            mCertTypeInput.setDialogTipEnable(true);
            mSureBtn.observer(mCertTypeInput);
            mIdCardTipImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TipContent idCardTip = new TipContent();
                    idCardTip.titleId = R.string.jdpay_front_idcard_tip_title;
                    idCardTip.describeId = R.string.jdpay_front_idcard_tip_content;
                    TipDialog idTipDialog = new TipDialog(mActivity,idCardTip);
                    idTipDialog.show();
                }
            });
            // The text listener and the ID-card keyboard mode are registered only when the
            // certificate row is shown.
            mIdCardInput.setTextChangeListener(mIdCardTextChangerListener);
            mKeyBoard.registerEditText(mIdCardInput.getEdit(),KeyboardUtil.KeyMode.MODE_IDCARD);
        }else {
            mCertTypeInput.setVisibility(View.GONE);
            mIdCardInput.setVisibility(View.GONE);
            mCertDivider.setVisibility(View.GONE);
        }


        //姓名
        mNameInput = (CPNameInput) rootView.findViewById(R.id.nameInputTxt);
        mNameInput.setShowTipStatus(true);

        // The name row follows the certificate number's pattern. It is shown with the masked name,
        // editable only when isEditNameMask is set, and otherwise disabled in the hint colour. A
        // hidden name is not observed.
        if(mCertInfo.isShowNameMask){
            if(mCertInfo.isEditNameMask){
                mNameInput.setEnabled(true);
            }else {
                mNameInput.setTextColor(mActivity.getResources().getColor(R.color.jdpay_front_text_hint));
                mNameInput.setEnabled(false);
            }
            mNameInput.setText(mCertInfo.nameMask);
            mNameInput.setVisibility(View.VISIBLE);
            mNameInput.setDialogTipEnable(true);
            mSureBtn.observer(mNameInput);
        }else {
            mNameInput.setVisibility(View.GONE);
        }


       //手机号
        mMobileInput = (CPPhoneInput) rootView.findViewById(R.id.phoneInputTxt);
        mMobileInput.setShowTipStatus(true);

        mMobileInput.setDialogTipEnable(true);
        mSureBtn.observer(mMobileInput);
        mKeyBoard.registerEditText(mMobileInput.getEdit(),KeyboardUtil.KeyMode.MODE_NUM);

        //同意协议
        mProtocolTxt = (CPTextView) rootView.findViewById(R.id.protocolTxt);
        // The protocol text is replaced only by a non-empty protocolName; otherwise the layout's
        // own text stays.
        if(!TextUtils.isEmpty(mBankCardInfo.protocolName)){
            mProtocolTxt.setText(mBankCardInfo.protocolName);
        }
        mProtocolTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startProtocol();
            }
        });
        ScrollView mFrontScrollView = (ScrollView) rootView.findViewById(R.id.FrontScrollView);
        // The activity receives the form's scroll view, and scroll targets are attached last, once
        // every input field has been assigned.
        mActivity.setScrollView(mFrontScrollView);
        attachScroll();
    }

    /**
     * Chains each input to the view below it as its scroll target: expiry to CVV, CVV to ID
     * number, ID number to phone, and both name and phone to the Next button. Each pair is set
     * even when one of its rows is hidden.
     */
    private void attachScroll(){
        attachScroll(mValidDateInput, mCvvInput);
        attachScroll(mCvvInput, mIdCardInput);
        attachScroll(mIdCardInput, mMobileInput);

        attachScroll(mNameInput, mSureBtn);
        attachScroll(mMobileInput, mSureBtn);
    }

    /**
     * Does nothing for a null input; the target is captured once in the processor and returned
     * each time it is asked for.
     */
    private void attachScroll(CPXInput inputEditText, final View targetView){
        if(inputEditText!=null){
            inputEditText.setParentScrollProcessor(new AbstractXInput.ParentScrollProcessor() {
                @Override
                public View getScrollTargetView() {
                    return targetView;
                }
            });
        }
    }

    /**
     * Field initializers run at construction, so this and the other listeners exist before
     * initView registers them; each reads the input's current text when called.
     */
    private CPXInput.TextChangeListener mIdCardTextChangerListener = new CPXInput.TextChangeListener() {
        @Override
        public void onTextBeforeChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextAfterChanged(Editable editable) {
            // The tip is enabled only while the field has text: typing one character gives length
            // 1 and turns it on, and clearing the field gives 0 and turns it off.
            String content = mIdCardInput.getText();
            mIdCardInput.showDialogTip(content.length()>0);
        }
    };

    private CPXInput.TextChangeListener mValidDateTextChangeListener =new CPXInput.TextChangeListener() {
        @Override
        public void onTextBeforeChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextAfterChanged(final Editable s) {
            // Example: after four digits are typed the length is 4, so the tip shows; deleting
            // back to empty gives 0 and hides it.
            String content = mValidDateInput.getText();
            mValidDateInput.showDialogTip(content.length() > 0);
        }
    };

    /**
     * The picked text passed to onResult is not used; the tip state is recomputed from the expiry
     * input's current content instead. Cancelling changes nothing.
     */
    private Picker.OnStateChangeListener mStartDateChangeListener = new Picker.OnStateChangeListener() {
        @Override
        public void onResult(String text) {
            String content = mValidDateInput.getText();
            mValidDateInput.showDialogTip(content.length() > 0);
        }

        @Override
        public void onCancel() {

        }
    };

}
