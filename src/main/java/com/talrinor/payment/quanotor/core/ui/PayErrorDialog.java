/*
 * Shows payment errors as a toast or as a CPDialog whose buttons are built from CheckErrorInfo
 * entries. An optional ControlListener hears when a dialog is built and when it is dismissed, and
 * receives each button's btnLink as a key; without one, defaultBtnClick handles the key. URL
 * buttons and the FINISH key cast the activity to CounterActivity.
 */
package com.talrinor.payment.quanotor.core.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;

import java.util.List;

/**
 * 支付相关错误信息界面显示类
 */
public class PayErrorDialog {
	CPActivity mActivity = null;
	/**
	 * Read at click and dismiss time, so setting it later still affects dialogs already built.
	 */
	ControlListener mMainProcessor = null;

	/**
	 * A null context leaves mActivity null, which URL buttons check before opening a link.
	 */
	public PayErrorDialog(CPActivity __context) {
		if (__context != null) {
			mActivity = __context;
		}
	}

	/**
	 * 最简单的弹窗方式，只有文字提示
	 */
	public void showErrorMsg(String errorMsg, List<CheckErrorInfo> controlInfoList) {
		// With no entries the message is only toasted; otherwise it goes into a dialog whose
		// buttons come from the entries.
		if (ListUtil.isEmpty(controlInfoList))
			CPToast.makeText(errorMsg).show();
		else {
			getControlDialog(controlInfoList).setMsg(errorMsg).show();
		}
	}

	/**
	 * 旧的基于文字返回的信息
	 */
	public void showControlDialog(ControlInfo controlInfo) {
		if (controlInfo != null) {
			if (ListUtil.isEmpty(controlInfo.controlList)) {
				CPToast.makeText(TextUtils.isEmpty(controlInfo.msgTitle) ? controlInfo.msgContent : controlInfo.msgTitle).show();
			} else {
				getControlDialog(controlInfo.controlList).setTitle(controlInfo.msgTitle).setMsg(controlInfo.msgContent).show();
			}
		}
	}

	private CPDialog getControlDialog(List<CheckErrorInfo> cecList) {
		CPDialog mControlDialog = new CPDialog(mActivity);
		mControlDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mMainProcessor != null) {
					mMainProcessor.onDismiss();
				}
			}
		});

		// onShow fires here while the dialog is built, before the caller calls show().
		if (mMainProcessor != null) {
			mMainProcessor.onShow();
		}

		// Only one or two entries add buttons; with two, the first is cancel and the second is OK.
		if (cecList.size() == 1) {
			final CheckErrorInfo cec = cecList.get(0);
			if (cec != null) {
				mControlDialog.setOkButton(cec.btnText, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// URL entries open btnLink and bypass the listener; a null link makes the
						// tap do nothing.
						if (cec.isUrl) {
							if (mActivity != null && cec.btnLink != null) {
								((CounterActivity) mActivity).openUrl(cec.btnLink);
							}
						} else {
							onBtnClick(cec);
						}

					}
				});
			}
		} else if (cecList.size() == 2) {
			final CheckErrorInfo cancelInfo = cecList.get(0);
			final CheckErrorInfo okInfo = cecList.get(1);
			if (okInfo != null) {
				mControlDialog.setOkButton(okInfo.btnText, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (okInfo.isUrl) {
							if (mActivity != null && okInfo.btnLink != null) {
								((CounterActivity) mActivity).openUrl(okInfo.btnLink);
							}
						} else {
							onBtnClick(okInfo);
						}

					}
				});
			}
			if (cancelInfo != null) {
				mControlDialog.setCancelButton(cancelInfo.btnText, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The cancel button ignores isUrl and always passes its btnLink on as a
						// key.
						onBtnClick(cancelInfo);
					}
				});
			}
		}

		return mControlDialog;
	}

	final void onBtnClick(CheckErrorInfo cec) {
		if (cec != null) {
			if (mMainProcessor != null) {
				mMainProcessor.onMainClick(cec.btnLink);
			} else {
				defaultBtnClick(cec.btnLink);
			}
		}
	}

	public void defaultBtnClick(String btnKey) {
		// Empty or NONE keys do nothing, FINISH calls payStatusFinish with nulls, and any other
		// key is toasted as text.
		if (!TextUtils.isEmpty(btnKey) && !"NONE".equals(btnKey)) {
			if ("FINISH".equals(btnKey)) {
				((CounterActivity) mActivity).payStatusFinish(null, null);
			} else {
				CPToast.makeText(btnKey).show();
			}
		}
	}
	
	/**
	 * 对于错误信息显示后的影响业务的回调事件进行侦听，可以用来更改页面显示
	 *
	 */
	public static interface ControlListener {
		void onShow();

		void onDismiss();

		void onMainClick(String optType);
	}

	/**
	 * 设置错误回调接口
	 */
	public void setControlListner(ControlListener __processor) {
		mMainProcessor = __processor;
	}
}
