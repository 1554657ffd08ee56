/*
 * First page of the main activity, splitting scheduled calls into a left to-call list and a right
 * request list. Both children are made lazily, once each, and share one listener that relabels the
 * tabs with counts and can move selection to the right tab. The labels start at a count of 0 until
 * the children report.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.call.ScheduledCallListBaseFragment;
import com.quatelin.livemodule.liveshow.call.ScheduledCallListRequestFragment;
import com.quatelin.livemodule.liveshow.call.ScheduledCallListToCallFragment;

public class ScheduledCallTabFragment extends ScheduledCallTabBaseFragment {

    /**
     * Kept so createRightFragment and createLeftFragment return the same instance on every call,
     * as the base class needs.
     */
    private ScheduledCallListRequestFragment requestFragment;
    private ScheduledCallListToCallFragment toCallFragment;

    @Override
    protected Fragment createRightFragment() {
        if(requestFragment == null){
            requestFragment = new ScheduledCallListRequestFragment();
            // The listener field is set by its initializer before any method runs, so the child
            // always gets a non-null listener.
            requestFragment.setListener(listener);
        }
        return requestFragment;
    }

    @Override
    protected Fragment createLeftFragment() {
        if(toCallFragment == null){
            toCallFragment = new ScheduledCallListToCallFragment();
            toCallFragment.setListener(listener);
        }
        return toCallFragment;
    }

    @Override
    protected void initData(){
        super.initData();
    }

    @Override
    protected void initView(View rootView){
        super.initView(rootView);

        // Placeholder labels with a count of 0, replaced when the children call onUpdateTabLeft
        // and onUpdateTabRight.
        setLeftText(getString(R.string.scheduled_call_list_tab_left, 0));
        setRightText(getString(R.string.scheduled_call_list_tab_right, 0));
    }

    /**
     * Shared by both child lists: counts go to the matching tab, and onToCallTabChange selects the
     * right tab (request list).
     */
    ScheduledCallListBaseFragment.OnScheduleCallListListener listener = new ScheduledCallListBaseFragment.OnScheduleCallListListener() {
        @Override
        public void onToCallTabChange() {
            //切换至请求列表tab
            setTabType(ScheduleCallListTabLayout.TabType.RIGHT);
        }

        @Override
        public void onUpdateTabLeft(int count) {
            String text = getString(R.string.scheduled_call_list_tab_left, count);
            setLeftText(text);
        }

        @Override
        public void onUpdateTabRight(int count) {
            String text = getString(R.string.scheduled_call_list_tab_right, count);
            setRightText(text);
        }
    };

}
