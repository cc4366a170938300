/*
 * Dialog that shows and dismisses its window only while its Activity is alive and not finishing.
 * It notifies an Attachable on every show and dismiss call. The title also becomes the bury name
 * unless setBuryName overrides it.
 */
package com.talrinor.payment.quanotor.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.talrinor.payment.quanotor.util.JDPayDeviceUtil;
import com.talrinor.payment.quanotor.widget.Attachable;

public class CPAttachableDialog extends Dialog {

	protected Attachable mAttachable;
	private Context mContext;
	private String mBuryName = null;

	public CPAttachableDialog(Context context, int themeResId) {
		super(context, themeResId);
		mContext = context;
		// A context that implements Attachable becomes the default listener; setAttachableListener
		// can replace it, or clear it with null.
		if (context instanceof Attachable) {
			mAttachable = (Attachable) context;
		}
	}

	/**
	 * 设置dialog关联的Attachable
	 * 
	 * @param attachable 显示和关闭时通知的对象
	 */
	public void setAttachableListener(Attachable attachable) {
		mAttachable = attachable;
	}

	@Override
	public void show() {
		if (contextStateAllow(mContext)){
			if (!super.isShowing()) {
				super.show();
			}
		}
		// attach runs even when the context check blocked the show, so the listener can hear about
		// a dialog that is not visible.
		if (null != mAttachable) {
			mAttachable.attach(this);
		}
	}

	@Override
	public void dismiss() {
		if (contextStateAllow(mContext)) {
			if (super.isShowing()) {
				super.dismiss();
			}
		}
		// detach likewise runs whether or not the window was actually dismissed.
		if (null != mAttachable) {
			mAttachable.detach(this);
		}
	}

	@Override
	public void setTitle(final CharSequence title) {
		// A null title clears the bury name along with the title.
		mBuryName = title == null ? null : title.toString();
		super.setTitle(title);
	}

	@Override
	public void setTitle(final int titleId) {
		mBuryName = getContext().getString(titleId);
		super.setTitle(titleId);
	}
	
	/**
	 * Any later setTitle call overwrites this value.
	 */
	public void setBuryName(String buryName) {
		mBuryName = buryName;
	}
	
	/**
	 * 判断一个Context状态是否正常
	 * 
	 * @param context 需要判断的Context
	 * @return 如果状态正常返回true,否则返回false
	 */
	private boolean contextStateAllow(Context context) {
		// A non-Activity context, such as the application context, never passes, so show and
		// dismiss then do nothing to the window.
		if (context instanceof Activity) {
			if (!((Activity) context).isFinishing() && !JDPayDeviceUtil.isDestroyed((Activity) context, false)) {
				return true;
			}
		}
		return false;
	}
}
