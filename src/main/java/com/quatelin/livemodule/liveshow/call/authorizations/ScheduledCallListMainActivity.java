/*
 * Hosts a two-page ViewPager tied to a SlidingTabLayout, with the scheduled-calls tab fragment on
 * the first page and the call-me authorization tab fragment on the second. onCreate sets the
 * layout, turns tracking on and wires the back button, pager and tabs. The inner adapter makes
 * each page fragment on demand and keeps a soft reference per position for reuse. Each page
 * selection is reported through trackPageId.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 预约列表【授权首页】
 * 一个tab为预约列表({@link ScheduledCallTabFragment})，一个tab为授权列表
 */
public class ScheduledCallListMainActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener{

    /**
     * Both views come from the activity layout and are only valid after setContentView in
     * onCreate.
     */
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private ScheduledCallPagerAdapter pagerAdapter;

    /**
     * 启动当前页
     * @param context   上下文
     */
    public static void start(Context context){
        // Uses the caller's context, so a non-activity context may need extra intent flags from
        // the caller.
        Intent intent = new Intent(context, ScheduledCallListMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheduled_call_list_main);

        // Turned on here so the trackPageId calls from onPageSelected are recorded.
        setTrackingEnabled(true);

        initViews();
        initData();
    }

    private void initViews(){
        //返回键
        ImageView ivBack = findViewById(R.id.act_flowers_main_iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tabLayout = findViewById(R.id.act_flowers_main_tabPageIndicator);
        viewPager = findViewById(R.id.act_flowers_main_viewPagerContent);
        // The activity listens for page changes itself to track which page is shown.
        viewPager.addOnPageChangeListener(this);

        //初始化pagerAdapter
        pagerAdapter = new ScheduledCallPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // The tab strip is bound after the pager has its adapter, since it reads titles and count
        // from that adapter.
        tabLayout.setViewPager(viewPager);
    }

    private void initData(){

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Only page selection matters here; the scroll callbacks are left empty.
     */
    @Override
    public void onPageSelected(int position) {
        //埋点记录

        trackPageId(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Page count and titles both come from pageTitles, so adding a page means adding a title and a
     * case in getItem.
     */
    private class ScheduledCallPagerAdapter extends FragmentPagerAdapter {

        private String[] pageTitles;
        /**
         * Keyed by position; a soft reference lets memory pressure free a fragment, after which
         * getItem builds a new one.
         */
        private HashMap<Integer, SoftReference<Fragment>> fragmentCache = null;

        public ScheduledCallPagerAdapter(FragmentActivity context) {
            super(context.getSupportFragmentManager());
            // Titles are fixed English strings in tab order.
            pageTitles = new String[]{
                    "Scheduled Calls",
                    "Call me"
            };
            fragmentCache = new HashMap<>();
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // A cached fragment is reused only if its soft reference has not been cleared.
            SoftReference<Fragment> fragmentSoftReference = fragmentCache.get(position);
            if(fragmentSoftReference != null && fragmentSoftReference.get() != null){
                return fragmentSoftReference.get();
            }

            ScheduledCallTabBaseFragment baseFragment;
            switch (position){
                case 0:
                    baseFragment = new ScheduledCallTabFragment();
                    break;
                case 1:
                // Any position other than 0 falls through to the authorization tab fragment.
                default:
                    baseFragment = new ScheduledCallAuthTabFragment();
                    break;
            }

            // The cache entry for this position is replaced by the fragment just built.
            fragmentCache.put(position, new SoftReference<Fragment>(baseFragment));

            return baseFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }
}
