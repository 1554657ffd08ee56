/*
 * Hosts the live main page: a ViewPager filled by MainFragmentPagerAdapter4Top and tied to a
 * TabLayout, plus four buttons that open the mail, admire, premium video and own-profile screens.
 * Both onCreate and onNewIntent pass their intent to handleIntent. handleIntent first selects a
 * tab from the "tab" extra, then opens the "launchUrl" extra through UrlHandler, removing it from
 * the intent so it is acted on once. launchWithTab starts the page with clear-top and single-top
 * flags, so an instance already in the task receives the tab through onNewIntent.
 */
package com.quatelin.livemodule.liveshow.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.liveshow.admire.AdmireListActivity;
import com.quatelin.livemodule.liveshow.mail.MailListActivity;
import com.quatelin.livemodule.liveshow.personal.MyProfileDetailLatestLiveActivity;
import com.quatelin.livemodule.liveshow.premiumvideo.PremiumVideoListActivity;
import com.quatelin.livemodule.liveshow.urlhandle.UrlHandler;

/**
 * Live main page: discover / featured / my package tabs and the entries to mail, admire letters,
 * premium videos and my profile. A launch url is handled once the page is shown.
 */
public class MainFragmentActivity extends BaseFragmentActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_LAUNCH_URL = "launchUrl";
    private static final String EXTRA_TAB = "tab";

    private ViewPager viewPager;

    public static Intent getIntent(Context context, String title, String launchUrl) {
        Intent intent = new Intent(context, MainFragmentActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_LAUNCH_URL, launchUrl);
        return intent;
    }

    public static void launchActivity(Context context, String title, String launchUrl) {
        context.startActivity(getIntent(context, title, launchUrl));
    }

    /**
     * The tab travels as its ordinal, and switchToTab uses it directly as a page index, so the
     * pager's page order must match the TABS order.
     */
    public static void launchWithTab(Context context, MainFragmentPagerAdapter4Top.TABS tab) {
        Intent intent = new Intent(context, MainFragmentActivity.class);
        intent.putExtra(EXTRA_TAB, tab.ordinal());
        // If this page is already in the task, the activities above it are finished and that
        // instance gets onNewIntent instead of a second copy being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_main);

        viewPager = (ViewPager) findViewById(R.id.viewPagerContent);
        viewPager.setAdapter(new MainFragmentPagerAdapter4Top(this));
        // The limit equals the tab count (three), so every page stays created while the user
        // switches between tabs.
        viewPager.setOffscreenPageLimit(MainFragmentPagerAdapter4Top.TABS.values().length);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        findViewById(R.id.btnMail).setOnClickListener(this);
        findViewById(R.id.btnAdmire).setOnClickListener(this);
        findViewById(R.id.btnPremiumVideo).setOnClickListener(this);
        findViewById(R.id.btnMyProfile).setOnClickListener(this);

        // Runs after the pager is set up, because a tab extra calls setCurrentItem on it.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent() calls return it rather than the one the
        // page was first started with.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent.hasExtra(EXTRA_TAB)) {
            switchToTab(intent.getIntExtra(EXTRA_TAB, 0));
        }
        // getStringExtra gives null when the extra is absent; TextUtils.isEmpty below treats null
        // and "" alike, so neither opens anything.
        String launchUrl = intent.getStringExtra(EXTRA_LAUNCH_URL);
        // Handled once: the url is removed so a re-created page does not open it again.
        intent.removeExtra(EXTRA_LAUNCH_URL);
        if (!TextUtils.isEmpty(launchUrl)) {
            new UrlHandler(this).handleUrl(launchUrl);
        }
    }

    public void switchToTab(int index) {
        // An index outside 0..2 (for example -1 or 3) is ignored and the current page stays.
        if (index >= 0 && index < MainFragmentPagerAdapter4Top.TABS.values().length) {
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btnMail) {
            MailListActivity.start(this);
        } else if (id == R.id.btnAdmire) {
            AdmireListActivity.launch(this);
        } else if (id == R.id.btnPremiumVideo) {
            PremiumVideoListActivity.start(this);
        } else if (id == R.id.btnMyProfile) {
            MyProfileDetailLatestLiveActivity.launch(this);
        }
    }
}
