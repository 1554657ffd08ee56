// Stand-in for the NewbieGuide library's guide controller (no registry serves the library): lays the pages one by one over the screen.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

/**
 * Shows a guide once per label (the count is kept in the "NewbieGuide" preferences) unless it is
 * always shown, calls onShowed, goes through its pages and calls onRemoved at the end.
 */
public class Controller {
	private static final String PREFS_NAME = "NewbieGuide";

	private final Builder builder;
	private final Activity activity;
	private ViewGroup parent;
	private GuideLayout current;
	private int index;

	Controller(Builder builder) {
		this.builder = builder;
		this.activity = builder.getActivity();
	}

	void show() {
		if (builder.pages.isEmpty()) {
			return;
		}
		// A missing label falls back to the activity's class name in this stub, so guides of one
		// activity class share one count. The NewbieGuide library instead throws when no label is
		// set.
		final String label = builder.label != null ? builder.label : activity.getClass().getName();
		final SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		final int shown = prefs.getInt(label, 0);
		if (!builder.alwaysShow && shown >= 1) {
			return;
		}
		parent = builder.anchor instanceof FrameLayout ? (ViewGroup) builder.anchor
				: (ViewGroup) activity.findViewById(android.R.id.content);
		parent.post(new Runnable() {
			@Override
			public void run() {
				index = 0;
				showPage(builder.pages.get(0));
				if (builder.onGuideChangedListener != null) {
					builder.onGuideChangedListener.onShowed(Controller.this);
				}
				prefs.edit().putInt(label, shown + 1).apply();
			}
		});
	}

	private void showPage(GuidePage page) {
		current = new GuideLayout(activity, page, this);
		parent.addView(current, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void next() {
		if (index + 1 < builder.pages.size()) {
			parent.removeView(current);
			index++;
			showPage(builder.pages.get(index));
		} else {
			remove();
		}
	}

	/**
	 * Removes the guide.
	 */
	public void remove() {
		if (current == null) {
			return;
		}
		parent.removeView(current);
		current = null;
		if (builder.onGuideChangedListener != null) {
			builder.onGuideChangedListener.onRemoved(this);
		}
	}

	private static class GuideLayout extends FrameLayout {
		private final GuidePage page;
		private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		GuideLayout(Context context, GuidePage page, final Controller controller) {
			super(context);
			this.page = page;
			setWillNotDraw(false);
			setLayerType(LAYER_TYPE_SOFTWARE, null);
			clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			OnClickListener toNext = new OnClickListener() {
				@Override
				public void onClick(View v) {
					controller.next();
				}
			};
			setClickable(true);
			if (page.isEverywhereCancelable()) {
				setOnClickListener(toNext);
			}
			if (page.getLayoutRes() != 0) {
				View view = LayoutInflater.from(context).inflate(page.getLayoutRes(), this, false);
				addView(view);
				for (int id : page.getClickToDismissIds()) {
					View button = view.findViewById(id);
					if (button != null) {
						button.setOnClickListener(toNext);
					}
				}
				if (page.getOnLayoutInflatedListener() != null) {
					page.getOnLayoutInflatedListener().onLayoutInflated(view, controller);
				}
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(page.getBackgroundColor());
			for (HighLight highLight : page.getHighLights()) {
				RectF rect = highLight.getRectF(this);
				if (highLight.getShape() == HighLight.Shape.CIRCLE) {
					canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, clearPaint);
				} else {
					canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), clearPaint);
				}
				if (highLight.getOptions() != null && highLight.getOptions().onHighlightDrewListener != null) {
					highLight.getOptions().onHighlightDrewListener.onHighlightDrew(canvas, rect);
				}
			}
		}
	}
}
