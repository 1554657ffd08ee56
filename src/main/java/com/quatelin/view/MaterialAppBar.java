/*
 * Builds a horizontal bar in three parts: a left button row, a weighted title container holding a
 * TextView, and a right button row. Buttons are FrameLayouts made by createButtonFrame, and all of
 * them route through one click listener that forwards to onButtonClickListener, so that listener
 * tells buttons apart by view id. Icon buttons carry an icon child with android.R.id.icon and a
 * hidden badge child with android.R.id.icon2. The by-id setters look these up after getButtonById
 * finds the button.
 */
package com.quatelin.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.dating.R;

/**
 * 标题栏：左侧按钮、标题(或自定义标题View)、右侧按钮；按钮点击统一回调setOnButtonClickListener
 */
public class MaterialAppBar extends LinearLayout {

	public static final int TOUCH_FEEDBACK_HOLO_LIGHT = R.drawable.touch_feedback_holo_light;
	public static final int TOUCH_FEEDBACK_HOLO_DARK = R.drawable.touch_feedback_holo_dark;

	/**
	 * Field initializers run after the LinearLayout constructor, so getResources is available here
	 * and density is set before the constructor body uses it.
	 */
	private float density = getResources().getDisplayMetrics().density;
	private LinearLayout leftButtons;
	private LinearLayout rightButtons;
	private FrameLayout titleContainer;
	private TextView titleView;
	private int touchFeedback = TOUCH_FEEDBACK_HOLO_DARK;
	private View.OnClickListener onButtonClickListener;
	/**
	 * Reads onButtonClickListener at click time, so setting the listener after buttons exist still
	 * takes effect.
	 */
	private View.OnClickListener buttonClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (onButtonClickListener != null) {
				onButtonClickListener.onClick(v);
			}
		}
	};

	public MaterialAppBar(Context context) {
		this(context, null);
	}

	public MaterialAppBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		leftButtons = new LinearLayout(context);
		rightButtons = new LinearLayout(context);
		titleContainer = new FrameLayout(context);
		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		titleView.setTextColor(getResources().getColor(R.color.white));
		titleView.setSingleLine(true);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
		titleContainer.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(leftButtons, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Zero width with weight 1 lets the title take whatever space the two button rows leave.
		addView(titleContainer, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		addView(rightButtons, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setOnButtonClickListener(View.OnClickListener listener) {
		this.onButtonClickListener = listener;
	}

	public void setOnTitleClick(View.OnClickListener listener) {
		titleContainer.setOnClickListener(listener);
	}

	/**
	 * 按钮点击效果的背景，已添加的按钮一起更换
	 */
	public void setTouchFeedback(int resId) {
		// Stored for buttons created later; the loop updates buttons that already exist.
		touchFeedback = resId;
		for (ViewGroup group : new ViewGroup[]{leftButtons, rightButtons}) {
			for (int i = 0; i < group.getChildCount(); i++) {
				group.getChildAt(i).setBackgroundResource(resId);
			}
		}
	}

	/**
	 * 已有同id的按钮时替换它
	 */
	public void addButtonToLeft(int id, String description, int iconRes) {
		// indexOfChild returns -1 when no button has that id, and addView at -1 appends. A new id
		// therefore goes to the end, while an existing id keeps its slot.
		int index = leftButtons.indexOfChild(leftButtons.findViewById(id));
		if (index >= 0) {
			leftButtons.removeViewAt(index);
		}
		leftButtons.addView(createIconButton(id, description, iconRes), index);
	}

	public void addButtonToRight(int id, String description, int iconRes) {
		// No replacement happens here, so the same id can appear twice, and getButtonById then
		// returns the first match.
		rightButtons.addView(createIconButton(id, description, iconRes));
	}

	/**
	 * 文字按钮，textSize单位sp
	 */
	public void addButtonToRight(int id, String description, String text, int textSize, int textColor) {
		// Text buttons have no icon or badge child, so setButtonIconById and the badge methods do
		// nothing for them.
		FrameLayout button = createButtonFrame(id, description);
		TextView textView = new TextView(getContext());
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		textView.setTextColor(textColor);
		textView.setGravity(Gravity.CENTER);
		button.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		rightButtons.addView(button);
	}

	private FrameLayout createButtonFrame(int id, String description) {
		FrameLayout button = new FrameLayout(getContext());
		button.setId(id);
		button.setContentDescription(description);
		button.setMinimumWidth((int) (48 * density));
		button.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
		button.setBackgroundResource(touchFeedback);
		button.setOnClickListener(buttonClick);
		// The layout params are set here so that a plain addView keeps the full-height, wrap-width
		// size.
		button.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return button;
	}

	private FrameLayout createIconButton(int id, String description, int iconRes) {
		FrameLayout button = createButtonFrame(id, description);
		ImageView icon = new ImageView(getContext());
		icon.setId(android.R.id.icon);
		icon.setImageResource(iconRes);
		button.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		ImageView badge = new ImageView(getContext());
		badge.setId(android.R.id.icon2);
		badge.setVisibility(View.GONE);
		int badgeSize = (int) (10 * density);
		FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(badgeSize, badgeSize, Gravity.TOP | Gravity.RIGHT);
		badgeParams.topMargin = (int) (12 * density);
		button.addView(badge, badgeParams);
		return button;
	}

	public View getButtonById(int id) {
		View button = leftButtons.findViewById(id);
		// Left buttons are searched first, so an id used on both sides resolves to the left one.
		return button != null ? button : rightButtons.findViewById(id);
	}

	public void setButtonIconById(int id, int iconRes) {
		View button = getButtonById(id);
		if (button != null) {
			ImageView icon = (ImageView) button.findViewById(android.R.id.icon);
			if (icon != null) {
				icon.setImageResource(iconRes);
			}
		}
	}

	public void changeIconById(int id, int iconRes) {
		setButtonIconById(id, iconRes);
	}

	/**
	 * 按钮右上角显示小红点
	 */
	public void pushBadgeDrawableById(int id, int drawableRes) {
		View button = getButtonById(id);
		// Shows the badge with the given drawable; cancelBadgeById hides it again but keeps the
		// drawable.
		if (button != null) {
			ImageView badge = (ImageView) button.findViewById(android.R.id.icon2);
			if (badge != null) {
				badge.setImageResource(drawableRes);
				badge.setVisibility(View.VISIBLE);
			}
		}
	}

	public void cancelBadgeById(int id) {
		View button = getButtonById(id);
		if (button != null) {
			View badge = button.findViewById(android.R.id.icon2);
			if (badge != null) {
				badge.setVisibility(View.GONE);
			}
		}
	}

	public TextView getTitileView() {
		return titleView;
	}

	/**
	 * color为-1时保持原颜色
	 */
	public void setTitle(String title, int color) {
		titleView.setText(title);
		// Opaque white, 0xFFFFFFFF as an int, equals -1, so passing white also leaves the current
		// color unchanged.
		if (color != -1) {
			titleView.setTextColor(color);
		}
	}

	/**
	 * 标题右侧带下拉图标
	 */
	public void setTitle(String title, int color, Drawable expandDrawable, boolean showExpand) {
		setTitle(title, color);
		titleView.setCompoundDrawablePadding((int) (4 * density));
		// With showExpand false the right drawable is cleared, so this call also removes an arrow
		// set earlier.
		titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, showExpand ? expandDrawable : null, null);
	}

	public void setCustomTitle(View view) {
		// Removes titleView from the container; setTitle still updates titleView, but it is no
		// longer shown.
		titleContainer.removeAllViews();
		titleContainer.addView(view);
	}

	public void setCustomTitle(View view, ViewGroup.LayoutParams params) {
		titleContainer.removeAllViews();
		titleContainer.addView(view, params);
	}

	public void setAppbarBackgroundColor(int color) {
		setBackgroundColor(color);
	}

	public void setAppbarBackgroundDrawable(Drawable drawable) {
		setBackground(drawable);
	}
}
