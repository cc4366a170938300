/*
 * Draws a three-dot loading indicator in which light dots sit at fixed slots around the view's
 * horizontal centre and a dark dot steps across them. onLayout derives the slots from the light
 * bitmap's width. Each onDraw paints the row, advances the dark dot and posts its own next frame
 * unless isStop is set.
 */
package com.quanotor.payment.generalflow.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.quanotor.payment.generalflow.R;

@SuppressLint("DrawAllocation")
public class CPHorizontalProgressPointView extends View {

	private float currentX = 0;
	private float centerX;
	private float endX;
	private float startX;
	private Bitmap lightBitmap,darkBitmap;
	private boolean isStop = false;

	public CPHorizontalProgressPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		lightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jdpay_loading_point_light);
		darkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jdpay_loading_point_dark);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(lightBitmap, startX, getHeight()/2-lightBitmap.getHeight()/2,null);
		canvas.drawBitmap(lightBitmap, centerX, getHeight()/2-lightBitmap.getHeight()/2,null);
		canvas.drawBitmap(lightBitmap, endX, getHeight()/2-lightBitmap.getHeight()/2,null);
		// The next frame is drawn after the hold, so the UI thread is not kept waiting.
		long hold;
		// With dot width w and centre c, the dark dot goes c-2w, c, c+2w at 150 ms each and then
		// reaches c+4w. That frame resets it to c-2w with a 200 ms hold, and the next frame draws
		// c-2w again for 150 ms, so the first slot stays dark for 350 ms per cycle.
		if (currentX > endX) {
			currentX=startX;
			canvas.drawBitmap(darkBitmap, currentX, getHeight()/2-lightBitmap.getHeight()/2,null);
			hold = 200;
		} else {
			canvas.drawBitmap(darkBitmap, currentX, getHeight()/2-lightBitmap.getHeight()/2,null);
			currentX += lightBitmap.getWidth()*2;
			hold = 150;
		}
		if (!isStop) {
			postInvalidateDelayed(hold);
		}
	}

	/**
	 * Stops the dots where they are, or lets them go on.
	 */
	public void setStop(boolean stop) {
		// Only onDraw reads this flag. True stops frames after the current one, while false
		// schedules nothing itself, so the dots stay still until the view is drawn again for
		// another reason.
		isStop = stop;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		centerX=(right-left)/2-lightBitmap.getWidth()/2;
		endX=centerX+lightBitmap.getWidth()*2;
		startX=centerX-lightBitmap.getWidth()*2;
		currentX=centerX-lightBitmap.getWidth()*2;
		super.onLayout(changed, left, top, right, bottom);
	}

}
