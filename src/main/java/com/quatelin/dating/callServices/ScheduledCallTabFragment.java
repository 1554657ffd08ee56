/*
 * Hosts two ScheduledCallListFragment pages in a pager, one per ScheduledCallListType ordinal. Tab
 * titles and an unread indicator follow the counts the pages report. Every page reports through
 * one shared listener; once both pages have finished their first load, the pager moves to REQUEST
 * only if TO_CALL is empty and REQUEST has data, and to TO_CALL otherwise. Pages are kept through
 * soft references so that refreshList can reach them, and a page whose reference was cleared is
 * skipped.
 */
package com.quatelin.dating.callServices;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.ScheduledCallListType;
import com.quatelin.framework.base.BaseTabBarInnerFragment;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 预约列表
 */
public class ScheduledCallTabFragment extends BaseTabBarInnerFragment {

    // 未读计数更新监听
    private OnCallListUnreadCountListener unreadCountListener;

    // 第一次数据是否加载完毕
    private boolean isToCallLoaded;
    /**
     * These flags are only ever set, so the automatic tab choice waits until both pages have
     * reported.
     */
    private boolean isRequestLoaded;
    // 是否有数据
    private boolean hasToCallData;
    private boolean hasRequestData;

    @Override
    protected FragmentPagerAdapter createPagerAdapter(FragmentManager fm) {
        // refreshList casts the base pagerAdapter back to this type to find the pages.
        return new ScheduledCallPagerAdapter(fm);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Titles show a zero count until the first count response arrives.
        updateToCallCount(0);
        updateRequestCount(0);
    }

    /**
     * 刷新对应页面
     * @param listType
     */
    public void refreshList(ScheduledCallListType listType){
        ScheduledCallPagerAdapter adapter = (ScheduledCallPagerAdapter) pagerAdapter;
        ScheduledCallListFragment fragment = adapter.getFragment(listType);
        // Null when the page was never built here or the soft reference was cleared; the refresh
        // is then skipped silently.
        if(null != fragment){
            fragment.refresh();
        }
    }

    /**
     * 设置未读计数更新监听
     * @param unreadCountListener
     */
    public void setUnreadCountListener(OnCallListUnreadCountListener unreadCountListener) {
        this.unreadCountListener = unreadCountListener;
    }


    /**
     * 选中默认Tab页
     */
    public void selectDefaultTab(){
        // Selects TO_CALL and reloads both pages, each of which then requests counts again.
        viewPager.setCurrentItem(ScheduledCallListType.TO_CALL.ordinal());
        refreshList(ScheduledCallListType.TO_CALL);
        refreshList(ScheduledCallListType.REQUEST);
    }

    /**
     * fragment adapter
     */
    private class ScheduledCallPagerAdapter extends FragmentPagerAdapter{
        //标题
        private String[] titles = {"", ""};
        /**
         * Keyed by position, which equals the list type ordinal.
         */
        private HashMap<Integer, SoftReference<ScheduledCallListFragment>> fragmentMap = null;

        public ScheduledCallPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentMap = new HashMap<>();
        }
        public ScheduledCallListFragment getFragment(ScheduledCallListType listType){
            ScheduledCallListFragment fragment = null;
            SoftReference<ScheduledCallListFragment> softReference = fragmentMap.get(listType.ordinal());
            if(null != softReference && null != softReference.get()){
                fragment = softReference.get();
            }
            return fragment;
        }
        @Override
        public int getCount() {
            return titles.length;
        }
        @Override
        public Fragment getItem(int position) {
            // The position is used as the enum ordinal, so the enum must have at least getCount
            // values.
            ScheduledCallListType listType = ScheduledCallListType.values()[position];
            ScheduledCallListFragment fragment = getFragment(listType);
            if(null == fragment){
                fragment = ScheduledCallListFragment.newInstance(listType);
                fragment.setListener(listListener);
                // Registered so that refreshList can reach the page later through getFragment.
                fragmentMap.put(position, new SoftReference<ScheduledCallListFragment>(fragment));
            }
            return fragment;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter can return a fragment the FragmentManager already holds without
            // calling getItem, so the listener is attached again here; such a fragment is not
            // added to the map.
            ScheduledCallListFragment fragment = (ScheduledCallListFragment) super.instantiateItem(container, position);
            fragment.setListener(listListener);
            return fragment;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // The titles stay empty here; the visible text is set through setTabTitle.
            return titles[position];
        }
    }

    private void updateSelectedTab(){
        if (isToCallLoaded && isRequestLoaded){ // 都加载才跳转tab
            if (!hasToCallData && hasRequestData){ // TO_CALL无数据，REQUEST有数据，跳转REQUEST
                viewPager.setCurrentItem(ScheduledCallListType.REQUEST.ordinal());
            }else {
                // TO_CALL有数据 || 两者都没数据，跳转到TO_CALL
                viewPager.setCurrentItem(ScheduledCallListType.TO_CALL.ordinal());
            }
        }
    }

    /**
     * scheduled call tab list listener
     */
    ScheduledCallListFragment.OnScheduleCallListListener listListener = new ScheduledCallListFragment.OnScheduleCallListListener() {
        @Override
        public void onUpdateListCount(ScheduledCallListType listType, int callRequestNum, int callToCallNum) {
            // Only the reporting page's tab title changes, but the unread circle uses the sum of
            // both counts; for example, 0 requests and 3 to-call shows it.
            boolean hasUnreadMessage = false;
            Log.i("info", "------------onUpdateListCount --------->callRequestCount: " + callRequestNum
                    + "----> callToCallCount: " + callToCallNum);
            if(listType == ScheduledCallListType.TO_CALL){
                updateToCallCount(callToCallNum);
            }else{
                updateRequestCount(callRequestNum);
            }
            if(unreadCountListener != null){
                if(callRequestNum + callToCallNum > 0){
                    hasUnreadMessage = true;
                }
                unreadCountListener.onUnreadCircleShow(hasUnreadMessage);
            }
        }

        @Override
        public void onLoadDataSuccess(ScheduledCallListType listType, boolean hasData) {
            if (listType == ScheduledCallListType.TO_CALL){
                isToCallLoaded = true;
                hasToCallData = hasData;
            }else {
                isRequestLoaded = true;
                hasRequestData = hasData;
            }
            // Called after each report, and acts only once both pages have loaded.
            updateSelectedTab();
        }
    };

    /**
     * 更新到电话数标题
     * @param count
     */
    private void updateToCallCount(int count){
        // Formats the count into the TO_CALL tab title through the given string resource.
        String str = CallTimeFormatter.formatCountWithRes(mContext, count, R.string.scheduled_call_tab_to_call_count_str);
        setTabTitle(ScheduledCallListType.TO_CALL.ordinal(), str);
    }

    /**
     * 更新预约数标题
     * @param count
     */
    private void updateRequestCount(int count){
        // Formats the count into the REQUEST tab title through the given string resource.
        String str = CallTimeFormatter.formatCountWithRes(mContext, count, R.string.scheduled_call_tab_requests_count_str);
        setTabTitle(ScheduledCallListType.REQUEST.ordinal(), str);
    }
}
