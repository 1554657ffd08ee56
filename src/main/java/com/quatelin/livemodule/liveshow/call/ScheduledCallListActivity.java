package com.quatelin.livemodule.liveshow.call;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.view.viewpagerindicator.TabPageIndicator;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.livemodule.view.BadgeHelper;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

@Deprecated
public class ScheduledCallListActivity extends BaseActionBarFragmentActivity implements ViewPager.OnPageChangeListener {
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    private ScheduledCallPagerAdapter pagerAdapter;
    private Badge leftBadge;
    private Badge rightBadge;
    private static final int TAB_BADGE_OFFSET = 38;
    private static final int RIGHT_BADGE_OFFSET = TAB_BADGE_OFFSET + 6;

    ScheduledCallListBaseFragment.OnScheduleCallListListener tabChangeListener = new ScheduledCallListBaseFragment.OnScheduleCallListListener() {
        @Override
        public void onToCallTabChange() {
            viewPager.setCurrentItem(1);
        }

        @Override
        public void onUpdateTabLeft(int count) {
            updateBadge(leftBadge, count > 0, count);
        }

        @Override
        public void onUpdateTabRight(int count) {
            updateBadge(rightBadge, count > 0, count);
        }
    };

    private void initViews() {
        setTitleText("Scheduled Calls");

        hideBottomDivider();
        tabIndicator = findViewById(R.id.tabPageIndicator);
        viewPager = findViewById(R.id.viewPagerContent);
        pagerAdapter = new ScheduledCallPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        tabIndicator.setDividerColor(Color.TRANSPARENT);
        tabIndicator.setDividerPadding(DisplayUtil.dip2px(this, 10));
        tabIndicator.setOnPageChangeListener(this);
        leftBadge = new QBadgeView(this).bindTarget(tabIndicator.getCurTabView(0));
        leftBadge.setBadgeNumber(0);
        BadgeHelper.setBaseStyle(this, leftBadge);
        leftBadge.setGravityOffset(TAB_BADGE_OFFSET + 2, 0, true);

        rightBadge = new QBadgeView(this).bindTarget(tabIndicator.getCurTabView(1));
        rightBadge.setBadgeNumber(0);
        BadgeHelper.setBaseStyle(this, rightBadge);
        rightBadge.setGravityOffset(RIGHT_BADGE_OFFSET, 0, true);
    }

    private void initData() {

    }

    private void updateBadge(Badge badge, boolean showFollowCnt, int followCnt){
        int value = 0;
        if (showFollowCnt){
            value = followCnt;
        }
        badge.setBadgeNumber(value);
    }

    private class ScheduledCallPagerAdapter extends FragmentPagerAdapter {

        private String[] titles = {"Request", "To Call"};
        private HashMap<Integer, SoftReference<ScheduledCallListBaseFragment>> fragmentCache = null;

        public ScheduledCallPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity.getSupportFragmentManager());
            fragmentCache = new HashMap<>();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            SoftReference<ScheduledCallListBaseFragment> softReference = fragmentCache.get(position);
            if (!(softReference != null && softReference.get() != null)) {
                ScheduledCallListBaseFragment targetFragment;
                if (position == 0) {
                    targetFragment = new ScheduledCallListRequestFragment();
                } else {
                    targetFragment = new ScheduledCallListToCallFragment();
                }
                targetFragment.setListener(tabChangeListener);
                SoftReference<ScheduledCallListBaseFragment> targetFragmentRef = new SoftReference<>(targetFragment);
                fragmentCache.put(position, targetFragmentRef);
                return targetFragmentRef.get();
            } else {
                return softReference.get();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof ScheduledCallListBaseFragment) {
                ((ScheduledCallListBaseFragment) item).setListener(tabChangeListener);
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ScheduledCallListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_scheduled_call_list);
        setTrackingEnabled(true);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /*********************************  监听Tab切换  ************************************/
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        trackPageId(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("info", "--------- ScheduledCallListActivity ------------ onResume");
    }
}
