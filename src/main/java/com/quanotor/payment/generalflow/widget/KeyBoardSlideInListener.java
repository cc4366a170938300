package com.quanotor.payment.generalflow.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * The keyboard's slide-in: the panel shows at the start with the cover over it (taps wait), and
 * at the end the cover goes and the panel takes taps.
 */
class KeyBoardSlideInListener implements Animation.AnimationListener
{
  final KeyBoardVisibilityCallback callback;

  KeyBoardSlideInListener(KeyBoardVisibilityCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
    this.callback.keyBoard.keyboardLayout.setVisibility(View.VISIBLE);
    this.callback.keyBoard.keyboardLayout.setEnabled(false);
    this.callback.keyBoard.coverView.setVisibility(View.VISIBLE);
    this.callback.keyBoard.setVisibility(View.VISIBLE);
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.callback.keyBoard.coverView.setVisibility(View.GONE);
    this.callback.keyBoard.keyboardLayout.setEnabled(true);
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }
}
