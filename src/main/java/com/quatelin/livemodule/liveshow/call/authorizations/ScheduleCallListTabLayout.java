/*
 * A two-tab switcher that inflates a layout holding a left and a right text view, marks one of
 * them selected and bold, and reports taps to an optional listener. A tap goes through onClick,
 * which calls setTabType to store the type and restyle both tabs, and then notifies the listener.
 * selectTab fakes a tap with performClick, so choosing a tab from code also notifies the listener.
 * Calling setTabType directly changes only the stored type and the styling.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.livemodule.R;

public class ScheduleCallListTabLayout extends FrameLayout implements View.OnClickListener {

    public enum TabType {
        LEFT,
        RIGHT
    }

    private TextView leftTab;
    private TextView rightTab;

    /**
     * Null until setTabType runs or a tab is tapped, so getTabType returns null before the first
     * selection.
     */
    private TabType tabType;

    public interface OnTabSelectListener {
        void onTabSelect(TabType tabType);
    }

    private OnTabSelectListener onTabSelectListener;

    public ScheduleCallListTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public ScheduleCallListTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScheduleCallListTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Both tabs are restyled on every call, so exactly one is selected and bold; a null type
     * leaves both unselected and plain.
     */
    private void updateTabState(TabType type) {
        leftTab.setSelected(type == TabType.LEFT);
        TextViewUtil.setTextBold(leftTab, type == TabType.LEFT);
        rightTab.setSelected(type == TabType.RIGHT);
        TextViewUtil.setTextBold(rightTab, type == TabType.RIGHT);
    }

    private void initViews(Context context) {
        // Inflated with attachToRoot false and added by addView below, so the inflated root
        // becomes this FrameLayout's only child.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_schedule_call_list_tab, this, false);
        leftTab = root.findViewById(R.id.tv_left);
        rightTab  = root.findViewById(R.id.tv_right);

        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);

        addView(root);
    }

    /**
     * Routing through performClick makes onClick fire the listener. Any value other than LEFT,
     * including null, selects the right tab.
     */
    public void selectTab(TabType tabType){
        if(tabType == TabType.LEFT){
            leftTab.performClick();
        }else{
            rightTab.performClick();
        }
    }

    public TabType getTabType() {
        return tabType;
    }

    @Override
    public void onClick(View v) {
        // Only the two tab views register this listener, so one of the two branches always matches
        // before the listener receives the new type.
        int vid = v.getId();
        if(vid == R.id.tv_left){
            setTabType(TabType.LEFT);
        }else if(vid == R.id.tv_right){
            setTabType(TabType.RIGHT);
        }

        if(onTabSelectListener != null){
            onTabSelectListener.onTabSelect(tabType);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    public void setTabLeftText(String leftString){
        this.leftTab.setText(leftString);
    }

    public void setTabRightText(String rightString){
        this.rightTab.setText(rightString);
    }

    /**
     * Does not notify the listener; use selectTab when observers must hear about the change.
     */
    public void setTabType(TabType tabType) {
        this.tabType = tabType;
        updateTabState(tabType);
    }
}
