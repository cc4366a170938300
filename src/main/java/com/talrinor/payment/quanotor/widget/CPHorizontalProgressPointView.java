package com.talrinor.payment.quanotor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.jd.lib.quanotor.R;

/**
 * 三个点的加载动画：三个浅色点，一个深色点从左到右依次移动，每步停留150ms，
 * 走到最右后回到最左。setStop(true)后停在当前位置，setStop(false)后继续。
 */
public class CPHorizontalProgressPointView extends View {

	/** 每一步的停留时间 */
	private static final long STEP_TIME = 150;

	private static final int POINT_COUNT = 3;

	private final Drawable mLightPoint;
	private final Drawable mDarkPoint;

	/** 当前深色点的序号 */
	private int mCurrent = 0;

	private boolean mStop = false;

	private final Runnable mStep = new Runnable() {
		@Override
		public void run() {
			mCurrent = (mCurrent + 1) % POINT_COUNT;
			invalidate();
			scheduleStep();
		}
	};

	public CPHorizontalProgressPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLightPoint = context.getResources().getDrawable(R.drawable.jdpay_loading_point_light, context.getTheme());
		mDarkPoint = context.getResources().getDrawable(R.drawable.jdpay_loading_point_dark, context.getTheme());
	}

	/**
	 * 停止或继续动画
	 */
	public void setStop(boolean stop) {
		mStop = stop;
		removeCallbacks(mStep);
		scheduleStep();
	}

	private void scheduleStep() {
		if (!mStop && isAttachedToWindow()) {
			postDelayed(mStep, STEP_TIME);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		removeCallbacks(mStep);
		scheduleStep();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mStep);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Wrap content is the three points with one point's width between each.
		int width = mLightPoint.getIntrinsicWidth() * (POINT_COUNT * 2 - 1) + getPaddingLeft() + getPaddingRight();
		int height = mLightPoint.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int size = mLightPoint.getIntrinsicWidth();
		int pointHeight = mLightPoint.getIntrinsicHeight();
		// The points are centred in the view, one point's width apart.
		int startX = (getWidth() - size * (POINT_COUNT * 2 - 1)) / 2;
		int top = (getHeight() - pointHeight) / 2;
		for (int i = 0; i < POINT_COUNT; i++) {
			Drawable point = (i == mCurrent) ? mDarkPoint : mLightPoint;
			int left = startX + i * size * 2;
			point.setBounds(left, top, left + size, top + pointHeight);
			point.draw(canvas);
		}
	}
}
