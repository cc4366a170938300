/*
 * Turns a payment error message and a list of button entries into a toast or a dialog with up to
 * three buttons. The entry points showErrorMsg and showControlDialog choose the form. The two
 * private builders bind each entry to a button: link entries open in the activity, and others go
 * through onBtnClick. A ControlListener set with setControlListner is read when a dialog is built,
 * dismissed or clicked. It hears about each of these, and without one, defaultBtnClick acts on the
 * entry's btnLink. Opening links and the FINISH action cast the activity to CounterActivity, so
 * any other Activity type throws ClassCastException there.
 */
package com.talrinor.payment.quanotor.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.CPToast;

import java.util.List;

public class PayNewErrorDialog {

    /**
     * Left null when the constructor gets null; openBrowser then returns early, while the builders
     * still pass it to the dialog constructors.
     */
    private Activity mActivity = null;

    /**
     * List sizes that showControlDialog compares against to choose between CPDialog and
     * CPThreeButtonDialog.
     */
    private static final int TWO_BUTTON = 2;

    private static final int THREE_BUTTON = 3;

    public PayNewErrorDialog(Activity mActivity) {
        if (mActivity != null) {
            this.mActivity = mActivity;
        }
    }

    /**
     * An empty list, by ListUtil.isEmpty, shows msg as a toast. Any non-empty list uses
     * getControlDialog with no title, which binds buttons only for one to three entries.
     */
    public void showErrorMsg(String msg, List<CheckErrorInfo> controlList) {
        if (ListUtil.isEmpty(controlList)) {
            CPToast.makeText(msg).show();
        } else {
            CPThreeButtonDialog dialog = getControlDialog(controlList).setMsg(msg);
            dialog.show();
        }

    }

    /**
     * A null controlInfo does nothing. With no entries, a toast shows msgTitle, or msgContent when
     * the title is empty. For example, two entries and controlStyle null give a CPDialog with
     * entry 0 as cancel and entry 1 as OK.
     */
    public void showControlDialog(ControlInfo controlInfo) {
        if (controlInfo == null) {
            return;
        }

        if (ListUtil.isEmpty(controlInfo.controlList)) {
            CPToast.makeText(TextUtils.isEmpty(controlInfo.msgTitle) ? controlInfo.msgContent : controlInfo.msgTitle).show();
            return;
        }

        if (controlInfo.controlList.size() == THREE_BUTTON) {
            CPThreeButtonDialog dialog = getControlDialog(controlInfo.controlList).setTitle(controlInfo.msgTitle)
                    .setMsg(controlInfo.msgContent);
            dialog.show();
        } else if (controlInfo.controlList.size() == TWO_BUTTON) {
            // The literal is matched exactly with equals, so a null controlStyle or another casing
            // falls through to CPDialog.
            if ("VERCITAL".equals(controlInfo.controlStyle)) {
                CPThreeButtonDialog dialog = getControlDialog(controlInfo.controlList).setTitle(controlInfo.msgTitle)
                        .setMsg(controlInfo.msgContent);
                dialog.show();
            } else {
                CPDialog dialog = getTwoButtonControlDialog(controlInfo.controlList).setTitle(controlInfo.msgTitle)
                .setMsg(controlInfo.msgContent);
                dialog.show();
            }
        } else {
            // Covers one entry and four or more. With four or more, getTwoButtonControlDialog sets no
            // buttons at all.
            CPDialog dialog = getTwoButtonControlDialog(controlInfo.controlList).setTitle(controlInfo.msgTitle)
                    .setMsg(controlInfo.msgContent);
            dialog.show();
        }


    }

    /**
     * A null entry gets no button. The caller shows the returned dialog after setting its title
     * and message.
     */
    private CPDialog getTwoButtonControlDialog(final List<CheckErrorInfo> controlList) {
        final CPDialog dialog = new CPDialog(mActivity);
        // mMainProcessor is read when the dismissal happens, so a listener set after the build
        // still receives onDismiss.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mMainProcessor != null) {
                    mMainProcessor.onDismiss();
                }
            }
        });
        // onShow fires while the dialog is built, before the caller calls show().
        if (mMainProcessor != null) {
            mMainProcessor.onShow();
        }
        // One entry becomes the OK button, and two entries become cancel then OK. Any other size
        // leaves the dialog without buttons.
        if (controlList.size() == 1) {
            final CheckErrorInfo info = controlList.get(0);
            if (info != null) {
                dialog.setOkButton(info.btnText, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A link entry opens btnLink through openBrowser. Any other entry goes to
                        // onBtnClick, so btnLink is then treated as an action name rather than a
                        // URL.
                        if (info.isUrl) {
                            openBrowser(info.btnLink);
                        } else {
                            onBtnClick(info);
                        }
                    }
                });
            }
        } else if (controlList.size() == 2) {
            final CheckErrorInfo cancelInfo = controlList.get(0);
            final CheckErrorInfo okInfo = controlList.get(1);
            if (okInfo != null) {
                dialog.setOkButton(okInfo.btnText, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (okInfo.isUrl) {
                            openBrowser(okInfo.btnLink);
                        } else {
                            onBtnClick(okInfo);
                        }
                    }
                });
            }
            if (cancelInfo != null) {
                dialog.setCancelButton(cancelInfo.btnText, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (cancelInfo.isUrl) {
                            openBrowser(cancelInfo.btnLink);
                        } else {
                            onBtnClick(cancelInfo);
                        }
                    }
                });
            }
        }

        return dialog;

    }

    /**
     * Same build steps as getTwoButtonControlDialog, with a third case for CPThreeButtonDialog.
     * Sizes above three leave it without buttons.
     */
    private CPThreeButtonDialog getControlDialog(final List<CheckErrorInfo> controlList) {
        final CPThreeButtonDialog dialog = new CPThreeButtonDialog(mActivity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mMainProcessor != null) {
                    mMainProcessor.onDismiss();
                }
            }
        });
        if (mMainProcessor != null) {
            mMainProcessor.onShow();
        }
        if (controlList.size() == 1) {
            final CheckErrorInfo info = controlList.get(0);
            if (info != null) {
                dialog.setOkButton(info.btnText, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (info.isUrl) {
                            openBrowser(info.btnLink);
                        } else {
                            onBtnClick(info);
                        }
                    }
                });
            }
        } else if (controlList.size() == 2) {
            final CheckErrorInfo cancelInfo = controlList.get(0);
            final CheckErrorInfo okInfo = controlList.get(1);
            if (okInfo != null) {
                dialog.setOkButton(okInfo.btnText, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (okInfo.isUrl) {
                            openBrowser(okInfo.btnLink);
                        } else {
                            onBtnClick(okInfo);
                        }
                    }
                });
            }
            if (cancelInfo != null) {
                dialog.setCancelButton(cancelInfo.btnText, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (cancelInfo.isUrl) {
                            openBrowser(cancelInfo.btnLink);
                        } else {
                            onBtnClick(cancelInfo);
                        }
                    }
                });
            }
        } else if (controlList.size() == 3) {
            // Three entries map as index 0 to cancel, index 1 to OK and index 2 to back; for
            // example, a list [A, B, C] puts B on OK and C on back.
            final CheckErrorInfo okInfo = controlList.get(1);
            final CheckErrorInfo backInfo = controlList.get(2);
            final CheckErrorInfo cancelInfo = controlList.get(0);
            if (okInfo != null) {
                dialog.setOkButton(okInfo.btnText, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (okInfo.isUrl) {
                            openBrowser(okInfo.btnLink);
                        } else {
                            onBtnClick(okInfo);
                        }
                    }
                });
            }
            if (backInfo != null) {
                dialog.setBackButton(backInfo.btnText, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (backInfo.isUrl) {
                            openBrowser(backInfo.btnLink);
                        } else {
                            onBtnClick(backInfo);
                        }
                    }
                });
            }
            if (cancelInfo != null) {
                dialog.setCancelButton(cancelInfo.btnText, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (cancelInfo.isUrl) {
                            openBrowser(cancelInfo.btnLink);
                        } else {
                            onBtnClick(cancelInfo);
                        }
                    }
                });
            }
        }
        return dialog;

    }

    /**
     * Package-private and shared by both builders and onBtnClick; null means clicks fall back to
     * defaultBtnClick and no show or dismiss calls are made.
     */
    ControlListener mMainProcessor = null;

    /**
     * onShow is called at build time, onDismiss on dismissal, and onMainClick for each non-link
     * button click in place of defaultBtnClick.
     */
    public interface ControlListener {
        public void onDismiss();

        public void onMainClick(CheckErrorInfo info);

        public void onShow();
    }

    /**
     * A null entry is ignored. Otherwise the listener takes the entry, or defaultBtnClick takes
     * its btnLink when no listener is set.
     */
    final void onBtnClick(final CheckErrorInfo checkErrorInfo) {
        if (checkErrorInfo != null) {
            if (mMainProcessor != null) {
                mMainProcessor.onMainClick(checkErrorInfo);
            } else {
                defaultBtnClick(checkErrorInfo.btnLink);
            }
        } else {
            return;
        }
    }

    /**
     * Empty or "NONE" does nothing, and "FINISH" calls payStatusFinish(null, null) on the
     * activity. Any other value, such as a btnLink of "Retry later", is shown as toast text.
     */
    public void defaultBtnClick(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }

        if ("NONE".equals(type)) {
            return;
        } else if ("FINISH".equals(type)) {
            ((CounterActivity) mActivity).payStatusFinish(null, null);
            return;
        } else {
            CPToast.makeText(type).show();
        }

    }

    /**
     * Replaces any earlier listener. Passing null restores default click handling and stops show
     * and dismiss calls.
     */
    public void setControlListner(ControlListener listener) {
        mMainProcessor = listener;

    }

    /**
     * A null activity or url does nothing; an empty string is still passed to openUrl.
     */
    final void openBrowser(String url) {
        if (mActivity == null || url == null) {
            return;
        }
        ((CounterActivity) mActivity).openUrl(url);

    }

}
