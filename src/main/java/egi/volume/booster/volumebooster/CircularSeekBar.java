/*
 * Holds an int progress in 0..max and draws it as an arc clockwise from twelve o'clock. Each touch
 * point's angle maps straight to a value, with no drag threshold. Every change, whether from
 * setProgress or from touch, goes through changeProgress, which redraws and tells the listener
 * only when the value differs.
 */
package egi.volume.booster.volumebooster;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round knob whose value runs clockwise from the top, set by touching or dragging round it.
 */
public class CircularSeekBar extends View {

	public interface OnCircularSeekBarChangeListener {
		void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(CircularSeekBar seekBar);

		void onStopTrackingTouch(CircularSeekBar seekBar);
	}

	private int max = 100, progress;
	private OnCircularSeekBarChangeListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircularSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	/** Tells the listener (not from the user) only when the value changes. */
	public void setProgress(int progress) {
		changeProgress(progress, false);
	}

	public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
		this.listener = listener;
	}

	private void changeProgress(int newProgress, boolean fromUser) {
		if (newProgress == progress)
			return;
		progress = newProgress;
		invalidate();
		if (listener != null)
			listener.onProgressChanged(this, progress, fromUser);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The ring uses 85% of the smaller half-side, so the stroke, 15% of the radius, stays
		// inside the view.
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.85f;
		oval.set(cx - r, cy - r, cx + r, cy + r);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(r * 0.15f);
		paint.setColor(Color.DKGRAY);
		canvas.drawCircle(cx, cy, r, paint);
		paint.setColor(Color.rgb(255, 216, 142));
		// A start of -90 is twelve o'clock; e.g. progress 25 of 100 sweeps 90 degrees, to three
		// o'clock.
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		// A touch down also sets the value at once, so a tap jumps the knob to that point.
		case MotionEvent.ACTION_DOWN:
			if (listener != null)
				listener.onStartTrackingTouch(this);
			// fall through
		case MotionEvent.ACTION_MOVE:
			// atan2 of the x offset over the upward y offset gives degrees clockwise from the top,
			// in -180..180; adding 360 and taking the remainder brings this into 0..360. E.g. a
			// touch left of centre gives -90, so 270, which is 75 of max 100.
			double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f,
					getHeight() / 2f - event.getY()));
			changeProgress((int) Math.round((angle + 360) % 360 / 360 * max), true);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (listener != null)
				listener.onStopTrackingTouch(this);
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
