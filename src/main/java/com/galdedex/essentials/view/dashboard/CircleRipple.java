/*
 * Draws a white stroked circle centred in the view and sized to its shorter side, and can animate
 * the view as a growing, fading ripple. onLayout works out the centre and radius, and onDraw only
 * draws with them. startCustomAnimation runs an endless scale-and-fade on the view's own scale and
 * alpha properties. The running set is cancelled on detach and restarted on reattach.
 */
package com.galdedex.essentials.view.dashboard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class CircleRipple extends View {

	private Paint paint;
	private AnimatorSet rippleAnimator;
	private int alpha;
	private int radius;
	private int width;
	private int height;
	private int cx;
	private int cy;

	public CircleRipple(Context context, AttributeSet attrs, Paint paint) {
		super(context, attrs);
		init();
	}

	private void init() {

		// Runs before layout, so getWidth and getHeight are still 0 here.
		Log.d("ContentValues", "init: width and height = " + getWidth() + " " + getHeight());
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setStyle(android.graphics.Paint.Style.STROKE);
		// The stroke is centred on the circle's path, so half of it, 2.5 px, lies outside the
		// radius, which on the shorter side reaches past the view's edge.
		paint.setStrokeWidth(5);
	}

	public CircleRipple(Context context, AttributeSet attrs,
						int defStyleAttr, Paint paint) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public CircleRipple(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleRipple(Context context) {
		super(context);
		init();
	}

	@Override
	protected void onLayout(boolean changed, int left,
							int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		width = right - left;
		height = bottom - top;

		// Example: a 300 by 200 layout gives radius 100 centred at (150, 100). Integer division
		// drops the half pixel for odd sizes.
		radius = Math.min(width, height) / 2;
		cx = width / 2;
		cy = height / 2;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(cx, cy, radius, paint);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only restarts a set that startCustomAnimation has already built; until that call,
		// attaching starts nothing.
		if (rippleAnimator != null && !rippleAnimator.isStarted()) {
			rippleAnimator.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (rippleAnimator != null) {
			rippleAnimator.cancel();
		}
		super.onDetachedFromWindow();
	}

	public void startCustomAnimation() {
		new ObjectAnimator();
		// Scaling is about the view's pivot, its centre by default. Each 3-second cycle grows the
		// view from 45% to full size while alpha drops from 0.5 to 0.
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 0.45f, 1f);
		new ObjectAnimator();
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 0.45f, 1f);
		new ObjectAnimator();
		ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 0.5f, 0f);

		scaleX.setDuration(3000);
		scaleY.setDuration(3000);
		alpha.setDuration(3000);

		//for the repeat you need to set the repeat count as follows
		scaleX.setRepeatCount(ObjectAnimator.INFINITE);
		scaleY.setRepeatCount(ObjectAnimator.INFINITE);
		alpha.setRepeatCount(ObjectAnimator.INFINITE);

		// The three animators play together; they are cancelled when the view is detached or the
		// animation is started again, and resume when the view is reattached.
		if (rippleAnimator != null) {
			rippleAnimator.cancel();
		}
		AnimatorSet scaleDown = new AnimatorSet();
		scaleDown.play(scaleX).with(scaleY).with(alpha);
		rippleAnimator = scaleDown;

		scaleDown.start();

	}

	/**
	 * The value lasts only until the next layout overwrites it, and no redraw is requested here.
	 */
	public void setRadius(int radius) {
		this.radius = radius;
	}

	public int getRadius() {
		return radius;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}


}
