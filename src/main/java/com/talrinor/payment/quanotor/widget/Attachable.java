/*
 * Lets a dialog register with its owner while shown and unregister when dismissed.
 */
package com.talrinor.payment.quanotor.widget;

import android.app.Dialog;

/**
 * 可以关联对话框的对象（通常是页面），对话框显示时attach，关闭时detach，
 * 以便在页面结束时关闭仍关联的对话框
 */
public interface Attachable {

	void attach(Dialog dialog);

	void detach(Dialog dialog);
}
