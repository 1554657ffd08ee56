package com.quatelin.dating.sayhi;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.quatelin.dating.R;
import com.quatelin.dating.sayhi.dialog.SayHiFilterDialog;
import com.quatelin.framework.base.BaseTabbarTitleCenterFragmentActivity;
import com.quatelin.request.RequestJniSayHi;

/**
 * Pager with two pages. Index 0 is the full list and index 1 is the pending-reply (response) list.
 */
public class SayHiListActivity extends BaseTabbarTitleCenterFragmentActivity {

    private SayHiPagerAdapter pagerAdapter;
    private SayHiFilterDialog orderDialog;
    private SayHiFilterDialog responseOrderDialog;
    /**
     * -10 is the popup's vertical offset. The same value is also passed to scrollTabIndicator in
     * initViews.
     */
    private final int dialogOffsetY = -10;
    /**
     * Must match the position of SayHiListResponseFragment in SayHiPagerAdapter.
     */
    private final int unreadTabIndex = 1;
    SayHiListResponseFragment.OnResponseUnreadCountListener unreadCountListener = new SayHiListResponseFragment.OnResponseUnreadCountListener() {
        @Override
        public void onUnreadCount(int unreadCount) {
            // A positive count shows a badge on the pending-reply tab. Zero or less calls
            // setCurrentTab for that index instead.
            if (unreadCount > 0) {
                showTabMessage(unreadTabIndex, unreadCount);
            } else {
                setCurrentTab(unreadTabIndex);
            }
        }
    };

    /**
     * Built once on first use and then reused. Only the anchor view is updated on each show, so
     * the last chosen order is kept.
     */
    private void showOrderDialog(View anchor) {
        if (orderDialog == null) {
            // The dialog reports a response order type, which is mapped here. UnRead maps to
            // UnRead and every other value maps to Latest. This relies on page 0's fragment
            // already being created by getItem.
            orderDialog = new SayHiFilterDialog(activity) {
                @Override
                public void onOrderSelected(RequestJniSayHi.SayHiResponseOrderType type) {
                    ((SayHiListAllFragment)(pagerAdapter.getFragment(0)))
                            .setOrderType(type == RequestJniSayHi.SayHiResponseOrderType.UnRead ? RequestJniSayHi.SayHiOrderType.UnRead : RequestJniSayHi.SayHiOrderType.Latest);

                }
            };
            orderDialog.setOffsetY(dialogOffsetY);
            orderDialog.setRepliedVisible(false);
            // Starts at UnRead, matching SayHiListAllFragment's default orderType.
            orderDialog.setOrder(RequestJniSayHi.SayHiResponseOrderType.UnRead);
        }
        orderDialog.setClickedView(anchor);
        orderDialog.show();
    }

    private void showResponseOrderDialog(View anchor) {
        if (responseOrderDialog == null) {
            responseOrderDialog = new SayHiFilterDialog(activity) {
                @Override
                public void onOrderSelected(RequestJniSayHi.SayHiResponseOrderType type) {
                    ((SayHiListResponseFragment)(pagerAdapter.getFragment(1))).setOrderType(type);
                }
            };
            responseOrderDialog.setOffsetY(dialogOffsetY);

            responseOrderDialog.setRepliedVisible(false);
            responseOrderDialog.setOrder(RequestJniSayHi.SayHiResponseOrderType.UnRead);
        }
        responseOrderDialog.setClickedView(anchor);
        responseOrderDialog.show();
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, SayHiListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected PagerAdapter createPagerAdapter() {
        // Created once, so getFragment keeps returning the same cached fragments.
        if (pagerAdapter == null) {
            pagerAdapter = new SayHiPagerAdapter(this);
        }
        return pagerAdapter;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTabbarEnabled(true);
        getAppBar().addButtonToRight(R.id.common_button_mainmenu, "", R.drawable.ic_say_hi_filter);

        tabLayout.setIndicatorMargin(10, tabLayout.getIndicatorMarginTop(), 10, tabLayout.getIndicatorMarginBottom());

        setTabBackground(unreadTabIndex, R.color.red_color);
        setTabStrokeColor(unreadTabIndex, R.color.red_color);
        scrollTabIndicator(unreadTabIndex, dialogOffsetY, 0);

        tabLayout.setTabPadding(20);

        // Opens on the pending-reply page.
        viewPager.setCurrentItem(1);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_button_mainmenu) {
            // Page 0 gets the all-list dialog. Any other page gets the response dialog.
            if (viewPager.getCurrentItem() == 0) {
                showOrderDialog(v);
            } else {
                showResponseOrderDialog(v);
            }
        }
    }

    /**
     * Caches each page's fragment in an array indexed by position. getFragment returns null for a
     * page whose getItem has not run yet.
     */
    private class SayHiPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The length drives both getCount and the cache size. Positions must stay in step with the
         * switch in getItem.
         */
        private String[] titles = {"All", "Pending Reply"};
        private Fragment[] fragments;

        public SayHiPagerAdapter(FragmentActivity activity) {
            super(activity.getSupportFragmentManager());
            fragments = new Fragment[titles.length];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        public Fragment getFragment(int position) {
            return fragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            if (fragments[position] != null) {
                return fragments[position];
            }
            Fragment fragment = null;
            switch (position) {
                case 0: {
                    fragment = SayHiListAllFragment.newInstance();
                    break;
                }
                case 1: {
                    fragment = SayHiListResponseFragment.newInstance();
                    ((SayHiListResponseFragment) fragment).setOnUnreadCountListener(unreadCountListener);
                    break;
                }
                default:
                    break;
            }
            fragments[position] = fragment;
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
