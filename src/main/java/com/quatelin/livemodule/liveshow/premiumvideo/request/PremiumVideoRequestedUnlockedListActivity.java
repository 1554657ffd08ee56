/*
 * Activity holding a two-page ViewPager: page 0 is the access-key requests fragment and page 1 is
 * the unlocked-videos fragment, with a TabPageIndicator showing their titles. onCreate inflates
 * the layout and wires the pager and indicator. It then runs initData, which may jump to a page
 * passed in the intent and fetches the unread count shown as a badge on tab 0. The count is
 * fetched again on every page selection and after each OK result for REQUEST_CODE_MAIL. That
 * result also hands the returned mail id to the requests fragment, which forwards it to its
 * granted list.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.request;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.view.viewpagerindicator.TabPageIndicator;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.framework.base.BaseFragment;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetMainUnreadNumCallback;
import com.quatelin.livemodule.httprequest.item.MainUnreadNumItem;
import com.quatelin.livemodule.utils.DisplayUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class PremiumVideoRequestedUnlockedListActivity extends BaseActionBarFragmentActivity implements ViewPager.OnPageChangeListener {

    /**
     * The request code that onActivityResult checks. It is public so it can be used outside this
     * class.
     */
    public final static int REQUEST_CODE_MAIL = 1100;
    /**
     * Optional intent extra giving the page to open. start does not set it.
     */
    private final static String EXTRA_PAGE_INDEX = "pageIndex";

    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    private RequestTabsAdapter pagerAdapter;

    private class RequestTabsAdapter extends FragmentPagerAdapter {
        /**
         * The array length fixes getCount at 2. The order must match the positions handled in
         * getItem, with requests first and unlocked second.
         */
        private String[] titles = {getResources().getString(R.string.premium_video_request_tab_title), getResources().getString(R.string.premium_video_unlocked_tab_title)};
        /**
         * Holds soft references keyed by position. When memory runs low these may be cleared, and
         * getItem then builds a new fragment.
         */
        private HashMap<Integer, SoftReference<BaseFragment>> fragmentCache = null;

        public RequestTabsAdapter(FragmentActivity act) {
            super(act.getSupportFragmentManager());
            fragmentCache = new HashMap<Integer, SoftReference<BaseFragment>>();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base implementation may return a fragment the FragmentManager already holds
            // instead of calling getItem. Caching it here keeps later getItem calls pointing at
            // the attached instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentCache.put(position, new SoftReference<BaseFragment>((BaseFragment) fragment));
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            // The cache matters because onActivityResult calls getItem(0) directly to reach the
            // live requests fragment.
            SoftReference<BaseFragment> softFragment = fragmentCache.get(position);
            if (softFragment != null && softFragment.get() != null) {
                return softFragment.get();
            }

            BaseFragment fragment;
            // Any position other than 0 gets the unlocked-videos page.
            if (position != 0) {
                fragment = new PremiumVideoUnlockedVideosFragment();
            }else{
                fragment = new PremiumVideoAccessKeyRequestsFragment();
            }
            fragmentCache.put(position, new SoftReference<BaseFragment>(fragment));
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    private void initViews3() {
        setTitleText(getString(R.string.premium_video_request_unlocked_title));
        hideBottomDivider();

        //get views
        tabIndicator = (TabPageIndicator) findViewById(R.id.tabPageIndicator);
        // The adapter is set on the pager before setViewPager, so the indicator can read the tab
        // titles from it.
        viewPager = (ViewPager) findViewById(R.id.viewPagerContent);
        pagerAdapter = new RequestTabsAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        tabIndicator.setDividerColor(Color.TRANSPARENT);
        // Divider padding is 10dp, converted to pixels for this screen.
        tabIndicator.setDividerPadding(DisplayUtil.dip2px(this, 10));
        // Page-change events are registered through the indicator, not on the pager directly.
        tabIndicator.setOnPageChangeListener(this);
    }

    private void initData(){
        if(getIntent()!=null){
            // Defaults to 0. Only a positive index moves the pager, because page 0 is already
            // current.
            int pageIndex = getIntent().getIntExtra(EXTRA_PAGE_INDEX, 0);
            if(pageIndex>0){
                viewPager.setCurrentItem(pageIndex);
            }
        }

        loadUnreadNum();
    }

    private void loadUnreadNum(){
        // The callback may arrive off the main thread, so the badge update is posted with
        // runOnUiThread. Failures and null items leave the badge unchanged.
        LiveRequestOperator.getInstance().GetMainUnreadNum(new OnGetMainUnreadNumCallback() {
            @Override
            public void onGetMainUnreadNum(boolean isSuccess, int errCode, String errMsg, final MainUnreadNumItem item) {
                if(isSuccess && item!=null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The badge on tab 0 is sized to 4dp.
                            tabIndicator.setTabDigitalSize(0, DisplayUtil.dip2px(activity, 4.0f));
                            // The hint is shown only when requestReplyUnreadNum is above 0, and
                            // the count itself is passed along. For example, 3 shows the hint and
                            // 0 hides it.
                            tabIndicator.updateTabDiginalHint(0,item.requestReplyUnreadNum>0, true, item.requestReplyUnreadNum);
                        }
                    });
                }
            }
        });
    }

    /**
     * 便捷方法
     */
    public static void start(Context context){
        // No extras are added, so the pager opens on page 0.
        Intent intent = new Intent(context, PremiumVideoRequestedUnlockedListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results for REQUEST_CODE_MAIL are handled. Other codes go only to super.
        if(requestCode == REQUEST_CODE_MAIL){
            if(resultCode == RESULT_OK){
                // mailId stays empty when there is no data, no extras or no "mailId" key. An empty
                // id skips the forwarding step.
                String mailId = "";
                if(data!=null){
                    Bundle extras = data.getExtras();
                    if(extras!=null && extras.containsKey("mailId")){
                        mailId = extras.getString("mailId");
                    }

                    if(!TextUtils.isEmpty(mailId)){
                        // Normally returns the cached attached fragment. If the soft reference was
                        // cleared, it returns a new fragment that has no granted list yet, so
                        // onRequestHandled does nothing.
                        Fragment item = pagerAdapter.getItem(0);
                        if(item!=null && item instanceof PremiumVideoAccessKeyRequestsFragment){
                            ((PremiumVideoAccessKeyRequestsFragment)item).onRequestHandled(mailId);
                        }
                    }
                }

                // Runs for every OK result, even one with no mail id.
                loadUnreadNum();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_premium_video_request_unlock_list);
        setTitleBarVisibility(android.view.View.VISIBLE);
        initViews3();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        loadUnreadNum();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
