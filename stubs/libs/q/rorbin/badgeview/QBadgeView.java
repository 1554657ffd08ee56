// Stand-in for the q.rorbin BadgeView library's badge view (no registry serves the library).
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A pill over its target view: a number above 0, a text, or a dot for an empty text; hidden at 0.
 * bindTarget draws it in the overlay of the target's parent (once the target has one), placed by gravity and
 * offset on the target's bounds.
 */
public class QBadgeView extends TextView implements Badge {
	private final GradientDrawable shape = new GradientDrawable();
	private int number;
	private String text;
	private int gravity = Gravity.END | Gravity.TOP;
	private int offsetX;
	private int offsetY;
	private int padding;
	private View target;
	private ViewGroup host;
	private final OnAttachStateChangeListener attachListener = new OnAttachStateChangeListener() {
		@Override
		public void onViewAttachedToWindow(View v) {
			v.removeOnAttachStateChangeListener(this);
			attach();
		}

		@Override
		public void onViewDetachedFromWindow(View v) {
		}
	};
	private final OnLayoutChangeListener layoutListener = new OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
			place();
		}
	};

	public QBadgeView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		shape.setColor(0xFFE84E40);
		shape.setCornerRadius(1000);
		setBackground(shape);
		padding = dp(4);
		setVisibility(GONE);
	}

	@Override
	public Badge bindTarget(View target) {
		if (this.target != null) {
			this.target.removeOnLayoutChangeListener(layoutListener);
			this.target.removeOnAttachStateChangeListener(attachListener);
		}
		if (host != null) {
			host.getOverlay().remove(this);
			host = null;
		}
		this.target = target;
		target.addOnLayoutChangeListener(layoutListener);
		if (target.getParent() instanceof ViewGroup) {
			attach();
		} else {
			target.addOnAttachStateChangeListener(attachListener);
		}
		return this;
	}

	private void attach() {
		host = (ViewGroup) target.getParent();
		// a host that skips its own drawing would leave its overlay undrawn in software drawing
		host.setWillNotDraw(false);
		// The badge is drawn in the parent's overlay and the target stays where it is, unlike the
		// library, which moves the target into a container view of its own inside the parent.
		host.getOverlay().add(this);
		place();
	}

	@Override
	public Badge setBadgeNumber(int number) {
		this.number = number;
		text = null;
		refresh();
		return this;
	}

	@Override
	public int getBadgeNumber() {
		return number;
	}

	@Override
	public Badge setBadgeText(String text) {
		this.text = text;
		refresh();
		return this;
	}

	@Override
	public Badge setBadgeGravity(int gravity) {
		this.gravity = gravity;
		place();
		return this;
	}

	@Override
	public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
		this.offsetX = isDpValue ? dp(offsetX) : (int) offsetX;
		this.offsetY = isDpValue ? dp(offsetY) : (int) offsetY;
		place();
		return this;
	}

	@Override
	public Badge setBadgePadding(float padding, boolean isDpValue) {
		this.padding = isDpValue ? dp(padding) : (int) padding;
		refresh();
		return this;
	}

	@Override
	public Badge setBadgeTextSize(float size, boolean isSpValue) {
		setTextSize(isSpValue ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX, size);
		refresh();
		return this;
	}

	@Override
	public Badge setBadgeBackgroundColor(int color) {
		shape.setColor(color);
		setBackground(shape);
		return this;
	}

	@Override
	public Badge setShowShadow(boolean showShadow) {
		setElevation(showShadow ? dp(2) : 0);
		return this;
	}

	private void refresh() {
		if (text != null && text.isEmpty()) {
			// an empty text is a dot
			setText("");
			int size = dp(8);
			setPadding(0, 0, 0, 0);
			setMinWidth(size);
			setMinHeight(size);
			setMinimumWidth(size);
			setMinimumHeight(size);
			setVisibility(VISIBLE);
			place();
			return;
		}
		setPadding(padding, 0, padding, 0);
		int min = Math.round(getTextSize()) + padding;
		setMinWidth(min);
		setMinHeight(min);
		setMinimumWidth(min);
		setMinimumHeight(min);
		if (text != null) {
			setText(text);
			setVisibility(VISIBLE);
		} else {
			setText(String.valueOf(number));
			// A negative number hides the badge here, and every number is shown in full, unlike
			// the library, which draws a dot for a negative number and shows 99+ above 99 outside
			// exact mode.
			setVisibility(number > 0 ? VISIBLE : GONE);
		}
		place();
	}

	private void place() {
		if (target == null) {
			return;
		}
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		int left;
		switch (Gravity.getAbsoluteGravity(gravity, target.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) {
			case Gravity.LEFT:
				left = target.getLeft() + offsetX;
				break;
			case Gravity.CENTER_HORIZONTAL:
				left = target.getLeft() + (target.getWidth() - w) / 2;
				break;
			default:
				left = target.getRight() - w - offsetX;
		}
		int top;
		switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
			case Gravity.BOTTOM:
				top = target.getBottom() - h - offsetY;
				break;
			case Gravity.CENTER_VERTICAL:
				top = target.getTop() + (target.getHeight() - h) / 2;
				break;
			default:
				top = target.getTop() + offsetY;
		}
		layout(left, top, left + w, top + h);
		invalidate();
	}

	private int dp(float value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}
}
