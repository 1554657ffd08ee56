/*
 * Base for a tab page that holds two child fragments in one container and switches between them
 * with a ScheduleCallListTabLayout. onCreateView inflates the layout and calls initView, which
 * finds the tab layout and hooks tab selection to showing one child and hiding the other. After
 * the activity is created, initData clears unexpected children, adds both children and selects the
 * left tab. Subclasses supply the children through createLeftFragment and createRightFragment,
 * which are called many times and must return the same instance each time.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quatelin.baselibs.util.FragmentUtils;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragment;

/**
 * tabLayout 切换控制
 */
public abstract class ScheduledCallTabBaseFragment extends BaseFragment {

    /**
     * Null until initView runs, so the tab helpers below need onCreateView to have happened first.
     */
    protected ScheduleCallListTabLayout tabLayout;

    protected void setTabType(ScheduleCallListTabLayout.TabType tabType){
        this.tabLayout.selectTab(tabType);
    }

    protected ScheduleCallListTabLayout.TabType getTabType(){
        return this.tabLayout.getTabType();
    }

    protected void setLeftText(String text){
        this.tabLayout.setTabLeftText(text);
    }

    protected void setRightText(String text){
        this.tabLayout.setTabRightText(text);
    }

    /**
     * Called from initData and on every tab selection; both the removal check and the show/hide
     * depend on getting the same instance back each call.
     */
    abstract protected Fragment createRightFragment();
    abstract protected Fragment createLeftFragment();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_schedule_call_tab_base, container, false);

        // initView runs before the view is returned, so tabLayout is set before onActivityCreated
        // triggers initData.
        initView(v);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Children are added only once the activity exists, after the view and tab layout are
        // ready.
        initData();
    }

    protected void initData(){

        //添加fragment
        FragmentManager childFragmentManager = getChildFragmentManager();
        // Both children go into the same container, fl_content. Which one is visible is decided by
        // hideShowFragment.
        // Children restored with the saved state give way to the ones the create methods return.
        for (Fragment child : childFragmentManager.getFragments()) {
            // The check is by reference, so any child that is not the exact instance the create
            // methods return is removed.
            if (child != createLeftFragment() && child != createRightFragment()) {
                childFragmentManager.beginTransaction().remove(child).commitAllowingStateLoss();
            }
        }
        // Left is added first, then right, both into fl_content.
        FragmentUtils.addFragment(childFragmentManager, createLeftFragment(), R.id.fl_content);
        FragmentUtils.addFragment(getChildFragmentManager(), createRightFragment(), R.id.fl_content);

        //默认选中左侧tab
        tabLayout.selectTab(ScheduleCallListTabLayout.TabType.LEFT);
    }
    protected void initView(View rootView){
        tabLayout = rootView.findViewById(R.id.tab_layout);
        // On each selection, the chosen side's fragment is passed first and the other side's
        // second.
        tabLayout.setOnTabSelectListener(new ScheduleCallListTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(ScheduleCallListTabLayout.TabType tabType) {
                if(tabType == ScheduleCallListTabLayout.TabType.LEFT){
                    FragmentUtils.hideShowFragment(
                            createLeftFragment()
                            , createRightFragment()
                    );
                }else{
                    FragmentUtils.hideShowFragment(
                            createRightFragment()
                            , createLeftFragment()
                    );
                }
            }
        });
    }

}
