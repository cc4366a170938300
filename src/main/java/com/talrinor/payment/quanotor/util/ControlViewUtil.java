/*
 * Holds per-flow page flags and status remarks for the checkout screens. These cover where a check
 * page was opened from, whether it runs full screen, whether the set button shows, and the remark
 * texts for free, face and fingerprint payment. Instance fields are serialized with their owner.
 * The four static fields belong to the class, so every instance shares them and serialization does
 * not write them out.
 */
package com.talrinor.payment.quanotor.util;

import java.io.Serializable;

/**
 * 收银台页面控制数据：页面是否全屏、从哪个入口进入校验页面、支付设置页各支付方式的状态文案等。
 * 每个PayData持有一份；旧页面使用的几个静态开关为所有页面共用。
 */
public class ControlViewUtil implements Serializable {

    /**
     * Serialized instances can be read back only while this value stays the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 开通小额免密的弹框是否为引导（强制开通）
     */
    public static boolean isGuide = false;
    /**
     * 小额免密设置页是否显示“完成”按钮
     */
    public static boolean isShowCompleteBtn = false;
    /**
     * 返回支付设置/收银台时是否需要重新拉取支付配置（preparePay）
     */
    public static boolean isPreParePayFreshData = false;
    /**
     * 小额免密的状态文案（旧页面使用）
     */
    public static String payWayInfoFreeRemark = null;

    /**
     * 校验页面（短信、密码等）是否全屏显示
     */
    private boolean mUseFullView = false;
    /**
     * 支付页是否显示“设置”按钮
     */
    private boolean mShowSetBtn = false;
    /**
     * 校验页面是否由支付设置页打开（开通小额免密等）
     */
    private boolean mComePaySet = false;
    /**
     * 校验页面是否由支付流程中的引导打开（支付成功后引导开通）
     */
    private boolean mComePayGuide = false;
    /**
     * 校验页面是否由账户安全入口打开
     */
    private boolean mComeAccountSecurityEntrance = false;
    /**
     * 当前流程是否从支付设置页开始
     */
    private boolean mFromPaymentSetting = false;
    /**
     * 小额免密的状态文案，支付设置页据此更新“小额免密”一项
     */
    private String mPayWayInfoFreeRemark = null;
    /**
     * 刷脸支付的状态文案（已开启/未开启）
     */
    private String mPayWayInfoFacePayRemark = null;
    /**
     * 指纹支付的状态文案
     */
    private String mPayWayInfoFingerprintRemark = null;

    public boolean isUseFullView() {
        return mUseFullView;
    }

    public void setUseFullView(boolean useFullView) {
        mUseFullView = useFullView;
    }

    public boolean isShowSetBtn() {
        return mShowSetBtn;
    }

    public void setShowSetBtn(boolean showSetBtn) {
        mShowSetBtn = showSetBtn;
    }

    public boolean isComePaySet() {
        return mComePaySet;
    }

    public void setComePaySet(boolean comePaySet) {
        mComePaySet = comePaySet;
    }

    public boolean isComePayGuide() {
        return mComePayGuide;
    }

    public void setComePayGuide(boolean comePayGuide) {
        mComePayGuide = comePayGuide;
    }

    public boolean isComeAccountSecurityEntrance() {
        return mComeAccountSecurityEntrance;
    }

    public void setComeAccountSecurityEntrance(boolean comeAccountSecurityEntrance) {
        mComeAccountSecurityEntrance = comeAccountSecurityEntrance;
    }

    public boolean isFromPaymentSetting() {
        return mFromPaymentSetting;
    }

    public void setFromPaymentSetting(boolean fromPaymentSetting) {
        mFromPaymentSetting = fromPaymentSetting;
    }

    /**
     * 与静态开关{@link #isPreParePayFreshData}是同一个值
     */
    public boolean isPreParePayFreshData() {
        return isPreParePayFreshData;
    }

    public void setPreParePayFreshData(boolean preParePayFreshData) {
        // Writes the shared static, so a change made through one instance is seen through every
        // instance and is not kept by serialization.
        isPreParePayFreshData = preParePayFreshData;
    }

    public String getPayWayInfoFreeRemark() {
        return mPayWayInfoFreeRemark;
    }

    public void setPayWayInfoFreeRemark(String remark) {
        mPayWayInfoFreeRemark = remark;
    }

    public String getPayWayInfoFacePayRemark() {
        return mPayWayInfoFacePayRemark;
    }

    public void setPayWayInfoFacePayRemark(String remark) {
        mPayWayInfoFacePayRemark = remark;
    }

    public String getPayWayInfoFingerprintRemark() {
        return mPayWayInfoFingerprintRemark;
    }

    public void setPayWayInfoFingerprintRemark(String remark) {
        mPayWayInfoFingerprintRemark = remark;
    }

    /**
     * 指纹支付失败后不再提示指纹支付的状态
     */
    public void closeFingerprintTips() {
        // Only the fingerprint remark is cleared. The free and face remarks stay.
        mPayWayInfoFingerprintRemark = null;
    }

    /**
     * 清除入口标记（支付设置、支付引导、账户安全），之后的校验页面按普通支付处理
     */
    public void clearPayType() {
        // The full-view, set-button and from-payment-setting flags are left as they are, so a
        // caller must reset those itself where needed.
        mComePaySet = false;
        mComePayGuide = false;
        mComeAccountSecurityEntrance = false;
    }
}
