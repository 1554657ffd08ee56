/*
 * Shows a two-page screen, with contacts on one page and invitations on the other, under a tab
 * indicator, plus a numeric badge with the pending invite count. initViews2 builds the app bar,
 * the pager and the badge. It also registers the activity with the shared ContactsManager for
 * invite updates, and onDestroy removes that registration. Invite updates arrive through
 * onNewInviteUpdate, and the badge is redrawn on the UI thread from the manager's current count.
 * When the manager holds no contacts at setup, the pager opens on the invitations page.
 */
package com.quatelin.dating.contactsorinvite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.view.DotView.DotView;
import com.quatelin.baselibs.view.viewpagerindicator.TabPageIndicator;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.ContactBean;
import com.quatelin.dating.contacts.ContactsManager;
import com.quatelin.dating.contacts.OnNewInviteUpdateCallback;
import com.quatelin.dating.livechat.invite.InviteItem;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.view.MaterialAppBar;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人列表
 * */
public class ContactsInviteListActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, OnNewInviteUpdateCallback {

    /**
     * Launches the screen with a plain intent carrying no extras, so all of its state comes from
     * ContactsManager during setup.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ContactsInviteListActivity.class);
        context.startActivity(intent);
    }

    private MaterialAppBar appBar;
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    private ContactInviteAdapter adapter;
    private ContactsManager contactsManager;

    private DotView hintDot;

    /**
     * Reads the count from the manager on each call rather than from the callback's list. A count
     * of 3 shows the badge with the text 3, while zero or less hides it with GONE so it takes no
     * space.
     */
    private void refreshHintDot(){
        int inviteCnt = contactsManager.getInviteCount();
        if(inviteCnt > 0){
            hintDot.setVisibility(View.VISIBLE);
            hintDot.setText("" + inviteCnt);
        }else{
            hintDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Only page selection is acted on: the position is passed to trackPageView, with 0 for
     * contacts and 1 for invitations.
     */
    @Override
    public void onPageSelected(int position) {
        trackPageView(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void initViews2() {
        setContentView(R.layout.activity_contact_invite_list);

        // Must be assigned before refreshHintDot below, which reads the invite count through it.
        contactsManager = ContactsManager.getInstance();

        setSessionActive(true);
        //沉浸式状态栏
        setStatusBarColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor());

        appBar = findViewById(R.id.appbar);
        appBar.setAppbarBackgroundColor(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
        appBar.setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        appBar.addButtonToLeft(R.id.common_button_back, "", R.drawable.ic_arrow_back_white_24dp);
        appBar.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.common_button_back) {
                    finish();
                }
            }
        });
        tabIndicator = (TabPageIndicator) findViewById(R.id.tabPageIndicator);
        viewPager = (ViewPager) findViewById(R.id.viewPagerContent);

        hintDot = findViewById(R.id.dv_digitalHint);

        refreshHintDot();

        adapter = new ContactInviteAdapter(this);
        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_NOEXPAND_NOSAME);
        tabIndicator.setDividerColor(Color.TRANSPARENT);
        tabIndicator.setDividerPadding(DisplayUtil.dip2px(this, 10));
        tabIndicator.setOnPageChangeListener(this);

        // Registered here and removed in onDestroy, so the manager stops calling back into this
        // activity once it is destroyed.
        contactsManager.addNewInviteUpdateCallback(this);

        // A null or empty contact list at setup switches to page 1, the invitations page. With one
        // or more contacts the pager stays on page 0.
        List<ContactBean> list = contactsManager.getContactList();
        if(list==null || list.size() == 0){
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        contactsManager.removeNewInviteUpdateCallback(this);
    }

    /**
     * Supplies one fragment per MenuTab value, and page position equals the enum ordinal. The tab
     * order in getItem, in tabTitles and in MenuTab must therefore stay aligned.
     */
    public class ContactInviteAdapter extends FragmentPagerAdapter {
        /**
         * Keyed by page position. Soft references let the fragments be reclaimed under memory
         * pressure, after which getItem builds a new one.
         */
        private HashMap<Integer, SoftReference<BaseFragment>> fragmentCache = null;
        private String[] tabTitles = {
                "Contacts",
                "Invitations"
        };

        public ContactInviteAdapter(FragmentActivity activity) {
            super(activity.getSupportFragmentManager());
            fragmentCache = new HashMap<Integer, SoftReference<BaseFragment>>();
        }

        private String getTabTitle(MenuTab menuTab) {
            return menuTab.ordinal() < tabTitles.length ? tabTitles[menuTab.ordinal()] : "";
        }

        @Override
        public int getCount() {
            return MenuTab.values().length;
        }

        /**
         * Returns the cached fragment while its soft reference is still live. Otherwise it creates
         * ContactsListFragment for position 0 or InvitesListFragment for position 1 and caches the
         * new fragment.
         */
        @Override
        public Fragment getItem(int position) {
            SoftReference<BaseFragment> softFragment = fragmentCache.get(position);
            if(softFragment != null && softFragment.get() != null) {
                return softFragment.get();
            }
            BaseFragment fragment = null;
            switch (position) {
            case 0: {
                fragment = new ContactsListFragment();
                break;
            }
            case 1: {
                fragment = new InvitesListFragment();
                break;
            }
            }

            fragmentCache.put(position, new SoftReference<BaseFragment>(fragment));
            return fragment;
        }

        /**
         * Positions past the enum's size get an empty title. Otherwise the title is looked up in
         * tabTitles by ordinal, so position 1 gives Invitations.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return position < MenuTab.values().length ? getTabTitle(MenuTab.values()[position]) : "";
        }
    }

    public enum MenuTab {
        /**
         * 联系人
         */
        Contacts,

        /**
         * 联系人邀请
         */
        Invitations,
    }

    /**
     * Ignores the passed list and refreshes the badge from the manager. The work is posted with
     * runOnUiThread because the badge view may only be changed on the UI thread.
     */
    @Override
    public void onNewInviteUpdate(List<InviteItem> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshHintDot();
            }
        });
    }
}
