/*
 * A two-tab selector that inflates a theme tab and a love-word tab, remembers which one was
 * picked, and tells a listener. A click on either tab goes through onClick, which records the tab,
 * restyles both tabs when switching is enabled, and then calls the matching listener method.
 * setTabSelect follows the same path from code by calling performClick on a tab. Because
 * currentTab starts as NONE, both tabs are drawn unselected until the first click.
 */
package com.quatelin.dating.sayhi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quatelin.dating.R;

public class SayHiEditTabLayout extends FrameLayout implements View.OnClickListener {

    private OnTabChangeListener tabChangeListener;
    /**
     * Starts as NONE, so the two update calls in initView both pass false.
     */
    private Tab currentTab = Tab.NONE;
    /**
     * Set to true at the end of initView.
     */
    private boolean switchEnabled;

    //主题
    private LinearLayout themeLayout;
    private ImageView themeIcon;
    private TextView themeText;

    //爱情宣言
    private LinearLayout wordLayout;
    private ImageView wordIcon;
    private TextView wordText;


    public SayHiEditTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public SayHiEditTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SayHiEditTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without attaching, then added as this view's only child at the end of initView;
        // findViewById works on the detached root.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_say_hi_edit_tab, this, false);
        themeLayout = rootView.findViewById(R.id.ll_theme);
        themeIcon = rootView.findViewById(R.id.iv_theme);
        themeText = rootView.findViewById(R.id.tv_theme);
        wordLayout = rootView.findViewById(R.id.ll_word);
        wordIcon = rootView.findViewById(R.id.iv_word);
        wordText = rootView.findViewById(R.id.tv_word);

        themeLayout.setOnClickListener(this);
        wordLayout.setOnClickListener(this);

        // The selected look is derived from currentTab rather than hard-coded, so both tabs get an
        // explicit normal style at construction.
        updateThemeTab(currentTab == Tab.THEME);
        updateWordTab(currentTab == Tab.LOVE_WORD);

        setSwitchEnabled(true);

        addView(rootView);
    }

    // When disabled, clicks still report the tab but do not change its look
    public void setSwitchEnabled(boolean enable) {
        this.switchEnabled = enable;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_theme) {
            // currentTab is updated even when switching is disabled, so it can disagree with which
            // tab looks selected.
            currentTab = Tab.THEME;
            if (switchEnabled) {
                updateThemeTab(true);
                updateWordTab(false);
            }
            if (tabChangeListener != null) {
                tabChangeListener.onTabTheme();
            }

        } else if (id == R.id.ll_word) {
            currentTab = Tab.LOVE_WORD;
            if (switchEnabled) {
                updateThemeTab(false);
                updateWordTab(true);
            }
            if (tabChangeListener != null) {
                tabChangeListener.onTabWord();
            }
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    /**
     * Because this goes through performClick, the listener is notified exactly as for a user tap;
     * NONE matches neither branch and changes nothing.
     */
    public void setTabSelect(Tab tab) {
        if (tab == Tab.THEME) {
            themeLayout.performClick();
        } else if (tab == Tab.LOVE_WORD) {
            wordLayout.performClick();
        }
    }

    /**
     * Swaps background, icon and text colour together so the three never show mixed states.
     */
    private void updateThemeTab(boolean isSelected) {
        themeLayout.setBackgroundResource(isSelected ? R.drawable.bg_sayhi_edit_tab_select : R.drawable.bg_sayhi_edit_tab_normal);
        themeIcon.setImageResource(isSelected ? R.drawable.ic_sayhi_edit_img_select : R.drawable.ic_sayhi_edit_img_normal);
        themeText.setTextColor(ContextCompat.getColor(getContext(), isSelected ? R.color.color_FF6600 : R.color.color_999999));

    }

    private void updateWordTab(boolean isSelected) {
        wordLayout.setBackgroundResource(isSelected ? R.drawable.bg_sayhi_edit_tab_select : R.drawable.bg_sayhi_edit_tab_normal);
        wordIcon.setImageResource(isSelected ? R.drawable.ic_sayhi_edit_love_word_select : R.drawable.ic_sayhi_edit_love_word_normal);
        wordText.setTextColor(ContextCompat.getColor(getContext(), isSelected ? R.color.color_FF6600 : R.color.color_999999));
    }


    /**
     * Exactly one method is called per tab click; there is no callback for NONE.
     */
    public interface OnTabChangeListener {
        void onTabTheme();

        void onTabWord();
    }

    public enum Tab {
        NONE, THEME, LOVE_WORD
    }
}
