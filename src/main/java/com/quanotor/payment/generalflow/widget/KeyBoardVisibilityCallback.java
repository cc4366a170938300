/*
 * Reacts to a keyboard helper's show, hide and close events by changing the visibility of a
 * CPSecurityKeyBoard and its parts, reading the keyboard's fields directly. Showing either reveals
 * and enables the keyboard at once or plays a slide-in animation whose listener receives this
 * callback. Hiding sets the cover, layout and keyboard to GONE, and closing calls the close
 * listener only when one is set.
 */
package com.quanotor.payment.generalflow.widget;

import android.app.Activity;
import android.view.View;

import com.quanotor.payment.generalflow.R;
import com.quanotor.payment.generalflow.util.AnimUtils;

class KeyBoardVisibilityCallback implements KeyBoardHelper.KeyBoardCallback
{
  final CPSecurityKeyBoard keyBoard;
  final Activity activity;

  KeyBoardVisibilityCallback(CPSecurityKeyBoard keyBoard, Activity activity)
  {
    this.keyBoard = keyBoard;
    this.activity = activity;
  }

  @Override
  public void onShow()
  {
    if (!this.keyBoard.useAnimation)
    {
      this.keyBoard.keyboardLayout.setVisibility(View.VISIBLE);
      this.keyBoard.coverView.setVisibility(View.GONE);
      this.keyBoard.setVisibility(View.VISIBLE);
      this.keyBoard.keyboardLayout.setEnabled(true);
    }
    else
    {
      // slide the keyboard in instead of showing it at once
      AnimUtils.playAnimation(this.activity, this.keyBoard, R.anim.jdpay_cp_keyboard_translate_show, new KeyBoardSlideInListener(this));
    }
  }

  @Override
  public void onHide()
  {
    this.keyBoard.coverView.setVisibility(View.GONE);
    this.keyBoard.keyboardLayout.setVisibility(View.GONE);
    this.keyBoard.setVisibility(View.GONE);
  }

  @Override
  public void onClose()
  {
    if (this.keyBoard.closeListener != null)
      this.keyBoard.closeListener.onKeyBoardClose();
  }
}
