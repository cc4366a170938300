/*
 * Loading dialog with a progress spinner and a message line, built from its layout in the
 * constructor.
 */
package com.talrinor.payment.quanotor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.widget.dialog.CPAttachableDialog;

/**
 * 加载对话框：转动的进度圈和一行提示文字
 */
public class CPProgressDialog extends CPAttachableDialog {

	private TextView mMessageTxt;

	public CPProgressDialog(Context context) {
		super(context, R.style.QuanoTorDialogNoTitleBar);
		View view = LayoutInflater.from(context).inflate(R.layout.jdpay_cp_progressdialog, null);
		mMessageTxt = (TextView) view.findViewById(R.id.id_tv_loadingmsg);
		setContentView(view);
	}

	/**
	 * 设置提示文字，为空时只显示进度圈
	 */
	public void setMessage(String message) {
		mMessageTxt.setText(message);
		// A null or empty message gives GONE, so the text takes no space and the spinner sits
		// alone.
		mMessageTxt.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
	}
}
