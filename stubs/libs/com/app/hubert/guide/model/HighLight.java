// Stand-in for the NewbieGuide library's highlight (no registry serves the library): a view cut out of the guide's background.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {
	public enum Shape {
		CIRCLE,
		ROUND_RECTANGLE
	}

	final View view;
	final Shape shape;
	final int round;
	final int padding;
	final HighlightOptions options;

	HighLight(View view, Shape shape, int round, int padding, HighlightOptions options) {
		this.view = view;
		this.shape = shape;
		this.round = round;
		this.padding = padding;
		this.options = options;
	}

	/**
	 * The view's bounds in the coordinates of the given layer, grown by the padding.
	 */
	public RectF getRectF(View layer) {
		int[] target = new int[2];
		int[] origin = new int[2];
		view.getLocationInWindow(target);
		layer.getLocationInWindow(origin);
		float left = target[0] - origin[0];
		float top = target[1] - origin[1];
		return new RectF(left - padding, top - padding, left + view.getWidth() + padding, top + view.getHeight() + padding);
	}

	public Shape getShape() {
		return shape;
	}

	public int getRound() {
		return round;
	}

	public HighlightOptions getOptions() {
		return options;
	}
}
