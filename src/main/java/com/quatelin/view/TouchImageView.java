/*
 * Shows an image whose position and size are driven entirely by its own matrix: pinch gestures
 * scale it between 1x and 4x around the fingers' focus, and one-finger drags pan it only while
 * zoomed in. scale tracks zoom relative to the fitted size, and Reset recomputes the centred fit,
 * with scale back to 1, whenever the view size or the drawable changes.
 */
package com.quatelin.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的图片，Reset恢复为居中适应大小
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private Matrix matrix = new Matrix();
	/**
	 * Zoom relative to the fitted image, kept within 1 to MAX_SCALE so the image never shrinks
	 * below its fitted size.
	 */
	private float scale = 1f;
	private float lastX;
	private float lastY;
	private ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// Clamp the target zoom, then derive the factor that actually applies: at scale
				// 3.5 a gesture factor of 2 is capped at 4, so the applied factor is 4 / 3.5,
				// about 1.14.
				float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
				factor = newScale / scale;
				scale = newScale;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees each event first so isInProgress is current for the move handling
		// below.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Panning is off at fitted size and during a pinch; lastX and lastY still update
				// so the next drag starts without a jump.
				if (scale > 1f && !scaleDetector.isInProgress()) {
					matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
					setImageMatrix(matrix);
				}
				lastX = event.getX();
				lastY = event.getY();
				break;
		}
		// Consuming every event keeps the following move events coming to this view.
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Reset();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The superclass constructor can call this before field initialisers run, while matrix is
		// still null.
		if (matrix != null) {
			Reset();
		}
	}

	/**
	 * 恢复为居中、完整显示
	 */
	public void Reset() {
		Drawable drawable = getDrawable();
		scale = 1f;
		matrix.reset();
		// Without a laid-out size or a drawable with a known size, the matrix stays at identity.
		if (drawable != null && getWidth() > 0 && getHeight() > 0
				&& drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			// Example: a 1000x500 image in a 500x500 view gives fit 0.5, a 500x250 image shifted
			// 125 px down to centre it.
			float fit = Math.min((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
			matrix.postScale(fit, fit);
			matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * fit) / 2f, (getHeight() - drawable.getIntrinsicHeight() * fit) / 2f);
		}
		setImageMatrix(matrix);
	}
}
