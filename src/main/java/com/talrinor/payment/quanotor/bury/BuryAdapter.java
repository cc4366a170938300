package com.talrinor.payment.quanotor.bury;

/**
 * Bury event names made from what the user acted on: the page (RunningContext.GLOABLE_NAME, e.g.
 * "选择支付方式页" or "组合支付页") and the pay channel or installment plan.
 */
public class BuryAdapter {

    /**
     * A pay channel was chosen on the page: "组合支付页_白条".
     */
    public static String getPayName(String pageName, String channelDesc) {
        return pageName + "_" + channelDesc;
    }

    /**
     * An installment plan was chosen: "分期_" and the plan id, e.g. "分期_3".
     */
    public static String getFenQi(String planId) {
        return "分期_" + planId;
    }

    /**
     * The pay button of the combined payment was pressed on the page: "组合支付页_组合支付".
     */
    public static String getCombinName(String pageName) {
        return pageName + "_组合支付";
    }

    /**
     * The SMS code page was opened (the code is sent) from the page: "组合支付页_短信发送".
     */
    public static String getSMSSendName(String pageName) {
        return pageName + "_短信发送";
    }

    /**
     * The SMS code was confirmed: "组合支付页_短信确认".
     */
    public static String getSMSConfirmName(String pageName) {
        return pageName + "_短信确认";
    }
}
