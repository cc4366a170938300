package com.talrinor.payment.quanotor.counter.ui.paymentinfo;

import android.app.Activity;
import android.content.Context;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;

/**
 * Shows the dialog of a refusal that locks the payment (see {@link NetMsg}): a title for the
 * reason, the server's message and a button that closes it. Without an activity on screen the
 * message is shown as a toast.
 */
public final class LockUtil {

    private LockUtil() {
    }

    /**
     * The dialog with the title of the lock code (a locked account or pay password).
     */
    public static void showWithTitle(String code, String msg) {
        Context context = RunningContext.mActivityContext;
        int titleId = NetMsg.RC_PAY_PWD_LOCKED.equals(code) ? R.string.jdpay_lock_title_pay_pwd
                : R.string.jdpay_lock_title_account;
        show(context, context == null ? null : context.getString(titleId), msg);
    }

    /**
     * The dialog with the general title.
     */
    public static void showWithTitle(String msg) {
        Context context = RunningContext.mActivityContext;
        show(context, context == null ? null : context.getString(R.string.jdpay_lock_title), msg);
    }

    private static void show(Context context, String title, String msg) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            CPToast.makeText(msg).show();
            return;
        }
        CPDialog dialog = new CPDialog(context);
        dialog.setTitle(title);
        dialog.setMsg(msg);
        dialog.setOkButton(context.getString(R.string.jdpay_lock_btn_ok), null);
        dialog.show();
    }
}
