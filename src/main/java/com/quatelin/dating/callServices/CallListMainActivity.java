/*
 * Shows the call service lists in three tabs: scheduled calls, Call Me authorized and Call Me to
 * be confirmed. The tabs sit on a view pager tied to a tab indicator. start puts the wanted
 * TabType ordinal in the intent, and onCreate maps it to a page index. The pager adapter creates
 * each tab's fragment. For the scheduled calls page it also hooks the fragment's unread listener
 * to the indicator, so a badge shows or hides on that tab.
 */
package com.quatelin.dating.callServices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quatelin.baselibs.view.viewpagerindicator.TabPageIndicator;
import com.quatelin.baselibs.view.viewPage.NoScrollViewPager;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.callme.CallMeAuthorizedFragment;
import com.quatelin.dating.callServices.callme.CallMeToBeComfirmedFragment;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;

/**
 * 电话服务列表首页: 预约列表 / Call Me 授权列表 / 待确认授权列表
 */
public class CallListMainActivity extends BaseActionBarFragmentActivity {

    /**
     * Holds a TabType ordinal, not a page index; CALL_ME is mapped to page 1.
     */
    private static final String EXTRA_TAB = "tab";

    // 预约列表Tab位置
    private static final int PAGE_SCHEDULED_CALL = 0;

    /**
     * 打开页面时选中的Tab
     */
    public enum TabType {
        SCHEDULED_CALL,
        CALL_ME
    }

    private TabPageIndicator tabIndicator;
    private NoScrollViewPager viewPager;

    /**
     * launch and the one-argument start both open the scheduled calls tab.
     */
    public static void launch(Context context) {
        start(context, TabType.SCHEDULED_CALL);
    }

    public static void start(Context context) {
        start(context, TabType.SCHEDULED_CALL);
    }

    public static void start(Context context, TabType tabType) {
        Intent intent = new Intent(context, CallListMainActivity.class);
        intent.putExtra(EXTRA_TAB, tabType.ordinal());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_call_list_main);
        setTitleText(getString(R.string.call_list_main_title));

        tabIndicator = (TabPageIndicator) findViewById(R.id.call_list_tab_indicator);
        viewPager = (NoScrollViewPager) findViewById(R.id.call_list_view_pager);
        // A limit of 2 with three pages keeps each tab's fragment alive once it exists, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new CallListPagerAdapter(getSupportFragmentManager()));
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);

        // A missing extra gives 0. Ordinal 1 (CALL_ME) opens page 1, and any other value opens
        // page 0.
        int tab = getIntent().getIntExtra(EXTRA_TAB, TabType.SCHEDULED_CALL.ordinal());
        // CALL_ME opens the authorized list, the first of the two Call Me pages.
        viewPager.setCurrentItem(tab == TabType.CALL_ME.ordinal() ? 1 : PAGE_SCHEDULED_CALL);
    }

    /**
     * The page order here must match the titles array: 0 scheduled calls, 1 Call Me authorized, 2
     * to be confirmed.
     */
    private class CallListPagerAdapter extends FragmentPagerAdapter {

        /**
         * Built when the adapter is created inside onCreate, so getString can use the activity's
         * resources. Its length sets the page count.
         */
        private final String[] titles = {
                getString(R.string.call_list_tab_scheduled_calls),
                getString(R.string.call_list_tab_call_me),
                getString(R.string.call_list_tab_to_be_confirmed)
        };

        CallListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 and 1 gives the to-be-confirmed list. getCount limits
            // positions to 0 through 2.
            switch (position) {
                case PAGE_SCHEDULED_CALL:
                    return new ScheduledCallTabFragment();
                case 1:
                    return new CallMeAuthorizedFragment();
                default:
                    return new CallMeToBeComfirmedFragment();
            }
        }

        /**
         * FragmentPagerAdapter can return a fragment the FragmentManager restored instead of one
         * from getItem. The listener is therefore set here, on whichever instance is actually
         * shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == PAGE_SCHEDULED_CALL) {
                ((ScheduledCallTabFragment) item).setUnreadCountListener(new OnCallListUnreadCountListener() {
                    @Override
                    public void onUnreadCircleShow(boolean isShow) {
                        // Only the badge's visibility is passed; the count argument is 0.
                        tabIndicator.updateTabDiginalHint(PAGE_SCHEDULED_CALL, isShow, false, 0);
                    }
                });
            }
            return item;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
