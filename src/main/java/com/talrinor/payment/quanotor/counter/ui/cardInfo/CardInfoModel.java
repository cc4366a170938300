/*
 * Carries the card-info page's data: the recognized card and holder info, the name and card number
 * typed on the previous page, and the title and button text. Card, holder, name and number are
 * final, while title and button text can be filled later by fillDefaultTexts when a flow left them
 * empty. The origin getters expose the server's mobile and certificate number, and the changed
 * checks compare page input against them.
 */
package com.talrinor.payment.quanotor.counter.ui.cardInfo;

import android.text.TextUtils;

import com.talrinor.payment.quanotor.BaseDataModel;
import com.talrinor.payment.quanotor.counter.entity.BankCardInfo;
import com.talrinor.payment.quanotor.counter.entity.CertInfo;

/**
 * 补全银行卡信息页面的数据：卡bin识别出的银行卡和持卡人信息、上一页输入的姓名和卡号、标题和按钮文字
 */
public class CardInfoModel extends BaseDataModel {

    private final BankCardInfo mBankCardInfo;
    private final CertInfo mCertInfo;
    /**
     * 上一页输入的持卡人姓名，未修改实名时为null
     */
    private final String mName;
    /**
     * 上一页输入的卡号
     */
    private final String mCardNum;
    /**
     * Not final, because fillDefaultTexts may replace an empty value after construction.
     */
    private String mTitle;
    private String mBtnText;

    public CardInfoModel(BankCardInfo bankCardInfo, CertInfo certInfo, String name, String cardNum,
                         String title, String btnText) {
        mBankCardInfo = bankCardInfo;
        mCertInfo = certInfo;
        mName = name;
        mCardNum = cardNum;
        mTitle = title;
        mBtnText = btnText;
    }

    /**
     * 标题和按钮文字由Presenter按流程补上
     */
    public CardInfoModel(BankCardInfo bankCardInfo, CertInfo certInfo, String name, String cardNum) {
        this(bankCardInfo, certInfo, name, cardNum, null, null);
    }

    /**
     * @return 有银行卡和持卡人信息时为true，页面才能打开
     */
    public static boolean checkModelData(CardInfoModel model) {
        // Name and card number are not checked, so a model with a null name passes; CardPresenter
        // passes a null name for real-name accounts.
        return model != null && model.mBankCardInfo != null && model.mCertInfo != null;
    }

    public BankCardInfo getBankCardInfo() {
        return mBankCardInfo;
    }

    public CertInfo getCertInfo() {
        return mCertInfo;
    }

    public String getName() {
        return mName;
    }

    public String getCardNum() {
        return mCardNum;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getBtnText() {
        return mBtnText;
    }

    /**
     * 没有标题或按钮文字时用给定的文字
     */
    void fillDefaultTexts(String title, String btnText) {
        // Only empty values are replaced; for example title "A" and no button text, with defaults
        // "B" and "C", end as "A" and "C".
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = title;
        }
        if (TextUtils.isEmpty(mBtnText)) {
            mBtnText = btnText;
        }
    }

    /**
     * @return 服务端给出的预留手机号
     */
    public String getOriginMobile() {
        return mBankCardInfo == null ? null : mBankCardInfo.telephone;
    }

    /**
     * @return 服务端给出的证件号（要遮罩时为掩码）
     */
    public String getOriginCertNum() {
        if (mCertInfo == null) {
            return null;
        }
        // When masking is on, the mask is returned, so later comparisons are made against the
        // masked value.
        return mCertInfo.isCertNumMask ? mCertInfo.certNumMask : mCertInfo.certNum;
    }

    /**
     * @return 输入的手机号与服务端给出的不同
     */
    public boolean isMobileChanged(String mobile) {
        // TextUtils.equals treats two nulls as equal, so null input with no server telephone gives
        // false, while any typed number against a null telephone gives true.
        return !TextUtils.equals(mobile, getOriginMobile());
    }

    /**
     * @return 输入的证件号与服务端给出的不同
     */
    public boolean isCertNumChanged(String certNum) {
        // With isCertNumMask true, typing the full number differs from the masked value and gives
        // true even when it is the unmasked form of the same number.
        return !TextUtils.equals(certNum, getOriginCertNum());
    }
}
