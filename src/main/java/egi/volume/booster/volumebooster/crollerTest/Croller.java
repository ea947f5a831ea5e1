/*
 * Keeps the value in progress and a separate drawnProgress that the pointer animation moves toward
 * it, so onDraw shows the animated value while getProgress returns the target at once. Touches are
 * split into taps and turns by the system touch slop. Once a move passes the slop, each further
 * move sets the value from the point's angle through progressAt; a touch that never passed it
 * fires onClickBooster on release. Every touch's start and stop go to the OnCrollerChangeListener
 * when one is set.
 */
package egi.volume.booster.volumebooster.crollerTest;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A round dial over a 270 degree sweep, turned by dragging round it. android:max (100 when not
 * given) and android:progress set its range and start. The drawn pointer turns to each new value
 * in setKhoangCachTimeXoay ms; a tap that does not turn the dial calls the CommucationCroller.
 */
public class Croller extends View {
	private static final String ANDROID = "http://schemas.android.com/apk/res/android";
	/**
	 * Canvas degrees run clockwise from three o'clock: 135 is lower left and the sweep ends at
	 * 405, lower right, leaving a 90 degree gap at the bottom.
	 */
	private static final float START_ANGLE = 135, SWEEP = 270;

	private int max, progress, khoangCachTimeXoay;
	private float drawnProgress, downX, downY;
	private boolean turned;
	private ValueAnimator pointerAnimator;
	private OnCrollerChangeListener onCrollerChangeListener;
	private CommucationCroller commucationCroller;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public interface CommucationCroller {
		void onClickBooster();
	}

	public Croller(Context context, AttributeSet attrs) {
		super(context, attrs);
		max = attrs.getAttributeIntValue(ANDROID, "max", 100);
		progress = attrs.getAttributeIntValue(ANDROID, "progress", 0);
		// The pointer starts at the initial value with no animation.
		drawnProgress = progress;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	/** Tells the listener only when the value changes. */
	public void setProgress(int progress) {
		// An equal value returns early, so no animation restarts and the listener is not called.
		if (progress == this.progress)
			return;
		this.progress = progress;
		turnPointer();
		if (onCrollerChangeListener != null)
			onCrollerChangeListener.onProgressChanged(this, progress);
	}

	public void setOnCrollerChangeListener(OnCrollerChangeListener onCrollerChangeListener) {
		this.onCrollerChangeListener = onCrollerChangeListener;
	}

	public void setListener(CommucationCroller commucationCroller) {
		this.commucationCroller = commucationCroller;
	}

	/** The time in ms the pointer takes to turn to each new value. */
	public void setKhoangCachTimeXoay(int khoangCachTimeXoay) {
		this.khoangCachTimeXoay = khoangCachTimeXoay;
	}

	private void turnPointer() {
		// Cancelling stops the older animator from writing drawnProgress alongside the new one,
		// and starting from drawnProgress turns the pointer smoothly from wherever it is. With the
		// field's default of 0 ms, the pointer goes straight to the value.
		if (pointerAnimator != null)
			pointerAnimator.cancel();
		pointerAnimator = ValueAnimator.ofFloat(drawnProgress, progress);
		pointerAnimator.setDuration(khoangCachTimeXoay);
		pointerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				drawnProgress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		pointerAnimator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.85f;
		// E.g. 50 of max 100 turns 135 degrees, so the pointer sits at 270, straight up.
		float turn = SWEEP * drawnProgress / max;
		oval.set(cx - r, cy - r, cx + r, cy + r);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(r * 0.12f);
		paint.setColor(Color.DKGRAY);
		canvas.drawArc(oval, START_ANGLE, SWEEP, false, paint);
		paint.setColor(Color.rgb(255, 193, 7));
		canvas.drawArc(oval, START_ANGLE, turn, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.GRAY);
		canvas.drawCircle(cx, cy, r * 0.7f, paint);
		double pointer = Math.toRadians(START_ANGLE + turn);
		paint.setColor(Color.WHITE);
		// drawLine uses the stroke width still set on the paint, so the pointer is as thick as the
		// arc.
		canvas.drawLine(cx, cy, cx + (float) Math.cos(pointer) * r * 0.6f,
				cy + (float) Math.sin(pointer) * r * 0.6f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			turned = false;
			if (onCrollerChangeListener != null)
				onCrollerChangeListener.onStartTrackingTouch(this);
			return true;
		case MotionEvent.ACTION_MOVE:
			// The |= keeps turned true for the rest of the touch once the finger has gone beyond
			// the slop from where it went down, even if it comes back.
			turned |= Math.hypot(event.getX() - downX, event.getY() - downY)
					> ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (turned)
				setProgress(progressAt(event.getX(), event.getY()));
			return true;
		case MotionEvent.ACTION_UP:
			// Only a touch that never turned counts as a tap; it then falls through, so the stop
			// call still comes.
			if (!turned && commucationCroller != null)
				commucationCroller.onClickBooster();
			// fall through
		case MotionEvent.ACTION_CANCEL:
			if (onCrollerChangeListener != null)
				onCrollerChangeListener.onStopTrackingTouch(this);
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/** The value under a point; the gap at the bottom snaps to the nearer end. */
	int progressAt(float x, float y) {
		// With y pointing down, atan2 gives degrees clockwise from three o'clock, in -180..180;
		// adding 720 before the remainder keeps along positive. E.g. a touch straight above gives
		// -90, so along is 135, which is 50 of max 100.
		double angle = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
		double along = (angle - START_ANGLE + 720) % 360;
		// Points in the gap, 270 to 360 along, are split at its middle, 315: 300 snaps to the end
		// and 330 to 0. A touch straight below gives exactly 315 and goes to the end.
		if (along > SWEEP)
			along = along > (360 + SWEEP) / 2 ? 0 : SWEEP;
		return (int) Math.round(along / SWEEP * max);
	}
}
