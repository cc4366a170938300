/*
 * Certificate number input whose rules follow the type set through setCertType. The ID type gets
 * the ID card keyboard mode, an 18-character limit, an ID tip and a check through
 * CPIdCardInput.isIdCardNumber; any other type, including none yet, takes free text that only has
 * to be non-blank. A number prefilled through setOriginText passes verifyText without checks as
 * long as it is left unchanged.
 */
package com.talrinor.payment.quanotor.widget.input;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.widget.JPPayKeyBoard;
import com.talrinor.payment.quanotor.widget.KeyboardUtil;
import com.talrinor.payment.quanotor.widget.edit.TipContent;

/**
 * 证件号输入项：证件类型为身份证（"ID"）时按身份证号输入和判断，其它类型为任意文字。
 * 服务端回填的证件号（可能带掩码）原样保留也算完整。
 */
public class JDPCertNumInput extends CPXInput {

    /** 身份证的证件类型 */
    private static final String CERT_TYPE_ID = "ID";
    /**
     * Limit applied by setCertType for the ID type; other types get 0, which CPXInput treats as
     * unlimited.
     */
    private static final int ID_LENGTH = 18;

    /**
     * Null until setCertType runs, and isIdCard treats null as a non-ID type.
     */
    private String mCertType;
    /** 服务端回填的证件号 */
    private String mOriginText;

    public JDPCertNumInput(Context context) {
        super(context);
    }

    public JDPCertNumInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initInput() {
        mEdit.setId(R.id.cp_input_idcard);
        mEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        setKeyText(getResources().getString(R.string.jdpay_input_key_cert));
    }

    /**
     * 设置证件类型：身份证用身份证键盘、限 18 位，其它类型用全键盘、不限长度
     *
     * @param certType 证件类型
     * @param activity 所在页面，可为 null
     * @param keyBoard 输入本项的安全键盘，可为 null
     */
    public void setCertType(String certType, Activity activity, JPPayKeyBoard keyBoard) {
        mCertType = certType;
        // Strings come from the activity when one is given, otherwise from this view's own
        // context.
        Context context = activity != null ? activity : getContext();
        if (isIdCard()) {
            setKeyText(context.getString(R.string.input_key_idcard));
            setMaxLength(ID_LENGTH);
        } else {
            setKeyText(context.getString(R.string.jdpay_input_key_cert));
            setMaxLength(0);
        }
        if (keyBoard != null) {
            // The keyboard is registered again on each call so its mode follows the current type.
            keyBoard.registerEditText(mEdit, isIdCard() ? KeyboardUtil.KeyMode.JP_PAY_MODE_IDCARD : KeyboardUtil.KeyMode.MODE_QWE);
        }
    }

    /**
     * @return 证件类型
     */
    public String getCertType() {
        return mCertType;
    }

    /**
     * @return 证件号（去掉首尾空白；身份证号的 x 转为大写）
     */
    public String getCertNum() {
        String num = getText().trim();
        // Upper-casing only touches letters, so a trailing x becomes X while the digits stay as
        // they are.
        return isIdCard() ? num.toUpperCase() : num;
    }

    /**
     * @param originText 服务端回填的证件号（可能带掩码），未改动时视为完整
     */
    public void setOriginText(String originText) {
        mOriginText = originText;
    }

    @Override
    protected TipContent getTipContent() {
        // A non-ID type has no tip, so enabling the dialog then clears it.
        if (!isIdCard()) {
            return null;
        }
        TipContent tipContent = new TipContent();
        tipContent.titleId = R.string.tip_idcard;
        tipContent.describeId = R.string.tip_idcard_desc;
        return tipContent;
    }

    /**
     * @return 未改动的回填证件号；身份证为合法的身份证号；其它类型不为空白
     */
    @Override
    public boolean verifyText() {
        String num = getCertNum();
        // The comparison uses the trimmed, normalised number, so the prefill has to match that
        // form; an empty or null prefill never short-circuits.
        if (!TextUtils.isEmpty(mOriginText) && num.equals(mOriginText)) {
            return true;
        }
        return isIdCard() ? CPIdCardInput.isIdCardNumber(num) : !isBlank();
    }

    private boolean isIdCard() {
        return CERT_TYPE_ID.equals(mCertType);
    }
}
