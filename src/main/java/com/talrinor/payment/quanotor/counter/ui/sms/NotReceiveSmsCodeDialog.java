/*
 * Builds a dialog that lists reasons an SMS code may not arrive, with a single acknowledge button.
 * setSmsModel first resets the model's close flag. When the model has a rebind type, it adds a
 * second button whose click sets that flag to true.
 */
package com.talrinor.payment.quanotor.counter.ui.sms;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;

/**
 * 收不到验证码的提示弹框：列出收不到短信的常见原因。服务端给出了重新绑定类型时多一个“重新绑定”按钮，
 * 选择后在model中标记需要关闭短信页，由弹框的关闭监听回到上一页重新填写。
 */
public class NotReceiveSmsCodeDialog extends CPDialog {

    public NotReceiveSmsCodeDialog(Context context) {
        super(context);
        Context ctx = getContext();
        setTitle(ctx.getString(R.string.common_sms_not_receive));
        // The four tips are joined with newlines so each shows on its own line.
        setMsg(ctx.getString(R.string.common_sms_not_receive_tip_1) + "\n"
                + ctx.getString(R.string.common_sms_not_receive_tip_2) + "\n"
                + ctx.getString(R.string.common_sms_not_receive_tip_3) + "\n"
                + ctx.getString(R.string.common_sms_not_receive_tip_4));
        setOkButton(ctx.getString(R.string.common_sms_not_receive_i_know), null);
    }

    /**
     * 设置短信页的model，须在show之前调用
     */
    public void setSmsModel(final SMSModel smsModel) {
        // The reset comes first so a true value left from earlier does not carry over; an empty
        // rebind type then leaves the flag false and adds no button.
        smsModel.setCloseSms(false);
        if (TextUtils.isEmpty(smsModel.getReBindCardType())) {
            return;
        }
        setCancelButton(getContext().getString(R.string.jdpay_can_not_receive_sms_code_rebinding), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsModel.setCloseSms(true);
            }
        });
    }
}
