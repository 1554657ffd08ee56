/*
 * A horizontally scrolling strip whose inner LinearLayout holds one tab per page of an attached
 * ViewPager. Each tab is a FrameLayout with a title TextView at child 0 and a hidden badge
 * TextView at child 1. setViewPager registers this view as the pager's page change listener and
 * builds the tabs from the adapter's titles; tabs are rebuilt only in notifyDataSetChanged, which
 * setViewPager and setIndicatorMode call. Pager callbacks update mSelectedIndex and mPageOffset,
 * recolour the titles, centre the selected tab and then pass the event on to the optional outer
 * listener. onDraw paints dividers between tabs and the indicator line, sliding the line toward
 * the next tab by the page offset.
 */
package com.quatelin.baselibs.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager的标签栏: one tab per page with the page title, a red count (or dot) badge per tab and
 * a line under the selected tab; tapping a tab shows its page
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * WEIGHT: tabs share the width equally, else each is as wide as its title;
     * SAME: the line is as wide as the tab, else as wide as the title
     */
    public enum IndicatorMode {
        MODE_WEIGHT_NOEXPAND_SAME,
        MODE_NOWEIGHT_NOEXPAND_NOSAME
    }

    /**
     * Children are added in page order, so a child's index equals its page index everywhere in
     * this class.
     */
    private final LinearLayout mTabLayout;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    /**
     * Outer listener that gets every pager callback after this view has handled it.
     */
    private ViewPager.OnPageChangeListener mListener;
    private IndicatorMode mIndicatorMode = IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME;
    private int mSelectedIndex = 0;
    /**
     * Fraction from 0 to 1 of the way from mSelectedIndex's tab to the next one during a swipe.
     */
    private float mPageOffset = 0f;
    private int mIndicatorHeight;
    private int mDividerPadding;
    private int mTabPadding;
    private int mTextColorSelected = Color.BLACK;
    private int mTextColorUnselected = Color.GRAY;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the tab row to the strip's width, so weighted tabs share all of
        // it.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; clearing that flag lets the dividers and the
        // indicator line draw.
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        mIndicatorHeight = (int) (2 * density);
        mTabPadding = (int) (12 * density);
        mIndicatorPaint.setColor(Color.BLACK);
        // Dividers stay invisible until setDividerColor sets a visible colour; their width is 1
        // dp.
        mDividerPaint.setColor(Color.TRANSPARENT);
        mDividerPaint.setStrokeWidth(density);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        // The same pager again does nothing; a different pager first detaches this view from the
        // old one, so the old pager's events stop arriving.
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setIndicatorMode(IndicatorMode indicatorMode) {
        mIndicatorMode = indicatorMode;
        notifyDataSetChanged();
    }

    public void setIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerPaint.setColor(color);
        invalidate();
    }

    public void setDividerPadding(int padding) {
        mDividerPadding = padding;
        invalidate();
    }

    public void setTextColorSelected(int color) {
        mTextColorSelected = color;
        updateTitleColors();
    }

    public void setTitleUnselectedColor(int color) {
        mTextColorUnselected = color;
        updateTitleColors();
    }

    /**
     * 重建标签 (from the pager adapter's page titles)
     */
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        // Clearing first means that with no pager or adapter the strip is empty, and onDraw then
        // draws nothing.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        // In weight mode each tab gets width 0 and weight 1; otherwise it wraps its title plus the
        // tab padding.
        boolean weight = mIndicatorMode == IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME;
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            mTabLayout.addView(createTab(i, title == null ? "" : title),
                    weight ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                            : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Clamped to the last page index; for example 3 pages with current item 5 gives 2, and no
        // pages gives 0.
        mSelectedIndex = Math.min(mViewPager.getCurrentItem(), Math.max(0, adapter.getCount() - 1));
        updateTitleColors();
        requestLayout();
    }

    private View createTab(final int index, CharSequence title) {
        Context context = getContext();
        FrameLayout tab = new FrameLayout(context);
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        tab.addView(titleView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        final TextView hintView = new TextView(context);
        hintView.setTextColor(Color.WHITE);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        hintView.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(100);
        hintView.setBackground(bg);
        hintView.setVisibility(View.GONE);
        // Added second, so the badge is child 1, the index getHintView reads.
        tab.addView(hintView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        // the badge sits at the title's top end, beside its word
        titleView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The badge is laid out at the tab's start padding, so moving it by right minus
                // that padding puts its left edge on the title's right edge; for example padding
                // 36 and title right 150 give translation 114 and an edge at 150.
                hintView.setTranslationX(right - mTabPadding);
                hintView.setTranslationY(top);
            }
        });

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager != null) {
                    // When the page changes the pager calls onPageSelected, which recolours and
                    // scrolls the tabs.
                    mViewPager.setCurrentItem(index);
                }
            }
        });
        return tab;
    }

    /**
     * 标签View, 越界时返回null
     */
    public View getCurTabView(int index) {
        return index >= 0 && index < mTabLayout.getChildCount() ? mTabLayout.getChildAt(index) : null;
    }

    public TextView getTitleTextView(int index) {
        View tab = getCurTabView(index);
        // Relies on the child order from createTab, where index 0 is the title.
        return tab == null ? null : (TextView) ((FrameLayout) tab).getChildAt(0);
    }

    private TextView getHintView(int index) {
        View tab = getCurTabView(index);
        return tab == null ? null : (TextView) ((FrameLayout) tab).getChildAt(1);
    }

    /**
     * 标签角标
     * @param isShow 是否显示
     * @param showDigital 显示数字, 否则显示红点
     */
    public void updateTabDiginalHint(int index, boolean isShow, boolean showDigital, int count) {
        TextView hintView = getHintView(index);
        if (hintView == null) {
            return;
        }
        if (!isShow) {
            hintView.setVisibility(View.GONE);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        if (showDigital) {
            // Counts above 99 show as "99+", for example 150; a count of 7 shows "7".
            hintView.setText(count > 99 ? "99+" : String.valueOf(count));
            hintView.setMinWidth((int) (16 * density));
            hintView.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
            // Resetting the size to wrap content undoes a fixed size left by the dot branch or by
            // setTabDigitalSize.
            FrameLayout.LayoutParams wrapLp = (FrameLayout.LayoutParams) hintView.getLayoutParams();
            wrapLp.width = LayoutParams.WRAP_CONTENT;
            wrapLp.height = LayoutParams.WRAP_CONTENT;
            hintView.setLayoutParams(wrapLp);
        } else {
            // The dot is the empty red badge sized 8 dp square.
            hintView.setText("");
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) hintView.getLayoutParams();
            lp.width = (int) (8 * density);
            lp.height = (int) (8 * density);
            hintView.setLayoutParams(lp);
        }
        hintView.setVisibility(View.VISIBLE);
    }

    /**
     * 红点大小(px)
     */
    public void setTabDigitalSize(int index, int size) {
        TextView hintView = getHintView(index);
        if (hintView == null) {
            return;
        }
        // This size holds until updateTabDiginalHint is next called for the tab, which sets its
        // own size in either branch.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) hintView.getLayoutParams();
        lp.width = size;
        lp.height = size;
        hintView.setLayoutParams(lp);
    }

    private void updateTitleColors() {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            TextView title = getTitleTextView(i);
            if (title != null) {
                // Only mSelectedIndex's title gets the selected colour; all others get the
                // unselected colour.
                title.setTextColor(i == mSelectedIndex ? mTextColorSelected : mTextColorUnselected);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabLayout.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        // One divider fewer than tabs, at each tab's right edge except the last, inset by
        // mDividerPadding at top and bottom.
        for (int i = 0; i < count - 1; i++) {
            View tab = mTabLayout.getChildAt(i);
            canvas.drawLine(tab.getRight(), mDividerPadding, tab.getRight(), height - mDividerPadding, mDividerPaint);
        }
        View current = mTabLayout.getChildAt(mSelectedIndex);
        float left = lineLeft(current);
        float right = lineRight(current);
        // Example: tab 1 spans 100 to 200, tab 2 spans 200 to 260, offset 0.5: the line runs from
        // 150 to 230.
        if (mPageOffset > 0f && mSelectedIndex < count - 1) {
            View next = mTabLayout.getChildAt(mSelectedIndex + 1);
            left = left + (lineLeft(next) - left) * mPageOffset;
            right = right + (lineRight(next) - right) * mPageOffset;
        }
        // The line fills the bottom mIndicatorHeight pixels of the strip, 2 dp by default.
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mIndicatorPaint);
    }

    private float lineLeft(View tab) {
        // In weight mode the line spans the whole tab; otherwise the title's left is moved from
        // tab coordinates into row coordinates.
        if (mIndicatorMode == IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME) {
            return tab.getLeft();
        }
        View title = ((FrameLayout) tab).getChildAt(0);
        return tab.getLeft() + title.getLeft();
    }

    private float lineRight(View tab) {
        if (mIndicatorMode == IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME) {
            return tab.getRight();
        }
        View title = ((FrameLayout) tab).getChildAt(0);
        return tab.getLeft() + title.getRight();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe the pager reports the leftmost visible page as position, so the line is
        // drawn from that tab toward the next; title colours change only in onPageSelected.
        mSelectedIndex = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mSelectedIndex = position;
        mPageOffset = 0f;
        updateTitleColors();
        View tab = getCurTabView(position);
        if (tab != null) {
            // Scrolls so the selected tab's centre meets the strip's centre; for example tab left
            // 400, width 100 and strip width 300 give scroll x 300.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // No state of its own changes here; the event is only passed on.
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
