/*
 * A single row of a say-hi filter popup: an icon, a name and a check mark inside an inflated
 * layout. Selection is shown by the check mark's visibility plus a background on the inflated
 * root, either a solid colour or a drawable depending on the caller.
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

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.quatelin.dating.R;

public class SayHiFilterItemView extends FrameLayout {

    /**
     * Kept because every background call targets the inflated root, not this FrameLayout.
     */
    private View rootView;
    private LinearLayout containerLayout;
    private ImageView iconView;
    private TextView nameView;
    private ImageView selectIcon;

    public SayHiFilterItemView(@NonNull Context context) {
        this(context, null);
    }

    public SayHiFilterItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SayHiFilterItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.item_say_hi_filter, this, false);

        containerLayout = rootView.findViewById(R.id.ll_item);
        iconView = rootView.findViewById(R.id.iv_icon);
        nameView = rootView.findViewById(R.id.tv_name);
        selectIcon = rootView.findViewById(R.id.iv_select);

        addView(rootView);
    }

    /**
     * Always uses the solid-colour background path.
     */
    public void setSelectState(boolean isSelect) {
        updateSelection(isSelect, false);
    }

    /**
     * isTopBg chooses between drawables and solid colours: (true, false) shows the check and a
     * color_e4e4e4 background, while (false, true) hides the check and uses
     * bg_sayhi_pop_select_un.
     */
    public void updateSelection(boolean isSelect, boolean isTopBg) {
        selectIcon.setVisibility(isSelect?VISIBLE:GONE);

        if(isTopBg) {
            rootView.setBackgroundResource(isSelect ? R.drawable.bg_sayhi_pop_select : R.drawable.bg_sayhi_pop_select_un);
        }else{
            rootView.setBackgroundColor(ContextCompat.getColor(getContext(), isSelect ? R.color.color_e4e4e4 : R.color.white));
        }
    }

    /**
     * Overwrites whatever background updateSelection set; a later updateSelection call overwrites
     * this in turn.
     */
    public void setNormalBackground() {
        rootView.setBackgroundResource(R.drawable.bg_sayhi_pop_select_un);
    }

    /**
     * Like setNormalBackground but with the top-row drawable; the check mark's visibility is left
     * unchanged.
     */
    public void setTopBackground() {
        rootView.setBackgroundResource(R.drawable.bg_sayhi_pop_select_un_top);
    }

    public void setIcon(@DrawableRes int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * Applied to the inner container, so the row can still grow wider than this.
     */
    public void setMinWidth(int minWidth) {
        containerLayout.setMinimumWidth(minWidth);
    }

    public void setName(@StringRes int resId){
        nameView.setText(resId);
    }

    /**
     * The single-argument setTextSize treats the value as scaled pixels (sp).
     */
    public void setNameTextSize(float textSize) {
        nameView.setTextSize(textSize);
    }
}
