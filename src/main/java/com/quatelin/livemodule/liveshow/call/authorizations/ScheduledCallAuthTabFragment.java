/*
 * Supplies the left and right list fragments to the base tab fragment and connects both lists to
 * one shared listener. Through that listener the lists relabel the tabs with their counts and can
 * switch to the right tab. Each fragment is created lazily and cached, so repeated create calls
 * return the same instance and attach the listener only once.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.quatelin.livemodule.R;

/**
 * The left tab holds the to-be-confirmed list and the right tab the confirmed list. Each list
 * reports its own count back through the listener to relabel its tab.
 */
public class ScheduledCallAuthTabFragment extends ScheduledCallTabBaseFragment {

    private ScheduledCallListAuthToBeConfirmedFragment toBeConfirmedFragment;
    private ScheduledCallListAuthConfirmedFragment confirmedFragment;

    /**
     * One instance is shared by both list fragments. Its callbacks only touch the tab strip
     * through the base class's setTabType, setLeftText and setRightText.
     */
    ScheduledCallListAuthBaseFragment.OnScheduleCallListListener scheduleCallListListener = new ScheduledCallListAuthBaseFragment.OnScheduleCallListListener() {
        @Override
        public void onAuthorizedTabChange() {
            // Switches to the right tab, which holds the confirmed list.
            setTabType(ScheduleCallListTabLayout.TabType.RIGHT);
        }

        @Override
        public void onUpdateTabLeft(int count) {
            // The count fills the tab's format string, so a count of 3 relabels the left tab with
            // 3 in place of the initial 0.
            String leftText = getString(R.string.scheduled_call_list_tab_auth_left, count);
            setLeftText(leftText);
        }

        @Override
        public void onUpdateTabRight(int count) {
            String rightText = getString(R.string.scheduled_call_list_tab_auth_right, count);
            setRightText(rightText);
        }
    };

    @Override
    protected Fragment createLeftFragment() {
        // The null check keeps one fragment per tab even if the base class asks more than once.
        if(toBeConfirmedFragment == null){
            toBeConfirmedFragment = new ScheduledCallListAuthToBeConfirmedFragment();
            toBeConfirmedFragment.setOnScheduleCallListListener(scheduleCallListListener);
        }
        return toBeConfirmedFragment;
    }

    @Override
    protected Fragment createRightFragment() {

        if(confirmedFragment == null){
            confirmedFragment = new ScheduledCallListAuthConfirmedFragment();
            confirmedFragment.setOnScheduleCallListListener(scheduleCallListListener);
        }

        return confirmedFragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        // Until each list reports through onUpdateTabLeft or onUpdateTabRight, both tabs show a
        // count of 0.
        setLeftText(getString(R.string.scheduled_call_list_tab_auth_left, 0));
        setRightText(getString(R.string.scheduled_call_list_tab_auth_right, 0));
    }

    @Override
    protected void initData() {
        // Adds nothing beyond the base behaviour.
        super.initData();
    }
}
