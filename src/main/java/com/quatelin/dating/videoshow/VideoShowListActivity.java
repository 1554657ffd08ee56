/*
 * Hosts two tabs in a view pager and builds their fragments lazily. A broadcast can switch the
 * pager back to the first tab. The receiver is registered in initData and unregistered in
 * onDestroy, so it lives for the activity's lifetime. initViews starts on the first tab and, when
 * the version check passes, shows a guide dialog once per install of its preference.
 */
package com.quatelin.dating.videoshow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseTabbarTitleCenterFragmentActivity;
import com.quatelin.manager.GuidePreferences;
import com.quatelin.manager.VersionChecker;

import dialog.VideoGuideDialog;

public class VideoShowListActivity  extends BaseTabbarTitleCenterFragmentActivity{

    private BroadcastReceiver receiver;
    private VideoShowPagerAdapter pagerAdapter;

    private void registerVideoShowReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The filter admits only this action, so every delivery from this registration
                // matches.
                if (action.equals("qn.ACTION_QN_TO_VIDEO_SHOW_TAG")) {
                    getViewPager().setCurrentItem(0);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("qn.ACTION_QN_TO_VIDEO_SHOW_TAG");
        BroadcastManager.registerReceiver(activity, receiver, intentFilter);
    }

    public static void launch(Context context) {
        launchClearTask(context, false);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP with SINGLE_TOP reuses a running instance, finishing the activities
     * above it and delivering the intent to it instead of creating a new one.
     */
    public static void launchClearTask(Context context, boolean isClearTask) {
        Intent intent = new Intent(context, VideoShowListActivity.class);
        if(isClearTask){
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    protected PagerAdapter createPagerAdapter() {
        pagerAdapter = new VideoShowPagerAdapter(this);
        return pagerAdapter;
    }

    @Override
    protected void initViews() {
        super.initViews();

        setSessionActive(true);

        // Sets 10 as the left and right indicator margins and keeps the current top and bottom
        // values.
        tabLayout.setIndicatorMargin(10, tabLayout.getIndicatorMarginTop(), 10, tabLayout.getIndicatorMarginBottom());
        getViewPager().setCurrentItem(0);

        // 显示Guide并保存为显示过
        if (VersionChecker.isVersion389Primary(activity)) {
            GuidePreferences guidePreferences = new GuidePreferences(activity);
            // The flag is saved right after show, so the guide counts as seen even if it is
            // dismissed at once.
            if (!guidePreferences.isVideoShowGuideShown()) {
                VideoGuideDialog videoGuideDialog = new VideoGuideDialog(activity,
                        R.string.video_guide_title, R.string.video_guide_des, R.string.video_guide_btn);
                videoGuideDialog.show();
                guidePreferences.setVideoShowGuideShown();
            }
        }
    }

    @Override
    protected void initData() {
        registerVideoShowReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastManager.unregisterReceiver(activity, receiver);
    }

    /**
     * Caches each fragment in its slot on first getItem. Each later call for that position returns
     * the same instance.
     */
    private class VideoShowPagerAdapter extends FragmentPagerAdapter {
        private String[] titles ={"Video Show", "Favorite Videos"};
        /**
         * Sized from titles, so adding a title adds a slot, but getItem still needs a matching
         * case.
         */
        private Fragment[] fragments = new Fragment[titles.length];

        public VideoShowPagerAdapter(FragmentActivity activity) {
            super(activity.getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * Returns null for a position whose getItem has not yet run.
         */
        public Fragment getFragment(int position){
            return fragments[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragments[position];
            if(null != fragment){
                return fragment;
            }

            switch (position) {
                case 0:
                    fragment = VideoShowFragment.newInstance();
                    break;
                case 1:
                    fragment = FavVideoFragment.newInstance();
                    break;
                default:
                    // Not reachable through the pager, since getCount limits positions to 0 and 1.
                    fragment = null;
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
