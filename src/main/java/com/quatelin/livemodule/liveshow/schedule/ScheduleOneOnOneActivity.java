package com.quatelin.livemodule.liveshow.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.view.viewpagerindicator.TabPageIndicator;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.framework.base.BaseFragment;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.LSPayType;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.MainUnreadNumItem;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.schedule.dialog.NoCreditDialog;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleMailBroadcasterSelectDialog;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleNoCreditDialog;
import com.quatelin.livemodule.liveshow.schedule.fragments.ConfirmedFragment;
import com.quatelin.livemodule.liveshow.schedule.fragments.DeclinedFragment;
import com.quatelin.livemodule.liveshow.schedule.fragments.ExpiredFragment;
import com.quatelin.livemodule.liveshow.schedule.fragments.PendingFragment;
import com.quatelin.livemodule.utils.ButtonUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Tabbed list of one-on-one schedule invites, with a button to send a schedule mail. Tab badges
 * follow updates from ScheduleInviteUnreadManager.
 */
public class ScheduleOneOnOneActivity extends BaseActionBarFragmentActivity
        implements ViewPager.OnPageChangeListener , ScheduleInviteUnreadManager.OnUnreadListener{

    private ViewPager viewPager;
    private TabAdapter tabAdapter;
    private TabPageIndicator tabIndicator;
    private ImageView sendButton;
    /**
     * Holds a TabType ordinal; launch writes it and initData reads it.
     */
    private static final String PAGE_INDEX_EXTRA = "pageIndex";

    private ScheduleInviteUnreadManager unreadManager; //未读数接口管理类

    public enum TabType{
        Pending,
        Confirmed,
        Declined,
        Expired
    }

    /**
     * Pages map to TabType by position, so the getItem cases and the title array must follow the
     * enum order.
     */
    public class TabAdapter extends FragmentPagerAdapter {
        private String[] titles = null;
        private HashMap<Integer, SoftReference<BaseFragment>> fragmentCache = null;

        public TabAdapter(FragmentActivity activity) {
            super(activity.getSupportFragmentManager());
            titles = activity.getResources().getStringArray(R.array.scheduleOneOnOne);
            fragmentCache = new HashMap<Integer, SoftReference<BaseFragment>>();
        }

        private String getTitle(TabType type) {
            // A title array shorter than the enum gives an empty title instead of an index error.
            return type.ordinal() < titles.length ? titles[type.ordinal()] : "";
        }

        @Override
        public int getCount() {
            return TabType.values().length;
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments are cached through soft references; once one is collected, a new instance
            // is built for that position.
            SoftReference<BaseFragment> softReference = fragmentCache.get(position);
            if (softReference != null && softReference.get() != null) {
                return softReference.get();
            }
            BaseRecyclerViewFragment fragment = null;
            // Case numbers are TabType ordinals: 0 Pending, 1 Confirmed, 2 Declined, 3 Expired.
            // Adding a TabType raises getCount and needs a case here.
            switch (position) {
                case 0: {
                    fragment = new PendingFragment();
                    break;
                }
                case 1: {
                    fragment = new ConfirmedFragment();
                    break;
                }
                case 2: {
                    fragment = new DeclinedFragment();
                    break;
                }
                case 3: {
                    fragment = new ExpiredFragment();
                    break;
                }
            }
            fragmentCache.put(position, new SoftReference<BaseFragment>(fragment));
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position < TabType.values().length ? getTitle(TabType.values()[position]) : "";
        }
    }

    private void initData() {
        // Starts on Pending when the extra is missing; an index outside the tabs is ignored.
        int to_tab = TabType.Pending.ordinal();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(PAGE_INDEX_EXTRA)) {
            to_tab = bundle.getInt(PAGE_INDEX_EXTRA);
        }
        if (to_tab >= 0 && to_tab < tabAdapter.getCount()) {
            viewPager.setCurrentItem(to_tab);
        }

        //未读数相关
        unreadManager = ScheduleInviteUnreadManager.peekInstance();
        // The listener is added before the load starts, so the result can reach onUnreadUpdate. It
        // is removed again in onDestroy.
        unreadManager.addUnreadListener(this);
        refreshUnread();
    }

    private void initViews() {
        tabIndicator = findViewById(R.id.tabPageIndicator);
        viewPager = (ViewPager) findViewById(R.id.viewPagerContent);

        tabAdapter = new TabAdapter(this);
        viewPager.setAdapter(tabAdapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        tabIndicator.setDividerColor(0);
        tabIndicator.setDividerPadding(DisplayUtil.dip2px(this, 10));
        tabIndicator.setOnPageChangeListener(this);

        sendButton = (ImageView) findViewById(R.id.img_send_schedule);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The double-click guard keeps one tap from opening two dialogs or sending two
                // balance requests.
                if(!ButtonUtils.isFastDoubleClick(view.getId())){
                    showMailSendDialog();
                }
            }
        });
    }

    /**
     * 弹出邮件发送对话框
     */
    private void showMailSendDialog(){
        // 先获取账户余额
        LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
            @Override
            public void onGetAccountBalance(boolean isSuccess, int errCode, String errMsg, final LSLeftCreditItem item) {
                // The dialog work runs on the UI thread and is skipped once the activity is no
                // longer active.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if( isActive() ){
                            if( isSuccess && item != null ){
                                // 发信所需的信用点和邮票价格
                                ConfigItem configItem = LoginManager.getInstance().getConfigItem();
                                // Defaults used when the config carries no mail tariff.
                                double mailBaseCredits = 0.80;
                                double mailBasePostStamp = 1.00;
                                if( configItem != null && configItem.mailTariff != null &&
                                        configItem.mailTariff.mailSendBase != null ){
                                    mailBaseCredits = configItem.mailTariff.mailSendBase.creditPrice;
                                    mailBasePostStamp = configItem.mailTariff.mailSendBase.stampPrice;
                                }

                                // Either resource is enough on its own. Against the defaults, a
                                // balance of 0.50 with 1 stamp passes, since 1 stamp meets the
                                // 1.00 stamp price.
                                boolean isMailEnough = ( item.balance >= mailBaseCredits
                                        || item.postStamp >= mailBasePostStamp );

                                if( isMailEnough ){
                                    ScheduleMailBroadcasterSelectDialog.show(getSupportFragmentManager());
                                }else{
                                    //余额不足，按支付方式弹出对应的无余额对话框
                                    LSPayType payType = LSPayType.QNPlay;
                                    // Without a login item, payType stays QNPlay, so only a
                                    // GooglePlay login shows NoCreditDialog.
                                    final LoginItem loginItem = LoginManager.getInstance().getLoginItem();
                                    if( loginItem != null ){
                                        payType = loginItem.payType;
                                    }

                                    if( payType == LSPayType.GooglePlay ){
                                        new NoCreditDialog(activity).show();
                                    }else{
                                        new ScheduleNoCreditDialog(activity).show();
                                    }
                                }
                            }else{
                                //余额请求失败，直接弹出发送界面
                                ScheduleMailBroadcasterSelectDialog.show(getSupportFragmentManager());
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * 刷新未读信件数
     */
    private void refreshUnread(){
        unreadManager.loadMainUnreadNum();
    }
    /**
     * 更新Tab小红点
     * @param item
     */
    private void updateTabHints(MainUnreadNumItem item){
        // Only Pending and Confirmed carry counts, and a badge shows only when its count is above
        // zero. A null item changes nothing.
        if( tabIndicator != null && item != null ){
            //Pending tab
            tabIndicator.updateTabDiginalHint(TabType.Pending.ordinal(),
                    item.schedulePendingUnreadNum > 0,
                    true,
                    item.schedulePendingUnreadNum);

            //Confirmed tab
            tabIndicator.updateTabDiginalHint(TabType.Confirmed.ordinal(),
                    item.scheduleConfirmedUnreadNum > 0,
                    true,
                    item.scheduleConfirmedUnreadNum);
        }
    }

    /**
     * The tab is passed as its ordinal, which must stay equal to its page position in TabAdapter.
     */
    public static void launch(Context context, TabType tab) {
        Intent intent = new Intent(context, ScheduleOneOnOneActivity.class);
        intent.putExtra(PAGE_INDEX_EXTRA, tab.ordinal());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateContent(R.layout.activity_schedule_ooo);

        backButton.setVisibility(View.VISIBLE);
        setTitleTextWithColor(getString(R.string.schedule_ooo_title), R.color.theme_default_black);
        hideBottomDivider();
        // initViews must run first, since initData reads tabAdapter and viewPager.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with addUnreadListener in initData.
        unreadManager.removeUnreadListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onUnreadUpdate(MainUnreadNumItem item) {
        //更新Tab小红点
        updateTabHints(item);
    }
}
