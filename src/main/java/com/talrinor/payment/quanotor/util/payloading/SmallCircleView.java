package com.talrinor.payment.quanotor.util.payloading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.talrinor.payment.quanotor.util.payloading.interf.CircleListner;

/**
 * The small circle on a pay button. At rest it shows its bitmap (an icon); startAnimation turns an
 * open arc round and round while the payment runs; completeAnimation closes the arc into a full
 * circle and then tells the {@link CircleListner}; stopAnimation goes back to the icon without
 * telling anyone.
 */
public class SmallCircleView extends View {

    private static final long TURN_TIME = 800;
    private static final long COMPLETE_TIME = 300;
    /** Length of the turning arc, in degrees. */
    private static final float ARC_SWEEP = 90f;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF mArcRect = new RectF();

    private Bitmap mBitmap;
    private CircleListner mCircleListner;

    private ValueAnimator mTurnAnimator;
    private ValueAnimator mCompleteAnimator;

    /** Start angle of the arc. */
    private float mStartAngle = -90f;
    /** Sweep of the arc; 0 when not loading. */
    private float mSweep = 0f;

    public SmallCircleView(Context context) {
        this(context, null);
    }

    public SmallCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setColor(Color.WHITE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCircleListner(CircleListner listener) {
        mCircleListner = listener;
    }

    /**
     * The icon shown while not loading; null shows nothing.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    /**
     * Starts the turning arc; a running completion is dropped.
     */
    public void startAnimation() {
        cancelAnimators();
        mSweep = ARC_SWEEP;
        mTurnAnimator = ValueAnimator.ofFloat(0f, 360f);
        mTurnAnimator.setDuration(TURN_TIME);
        mTurnAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mTurnAnimator.setInterpolator(new LinearInterpolator());
        mTurnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mStartAngle = -90f + (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mTurnAnimator.start();
    }

    /**
     * Closes the arc into a full circle, then calls the listener's finish once.
     */
    public void completeAnimation() {
        cancelAnimators();
        mCompleteAnimator = ValueAnimator.ofFloat(Math.max(mSweep, 0f), 360f);
        mCompleteAnimator.setDuration(COMPLETE_TIME);
        mCompleteAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSweep = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mCompleteAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A completion cut short by start or stop is not reported.
                if (!mCancelled && mCircleListner != null) {
                    mCircleListner.finish();
                }
            }
        });
        mCompleteAnimator.start();
    }

    /**
     * Stops any animation and shows the icon again.
     */
    public void stopAnimation() {
        cancelAnimators();
        mSweep = 0f;
        mStartAngle = -90f;
        invalidate();
    }

    private void cancelAnimators() {
        if (mTurnAnimator != null) {
            mTurnAnimator.cancel();
            mTurnAnimator = null;
        }
        if (mCompleteAnimator != null) {
            mCompleteAnimator.cancel();
            mCompleteAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimators();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSweep > 0f) {
            float inset = mArcPaint.getStrokeWidth() / 2;
            float size = Math.min(getWidth(), getHeight());
            float left = (getWidth() - size) / 2 + inset;
            float top = (getHeight() - size) / 2 + inset;
            mArcRect.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
            canvas.drawArc(mArcRect, mStartAngle, mSweep, false, mArcPaint);
        } else if (mBitmap != null) {
            float left = (getWidth() - mBitmap.getWidth()) / 2f;
            float top = (getHeight() - mBitmap.getHeight()) / 2f;
            canvas.drawBitmap(mBitmap, left, top, mBitmapPaint);
        }
    }
}
