package com.quatelin.livemodule.liveshow.premiumvideo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.baselibs.view.viewPage.NoScrollViewPager;
import com.quatelin.baselibs.view.viewpagerindicator.TabPageIndicator;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.liveshow.WebViewActivity;
import com.quatelin.livemodule.liveshow.manager.ShowUnreadManager;
import com.quatelin.livemodule.liveshow.premiumvideo.request.PremiumVideoRequestedUnlockedListActivity;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.livemodule.view.BadgeHelper;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Premium video list page
 */
public class PremiumVideoListActivity extends BaseActionBarFragmentActivity
        implements ViewPager.OnPageChangeListener, ShowUnreadManager.OnShowUnreadListener {
    private AppBarLayout appBarLayout;
    private TabPageIndicator tabPageIndicator;
    private ImageView topImage;
    private NoScrollViewPager viewPager;
    private FrameLayout entranceLayout;
    private TextView tipsTextView;
    private ButtonRaised entranceButton;
    private Badge badge;

    private HashMap<Integer, SoftReference<BasePVideosFragment>> fragmentCache;
    private TabPagerAdapter pagerAdapter;

    private int currentPosition = 0;

    private void initViews() {
        appBarLayout = findViewById(R.id.appbarlayout);
        entranceLayout = findViewById(R.id.fl_entrance);
        tipsTextView = findViewById(R.id.tv_des);
        tabPageIndicator = findViewById(R.id.tabPageIndicator);
        viewPager = findViewById(R.id.vp);
        topImage = findViewById(R.id.img_top);
        topImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BasePVideosFragment) pagerAdapter.getItem(currentPosition)).scrollToTop();
                appBarLayout.setExpanded(true, true);
            }
        });

        entranceButton = findViewById(R.id.btn_entrance);
        entranceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PremiumVideoRequestedUnlockedListActivity.start(activity);
            }
        });

        pagerAdapter = new TabPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        tabPageIndicator.setViewPager(viewPager);
        tabPageIndicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        tabPageIndicator.setDividerColor(Color.TRANSPARENT);
        tabPageIndicator.setDividerPadding(DisplayUtil.dip2px(this, 10.0F));
        tabPageIndicator.setOnPageChangeListener(this);

        initTipsAndBadge();

        ShowUnreadManager.getInstance().registerOnShowUnreadListener(this);
    }

    private void initTipsAndBadge() {
        String tips = this.activity.getResources().getString(R.string.premium_video_list_entrance_tips);
        String linkFlag = this.activity.getResources().getString(R.string.premium_video_list_entrance_tips_links);
        SpannableString spannableString = new SpannableString(tips);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(WebViewActivity.createIntent(activity, getResources().getString(R.string.live_webview_pv_how_it_work_title),
                        WebViewActivity.UrlIntent.PV_How_it_work, null, true));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(activity, R.color.color_1E9EFB));
                ds.setUnderlineText(true);
            }
        };
        spannableString.setSpan(clickableSpan, tips.indexOf(linkFlag),
                tips.indexOf(linkFlag) + linkFlag.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsTextView.setText(spannableString);
        tipsTextView.setMovementMethod(LinkMovementMethod.getInstance());


        badge = new QBadgeView(activity).bindTarget(entranceLayout);
        badge.setBadgeNumber(0);
        badge.setBadgeGravity(Gravity.TOP | Gravity.END);

        BadgeHelper.setBaseStyle(activity, badge,
                activity.getResources().getDimensionPixelSize(R.dimen.dimen_size_12sp));
    }

    /**
     * Start activity
     *
     * @param context
     */
    public static void start(Context context) {
        startWithFlag(context, false);
    }

    /**
     * Start activity, with FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_SINGLE_TOP if withFlag is true
     *
     * @param context
     */
    public static void startWithFlag(Context context, boolean withFlag) {
        Intent intent = new Intent(context, PremiumVideoListActivity.class);
        if (withFlag) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_premium_video_list);

        logTag2 = PremiumVideoListActivity.class.getSimpleName();

        String title = this.getString(R.string.premium_video_list_title);
        setTitleTextWithColor(title, R.color.theme_default_black);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShowUnreadManager.getInstance().unregisterOnShowUnreadListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            topImage.setVisibility(View.VISIBLE);
        } else {
            topImage.setVisibility(View.GONE);
        }
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        ShowUnreadManager.getInstance().refreshUnreadData();
    }

    @Override
    public void onShowUnreadUpdate(int state) {

    }

    @Override
    public void onUnReadDataUpdate() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int unreadNum = ShowUnreadManager.getInstance().getUnreadNum();
                badge.setBadgeNumber(unreadNum);
            }
        });
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;

        public TabPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity.getSupportFragmentManager());
            this.titles = getResources().getStringArray(R.array.premium_video_tabs);
            fragmentCache = new HashMap<>();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentCache.put(position, new SoftReference<>((BasePVideosFragment) fragment));
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            SoftReference<BasePVideosFragment> reference = fragmentCache.get(position);
            if (reference != null && reference.get() != null) {
                return reference.get();
            }
            BasePVideosFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new AllVideosFragment();
                    break;
                default:
                    fragment = new FavVideosFragment();
            }
            SoftReference<BasePVideosFragment> softReference = new SoftReference<>(fragment);
            fragmentCache.put(position, softReference);

            return fragment;
        }
    }
}
