/*
 * Loading dialog whose point animation is switched on in onStart and off in onStop, so it only
 * runs while the dialog is on screen. setMessage hides the text line when the message is null or
 * empty.
 */
package com.talrinor.payment.quanotor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.quanotor.payment.generalflow.widget.CPHorizontalProgressPointView;
import com.talrinor.payment.quanotor.widget.dialog.CPAttachableDialog;

/**
 * 自定义加载对话框：三个点依次闪动的加载动画和一行提示文字。
 * 对话框显示时动画运行，关闭后停止。
 */
public class CPCustomProgressDialog extends CPAttachableDialog {

	private TextView mMessageTxt;
	private CPHorizontalProgressPointView mPointView;

	public CPCustomProgressDialog(Context context) {
		super(context, R.style.QuanoTorDialogNoTitleBar);
		// Inflated without a parent and then set as the whole dialog content, using the no-title
		// dialog style.
		View view = LayoutInflater.from(context).inflate(R.layout.jdpay_cp_custom_progressdialog, null);
		mMessageTxt = (TextView) view.findViewById(R.id.id_tv_loadingmsg);
		mPointView = (CPHorizontalProgressPointView) view.findViewById(R.id.jdpay_cp_custom_progress_point);
		setContentView(view);
	}

	/**
	 * 设置提示文字，为空时只显示加载动画
	 */
	public void setMessage(String message) {
		mMessageTxt.setText(message);
		mMessageTxt.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Calls super first, then starts the animation. Showing the dialog again after a stop
		// restarts it.
		mPointView.setStop(false);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mPointView.setStop(true);
	}
}
