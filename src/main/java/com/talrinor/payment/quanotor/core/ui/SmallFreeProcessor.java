/*
 * Keeps the state of one small-free (小额免密) flow: the request parameters and the pay configuration
 * built from a server result. setCPSmallFreeParam merges fields into one held parameter object,
 * and setPayConfig stores result data in one held config object. Each object is created on first
 * use and then reused. The getters return null until the matching setter has run. The class is
 * abstract but declares no abstract methods, so a subclass only has to exist to be instantiated.
 */
package com.talrinor.payment.quanotor.core.ui;

import com.talrinor.payment.quanotor.counter.entity.CPPayConfig;
import com.talrinor.payment.quanotor.counter.entity.PayWayResultData;
import com.talrinor.payment.quanotor.counter.protocol.CPFreeCheckParam;

import java.io.Serializable;

public abstract class SmallFreeProcessor implements Serializable
{
    // 小额免密数据
    protected CPFreeCheckParam mCPSmallFreeParam;

    // 小额免密 支付配置
    private CPPayConfig mPayConfig = null;

    /**
     * @return the mCPSmallFreeParam
     */
    public CPFreeCheckParam getCPSmallFreeParam()
    {
        return this.mCPSmallFreeParam;
    }

    /**
     * @param smallFreeRequestData
     *            non-null values are copied into mCPSmallFreeParam
     */
    public void setCPSmallFreeParam(CPFreeCheckParam smallFreeRequestData)
    {
        // The holder is created on the first call only, so repeated calls merge into one object
        // instead of replacing it.
        if (this.mCPSmallFreeParam == null)
        {
            this.mCPSmallFreeParam = new CPFreeCheckParam();
        }

        // Each field is copied only when non-null, so a later null never clears an earlier value.
        // For example, a call with pin "a" followed by a call with pin null keeps "a", while a
        // second call with pin "b" replaces it.
        if (smallFreeRequestData.opType != null)
        {
            this.mCPSmallFreeParam.opType = smallFreeRequestData.opType;
        }

        if (smallFreeRequestData.mobilePwd != null)
        {
            this.mCPSmallFreeParam.mobilePwd = smallFreeRequestData.mobilePwd;
        }

        if (smallFreeRequestData.pcPwd != null)
        {
            this.mCPSmallFreeParam.pcPwd = smallFreeRequestData.pcPwd;
        }

        if (smallFreeRequestData.accountParam != null)
        {
            this.mCPSmallFreeParam.accountParam = smallFreeRequestData.accountParam;
        }

        if (smallFreeRequestData.bizId != null)
        {
            this.mCPSmallFreeParam.bizId = smallFreeRequestData.bizId;
        }

        if (smallFreeRequestData.pin != null)
        {
            this.mCPSmallFreeParam.pin = smallFreeRequestData.pin;
        }

        if (smallFreeRequestData.sessionKey != null)
        {
            this.mCPSmallFreeParam.sessionKey = smallFreeRequestData.sessionKey;
        }

        if (smallFreeRequestData.mode != null)
        {
            this.mCPSmallFreeParam.mode = smallFreeRequestData.mode;
        }

        if (smallFreeRequestData.source != null)
        {
            this.mCPSmallFreeParam.source = smallFreeRequestData.source;
        }

        if (smallFreeRequestData.appSource != null)
        {
            this.mCPSmallFreeParam.appSource = smallFreeRequestData.appSource;
        }

        if (smallFreeRequestData.displayName != null)
        {
            this.mCPSmallFreeParam.displayName = smallFreeRequestData.displayName;
        }

        if (smallFreeRequestData.connectDevice != null)
        {
            this.mCPSmallFreeParam.connectDevice = smallFreeRequestData.connectDevice;
        }
    }

    /**
     * @return the mPayConfig
     */
    public CPPayConfig getPayConfig()
    {
        return mPayConfig;
    }

    /**
     * @param mPayedResultData
     *            the pay way result data to set on mPayConfig
     */
    public void setPayConfig(PayWayResultData mPayedResultData)
    {
        // The same CPPayConfig instance is reused across calls, and each call passes the new
        // result data to it.
        if (mPayConfig == null)
        {
            mPayConfig = new CPPayConfig();
        }
        mPayConfig.setPayWayResultData(mPayedResultData);
    }

}
