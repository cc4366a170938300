/*
 * Holds the set-up guide's texts and parameters as public Serializable fields. The class only
 * stores them, and each getter returns its value unchanged. Of its checks, only
 * isButtonTextNonEmpty looks at content; no other text gets an emptiness check here.
 */
package com.talrinor.payment.quanotor.counter.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 支付设置引导信息: what the pay-success and face-pay guide pages show to lead the user to set a
 * password, small-free or face pay.
 */
public class PaySetInfo implements Serializable {

    /**
     * Every field from title to setType has a getter. needCheckType, accountParam, modifyPcPwdUrl
     * and needGuide have none and are reached only through their public fields.
     */
    public String title;
    public String desc;
    public String remark;
    public String mainDesc;
    public String subDesc;
    public String showDesc;
    public String logo;
    /** 按钮文案 */
    public String buttonText;
    /** 暂不设置文案 */
    public String notSetInfo;
    /** 设置类型: "pwd" or "smallfree" */
    public String setType;
    /** 设置前的校验方式, e.g. "pcPwd" */
    public String needCheckType;
    public String bizTokenKey;
    public String accountParam;
    public String modifyPcPwdUrl;
    /** 协议地址 */
    public String protocalUrl;
    public boolean needGuide;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getRemark() {
        return remark;
    }

    public String getMainDesc() {
        return mainDesc;
    }

    public String getSubDesc() {
        return subDesc;
    }

    public String getShowDesc() {
        return showDesc;
    }

    public String getLogo() {
        return logo;
    }

    public String getButtonText() {
        return buttonText;
    }

    /**
     * TextUtils.isEmpty counts both null and "" as empty, so either gives false; a single space
     * gives true.
     */
    public boolean isButtonTextNonEmpty() {
        return !TextUtils.isEmpty(buttonText);
    }

    public String getNotSetInfo() {
        return notSetInfo;
    }

    public String getSetType() {
        return setType;
    }

    public String getBizTokenKey() {
        return bizTokenKey;
    }

    public String getProtocalUrl() {
        return protocalUrl;
    }
}
