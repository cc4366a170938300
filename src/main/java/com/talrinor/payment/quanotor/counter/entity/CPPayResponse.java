package com.talrinor.payment.quanotor.counter.entity;

import android.text.TextUtils;

import com.talrinor.payment.quanotor.open.model.ResultData;

/**
 * 支付结果 (answer of pay, payConfirm, status queries and real-name auth): ResultData's next step
 * and texts, plus what the counter shows afterwards (displayData), the result handed back to the
 * host (resultInfo) and the face verification data the server may ask for.
 */
public class CPPayResponse extends ResultData implements IData {

    private static final long serialVersionUID = 1L;

    /**
     * 结果页展示数据
     */
    public DisplayData displayData;
    /**
     * 回传给调用方的支付结果
     */
    public CPPayResultInfo resultInfo;
    /**
     * 组合支付部分成功的数据
     */
    public PayPartSuccessData partSuccData;
    /**
     * 组合支付是否全部成功
     */
    public boolean fullSuccess;
    /**
     * 提示信息
     */
    public String tipsMsg;
    /**
     * 强制绑定时的支付方式
     */
    public String payway;
    /**
     * 回查参数: sent with asyncQueryStatus while nextStep is JDP_CYCLE_CHECKRESULT
     */
    public String checkResultParam;

    /**
     * 人脸核身参数
     */
    private String riskFaceMsg;
    private String riskFaceMsgWithSignPay;
    private String riskFaceBusinessId;

    /**
     * 收不到短信时重新绑定的类型（CHECKMOBILE 修改手机号，MODIFYCARDINFO 修改卡信息）
     */
    private String reBindCardType;

    public DisplayData getDisplayData() {
        return displayData;
    }

    public boolean isCommonTipNonEmpty() {
        return displayData != null && !TextUtils.isEmpty(displayData.getCommonTip());
    }

    /**
     * True when the payment is done (JDP_FINISH).
     */
    public boolean nextStepIsFinish() {
        return UNION_CONTROL_JDP_FINISH.equals(nextStep);
    }

    /**
     * True when the server asks for the password again before paying (JDP_CHECKPWD).
     */
    public boolean nextStepNeedConfirm() {
        return UNION_CONTROL_JDP_CHECKPWD.equals(nextStep);
    }

    /**
     * True when an authorisation continues on the SMS page (InputSMS or InputBigSMS).
     */
    public boolean authNextStepNeedSMS() {
        return UNION_CONTROL_SMS.equals(nextStep) || UNION_CONTROL_BIG_SMS.equals(nextStep);
    }

    /**
     * True when an authorisation is done (JDP_FINISH, Finish or Success).
     */
    public boolean authNextStepIsFinish() {
        return UNION_CONTROL_JDP_FINISH.equals(nextStep) || UNION_CONTROL_FINISH.equals(nextStep)
                || UNION_CONTROL_PAYSUCCESS.equals(nextStep);
    }

    public String getRiskFaceMsg() {
        return riskFaceMsg;
    }

    public String getRiskFaceMsgWithSignPay() {
        return riskFaceMsgWithSignPay;
    }

    public String getRiskFaceBusinessId() {
        return riskFaceBusinessId;
    }

    public String getReBindCardType() {
        return reBindCardType;
    }
}
