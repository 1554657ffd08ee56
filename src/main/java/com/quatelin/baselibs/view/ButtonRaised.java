/*
 * Builds a clickable button in code: a FrameLayout holds a centred horizontal row of an optional
 * icon and a single-line title, plus a hidden 24dp progress bar on top. The constructor sets
 * dp-based sizes, builds the children, then applies XML attributes through the same setters
 * callers use. A rounded grey GradientDrawable is the background unless one was already set.
 * setProgressVisible swaps the row for the spinner, and setEnabled dims the button to half opacity
 * when it is disabled.
 */
package com.quatelin.baselibs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatelin.baselibs.R;

/**
 * 圆角按钮: an optional icon and a title centred on a rounded background, and a progress
 * indicator that replaces them while busy. Attributes: raisedTitle, raisedTitleColor,
 * raisedTitleSize, raisedBackground (colour), raisedIcon.
 */
public class ButtonRaised extends FrameLayout {

    /**
     * 按站点给出按钮背景
     */
    public interface BgResFilter {
        /**
         * @return 背景drawable资源id
         */
        int getBgRes();
    }

    /**
     * Screen density, multiplied by dp values to get pixels.
     */
    protected float desity;
    /**
     * 图标与文字间距
     */
    protected int space;
    /**
     * 左右内边距
     */
    protected int padding_LR;
    protected ImageView icon;
    protected TextView title;
    protected ProgressBar progress;
    /**
     * Holds the icon and the title so that progress can hide both at once.
     */
    private LinearLayout mContentLayout;
    /**
     * The rounded colour drawable; it is null when the view started with another background and
     * setButtonBackground has not run yet.
     */
    private GradientDrawable mBackground;

    public ButtonRaised(Context context) {
        this(context, null);
    }

    public ButtonRaised(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonRaised(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        desity = context.getResources().getDisplayMetrics().density;
        // Must run before initViews, which reads space and padding_LR. An override runs during
        // this super constructor, before the subclass's own field initializers have been assigned.
        setDefaultValue();
        initViews(context);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonRaised);
            if (a.hasValue(R.styleable.ButtonRaised_raisedTitle)) {
                setButtonTitle(a.getString(R.styleable.ButtonRaised_raisedTitle));
            }
            if (a.hasValue(R.styleable.ButtonRaised_raisedTitleColor)) {
                setButtonTitleColor(a.getColor(R.styleable.ButtonRaised_raisedTitleColor, Color.WHITE));
            }
            if (a.hasValue(R.styleable.ButtonRaised_raisedTitleSize)) {
                // getDimension already returns pixels, so the size is set as PX to avoid scaling
                // it a second time.
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.ButtonRaised_raisedTitleSize, 0));
            }
            if (a.hasValue(R.styleable.ButtonRaised_raisedBackground)) {
                // Read as a colour; it replaces any background set in XML with the rounded
                // drawable.
                setButtonBackground(a.getColor(R.styleable.ButtonRaised_raisedBackground, Color.GRAY));
            }
            if (a.hasValue(R.styleable.ButtonRaised_raisedIcon)) {
                setIcon(a.getResourceId(R.styleable.ButtonRaised_raisedIcon, 0));
            }
            a.recycle();
        }
    }

    /**
     * 默认尺寸, 子类可改
     */
    protected void setDefaultValue() {
        space = (int) (desity * 8);
        padding_LR = (int) (desity * 8);
    }

    private void initViews(Context context) {
        setClickable(true);
        // A background from android:background or a style has already been set by the View
        // constructor, and it is kept.
        if (getBackground() == null) {
            mBackground = new GradientDrawable();
            mBackground.setCornerRadius(desity * 4);
            mBackground.setColor(Color.GRAY);
            setBackground(mBackground);
        }
        mContentLayout = new LinearLayout(context);
        mContentLayout.setOrientation(LinearLayout.HORIZONTAL);
        mContentLayout.setGravity(Gravity.CENTER);
        mContentLayout.setPadding(padding_LR, 0, padding_LR, 0);

        icon = new ImageView(context);
        icon.setVisibility(GONE);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The margin stays while the icon is GONE, but a GONE child's margin takes no space in a
        // LinearLayout, so the title stays centred.
        iconParams.rightMargin = space;
        mContentLayout.addView(icon, iconParams);

        title = new TextView(context);
        // The framework title id lets outside code find this TextView with findViewById.
        title.setId(android.R.id.title);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        mContentLayout.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mContentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(GONE);
        int size = (int) (desity * 24);
        addView(progress, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void setButtonTitle(String text) {
        title.setText(text);
    }

    public void setButtonTitleColor(int color) {
        title.setTextColor(color);
    }

    /**
     * 背景颜色
     */
    public void setButtonBackground(int color) {
        if (mBackground == null) {
            mBackground = new GradientDrawable();
            mBackground.setCornerRadius(desity * 4);
        }
        mBackground.setColor(color);
        // Set again on every call, so this also replaces a drawable set through setBgDrawableRes.
        setBackground(mBackground);
    }

    /**
     * 背景drawable
     */
    public void setBgDrawableRes(int resId) {
        // mBackground is left as it was, so a later setButtonBackground brings back the rounded
        // colour drawable.
        setBackgroundResource(resId);
    }

    public void setBgResFilter(BgResFilter filter) {
        if (filter != null) {
            setBgDrawableRes(filter.getBgRes());
        }
    }

    /**
     * 图标, 0为不显示
     */
    public void setIcon(int resId) {
        // 0 hides the icon; the last image stays set but takes no space.
        if (resId == 0) {
            icon.setVisibility(GONE);
        } else {
            icon.setImageResource(resId);
            icon.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示进度时隐藏图标和文字
     */
    public void setProgressVisible(boolean visible) {
        progress.setVisibility(visible ? VISIBLE : GONE);
        // INVISIBLE rather than GONE keeps the row's size, so a wrap_content button doesn't shrink
        // while the spinner shows.
        mContentLayout.setVisibility(visible ? INVISIBLE : VISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}
