package com.talrinor.payment.quanotor.counter.entity;

import android.app.Activity;
import android.text.TextUtils;

import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.open.model.ResultData;
import com.talrinor.payment.quanotor.util.CommonRePay;
import com.talrinor.payment.quanotor.util.GetRefreshPreparePay;
import com.talrinor.payment.quanotor.util.GuideByServerUtil;
import com.talrinor.payment.quanotor.widget.CPToast;

import java.io.Serializable;
import java.util.List;

/**
 * 控制信息: the control part of a typed answer. When controlList is not empty, the counter shows a
 * dialog with msgTitle, msgContent and one button per entry; a button's btnLink is either a url
 * (isUrl) or an action the counter carries out (onButtonClick).
 */
public class ControlInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 弹框标题
     */
    public String msgTitle;
    /**
     * 弹框内容
     */
    public String msgContent;
    /**
     * 按钮列表
     */
    public List<CheckErrorInfo> controlList;
    /**
     * 按钮排列样式; "VERCITAL" lays the buttons out vertically.
     */
    public String controlStyle;
    /**
     * 错误码, reported to the bury when the dialog is shown
     */
    public String errorCode;

    /**
     * Carries out the action of the clicked button: a url opens in the browser; the other links
     * are COMPLETEBANKCARD (complete the card), CLOSECOUNTER / FAILEDCLOSE (close the counter),
     * GUIDEPAYTYPE (back to the pay list), CHECKMOBILE (change the phone number), MODIFYCARDINFO
     * (change the card info), BACKTOCOMPLETE (back), TOPAYHOME (prepare the payment again),
     * CONTINUEPAY (pay again with the current pay info), FINISH (end the payment) and NONE
     * (nothing). Any other non-empty link is shown as a toast. Nothing happens unless the
     * fragment is attached to a CounterActivity.
     */
    public void onButtonClick(CPFragment fragment, CheckErrorInfo errorInfo, PayData payData) {
        CounterActivity activity = getCounterActivity(fragment);
        if (activity == null || errorInfo == null || TextUtils.isEmpty(errorInfo.btnLink)) {
            return;
        }
        String link = errorInfo.btnLink;
        if (errorInfo.isUrl) {
            activity.openUrl(link);
        } else if ("COMPLETEBANKCARD".equals(link)) {
            activity.toCardInput();
        } else if ("CLOSECOUNTER".equals(link) || "FAILEDCLOSE".equals(link)) {
            activity.finish();
        } else if ("GUIDEPAYTYPE".equals(link)) {
            activity.toPayList(fragment);
        } else if ("CHECKMOBILE".equals(link)) {
            activity.toModifyPhoneNumber();
        } else if ("MODIFYCARDINFO".equals(link)) {
            activity.toModifyBankcardInfo();
        } else if ("BACKTOCOMPLETE".equals(link)) {
            activity.onBackPressed();
        } else if ("TOPAYHOME".equals(link)) {
            new GetRefreshPreparePay(fragment, payData, GetRefreshPreparePay.TYPE_PAY).refreshPreparePay();
        } else if ("CONTINUEPAY".equals(link)) {
            new CommonRePay(fragment, payData).rePay();
        } else if (ActionInfo.FINISH.equals(link)) {
            activity.payStatusFinish(null, null);
        } else if (!"NONE".equals(link)) {
            CPToast.makeText(link).show();
        }
    }

    /**
     * Like onButtonClick(fragment, errorInfo, payData), except that a btnLink naming a page of the
     * server's guidance (InputSMS, InputBigSMS, InputBirthDay, PayInfo, TOSELECTPAYCHANNEL,
     * TOLOGINPAGE) goes to that page through GuideByServerUtil, with payInfo as the selected pay
     * info. Without payInfo every link is handled as by the three-argument form.
     */
    public void onButtonClick(CPFragment fragment, CheckErrorInfo errorInfo, PayData payData, CPPayInfo payInfo) {
        CounterActivity activity = getCounterActivity(fragment);
        if (activity != null && payData != null && payInfo != null && errorInfo != null
                && !errorInfo.isUrl && isGuideStep(errorInfo.btnLink)) {
            ServerGuideInfo guideInfo = new ServerGuideInfo();
            guideInfo.setContext(activity);
            guideInfo.setPayData(payData);
            guideInfo.setErrorMessage(msgContent);
            guideInfo.setNextStep(errorInfo.btnLink);
            guideInfo.setAddBackStack(true);
            guideInfo.setData(payData.mPayResponse);
            guideInfo.setFragment(fragment);
            GuideByServerUtil.toGuideFragment(guideInfo, payInfo);
            return;
        }
        onButtonClick(fragment, errorInfo, payData);
    }

    private static boolean isGuideStep(String link) {
        return ResultData.UNION_CONTROL_SMS.equals(link)
                || ResultData.UNION_CONTROL_BIG_SMS.equals(link)
                || ResultData.UNION_CONTROL_BIRTHDAY.equals(link)
                || ResultData.UNION_CONTROL_PAYINFO.equals(link)
                || ResultData.UNION_CONTROL_TOSELECTPAYCHANNEL.equals(link)
                || ResultData.UNION_CONTROL_TOLOGINPAGE.equals(link);
    }

    private static CounterActivity getCounterActivity(CPFragment fragment) {
        if (fragment == null) {
            return null;
        }
        Activity activity = fragment.getActivity();
        return activity instanceof CounterActivity ? (CounterActivity) activity : null;
    }
}
