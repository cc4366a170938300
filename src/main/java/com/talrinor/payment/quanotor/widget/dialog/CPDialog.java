/*
 * Builds a payment dialog from an inflated layout with a title, a message and up to two buttons.
 * The constructor looks up the four views once and keeps them. setTitle and setMsg show or hide
 * their text view through showText. Both button setters share setButton, which makes the button
 * visible and wraps its listener so that a click first dismisses the dialog.
 */
package com.talrinor.payment.quanotor.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jd.lib.quanotor.R;

/**
 * 支付通用对话框：可选标题、消息，以及确定、取消两个按钮。
 * 没有设置的标题和按钮不显示；点击按钮先关闭对话框，再调用该按钮的监听。
 */
public class CPDialog extends CPAttachableDialog {

	private TextView mTitleTxt;
	private TextView mMsgTxt;
	private Button mOkBtn;
	private Button mCancelBtn;

	public CPDialog(Context context) {
		this(context, R.layout.jdpay_cp_dialog);
	}

	/**
	 * 使用另一个布局，布局中需有与jdpay_cp_dialog相同id的标题、消息和按钮
	 */
	protected CPDialog(Context context, int layoutId) {
		super(context, R.style.QuanoTorDialogNoTitleBar);
		// Views are found on the inflated root before it becomes the content view, so a layout
		// passed by a subclass needs all four ids or the matching field is null.
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		mTitleTxt = (TextView) view.findViewById(R.id.txt_title_tip);
		mMsgTxt = (TextView) view.findViewById(R.id.txt_msg);
		mOkBtn = (Button) view.findViewById(R.id.jdpay_cpdialog_btn_ok);
		mCancelBtn = (Button) view.findViewById(R.id.jdpay_cpdialog_btn_cancel);
		setContentView(view);
	}

	/**
	 * 设置标题，为空时不显示标题
	 */
	public CPDialog setTitle(String title) {
		// Returns this so calls can be chained, for example setTitle(a).setMsg(b); the button
		// setters return nothing.
		showText(mTitleTxt, title);
		return this;
	}

	/**
	 * 设置消息，为空时不显示消息
	 */
	public CPDialog setMsg(String msg) {
		showText(mMsgTxt, msg);
		return this;
	}

	/**
	 * 显示确定按钮
	 *
	 * @param listener 点击时在对话框关闭后调用，可为null
	 */
	public void setOkButton(String text, View.OnClickListener listener) {
		setButton(mOkBtn, text, listener);
	}

	/**
	 * 显示取消按钮
	 *
	 * @param listener 点击时在对话框关闭后调用，可为null
	 */
	public void setCancelButton(String text, View.OnClickListener listener) {
		setButton(mCancelBtn, text, listener);
	}

	protected final void setButton(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Because of this order, the caller's listener runs on a dialog that is already
				// closed and gets the clicked button as v; a null listener makes the button only
				// close the dialog.
				dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}

	/**
	 * Null and the empty string both hide the view (GONE, taking no space); any other text is set
	 * and the view made visible again, so a later call can undo an earlier hide.
	 */
	private static void showText(TextView view, String text) {
		if (TextUtils.isEmpty(text)) {
			view.setVisibility(View.GONE);
		} else {
			view.setText(text);
			view.setVisibility(View.VISIBLE);
		}
	}
}
