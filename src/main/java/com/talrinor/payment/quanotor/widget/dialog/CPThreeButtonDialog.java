/*
 * Extends CPDialog with a third, back button, using a layout that also has the title, message, ok
 * and cancel ids that the parent constructor looks up.
 */
package com.talrinor.payment.quanotor.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.jd.lib.quanotor.R;

/**
 * 三个按钮纵向排列的对话框：确定、返回、取消。
 * 与{@link CPDialog}相同，没有设置的按钮不显示，点击按钮先关闭对话框再调用监听。
 */
public class CPThreeButtonDialog extends CPDialog {

	private Button mBackBtn;

	public CPThreeButtonDialog(Context context) {
		super(context, R.layout.jdpay_cp_more_btn_dialog);
		// Looked up on the dialog after super has set the content view, so it comes from the same
		// inflated layout.
		mBackBtn = (Button) findViewById(R.id.jdpay_cpdialog_btn_back);
	}

	/**
	 * Overridden only to narrow the return type, so a chain started on this class keeps access to
	 * setBackButton.
	 */
	@Override
	public CPThreeButtonDialog setTitle(String title) {
		super.setTitle(title);
		return this;
	}

	@Override
	public CPThreeButtonDialog setMsg(String msg) {
		super.setMsg(msg);
		return this;
	}

	/**
	 * 显示返回按钮（位于确定和取消之间）
	 *
	 * @param listener 点击时在对话框关闭后调用，可为null
	 */
	public void setBackButton(String text, View.OnClickListener listener) {
		setButton(mBackBtn, text, listener);
	}
}
