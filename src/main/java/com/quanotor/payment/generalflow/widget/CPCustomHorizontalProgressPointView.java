/*
 * Draws a three-dot loading indicator in which dark dots sit at fixed slots around the view's
 * horizontal centre and a light dot hops across them. onLayout derives the slots from the light
 * bitmap's width. Each onDraw paints the row, moves the light dot one slot and schedules its own
 * next frame, so the loop keeps running with no other call.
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
public class CPCustomHorizontalProgressPointView extends View {

	private float currentX = 0;
	private float centerX;
	private float endX;
	private float startX;
	private Bitmap lightBitmap,darkBitmap;

	public CPCustomHorizontalProgressPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		lightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jdpay_custom_loading_point_light);
		darkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jdpay_custom_loading_point_dark);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(darkBitmap, startX, getHeight()/2-lightBitmap.getHeight()/2,null);
		canvas.drawBitmap(darkBitmap, centerX, getHeight()/2-lightBitmap.getHeight()/2,null);
		canvas.drawBitmap(darkBitmap, endX, getHeight()/2-lightBitmap.getHeight()/2,null);
		// With dot width w and centre c, the slots are c-2w, c and c+2w. The light dot shows at
		// c-2w and moves on after 1 ms, then at c and at c+2w for 60 ms each. Once it passes endX,
		// this branch puts it back at c-2w and waits 120 ms.
		if (currentX > endX) {
			currentX=startX;
			canvas.drawBitmap(lightBitmap, currentX, getHeight()/2-lightBitmap.getHeight()/2,null);
			postInvalidateDelayed(120);
			return;
		} else {
			canvas.drawBitmap(lightBitmap, currentX, getHeight()/2-lightBitmap.getHeight()/2,null);
			if(currentX==startX){
				currentX += lightBitmap.getWidth()*2;
				postInvalidateDelayed(1);
				return;
			}
			currentX += lightBitmap.getWidth()*2;
		}
		postInvalidateDelayed(60);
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
