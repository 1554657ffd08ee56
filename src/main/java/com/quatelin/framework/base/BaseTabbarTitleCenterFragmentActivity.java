/*
 * Base activity with an app bar, a ViewPager and a SlidingTabLayout. initViews2 sets the layout
 * and colours the status bar, app bar and tab strip from the current site. It adds a back button
 * and links the pager, its adapter from createPagerAdapter, and the tab layout. onCreate runs the
 * initViews hook and then the abstract initData. The other helpers change a tab's badge view by
 * position, and all of them rely on tabLayout having been bound.
 */
package com.quatelin.framework.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.view.MaterialAppBar;

public abstract class BaseTabbarTitleCenterFragmentActivity extends BaseFragmentActivity
        implements ViewPager.OnPageChangeListener, OnTabSelectListener {

    protected MaterialAppBar appBar;
    protected ViewPager viewPager;
    protected SlidingTabLayout tabLayout;

    protected int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    protected MaterialAppBar getAppBar() {
        return appBar;
    }

    protected ViewPager getViewPager() {
        return viewPager;
    }

    protected void setCurrentTab(int position){
        tabLayout.setCurrentTab(position);
    }

    public void initViews2() {
        // BaseFragmentActivity.onCreate calls this, so the content is set here.
        setContentView(R.layout.activity_base_tabbar_title_center_fragment);
        // 初始化 状态栏背景颜色
        int siteColor = WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor();
        // siteColor holds a colour resource id from the site config; getResources().getColor turns
        // it into a colour value wherever a view needs one.
        setStatusBarColor(siteColor);

        appBar = (MaterialAppBar) findViewById(R.id.appbar);
        appBar.setAppbarBackgroundColor(getResources().getColor(
                WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
        appBar.addButtonToLeft(R.id.common_button_back,"", R.drawable.ic_arrow_back_white_24dp);
        // This activity receives app bar clicks, and onClick finishes it when the back button is
        // tapped.
        appBar.setOnButtonClickListener(this);

        // 内容区域ViewPager & TabPageIndicator
        viewPager = (ViewPager) findViewById(R.id.viewPagerContent);
        viewPager.addOnPageChangeListener(this);
        // The adapter is set before setViewPager below, because that call needs the pager to
        // already have an adapter.
        viewPager.setAdapter(createPagerAdapter());
        tabLayout = (SlidingTabLayout)findViewById(R.id.tabPageIndicator);
        // The tabs sit on the app bar's colour, under white titles.
        tabLayout.setBackgroundColor(getResources().getColor(siteColor));
        tabLayout.setOnTabSelectListener(this);
        tabLayout.setViewPager(viewPager);
    }

    protected void initViews() {

    }

    protected void setTabbarEnabled(boolean enabled) {
        // GONE rather than INVISIBLE, so the tab strip gives its space back when disabled.
        tabLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    protected void setTabSpaceEqual(boolean tabSpaceEqual) {
        tabLayout.setTabSpaceEqual(tabSpaceEqual);
    }

    protected abstract PagerAdapter createPagerAdapter();

    protected abstract void initData();

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.common_button_back){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews is empty here for subclasses to override, and it always runs before initData.
        initViews();
        initData();
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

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

    protected void scrollTabIndicator(int position, float positionOffset, float positionOffsetPixels){
        // Forwards the three values unchanged to the tab layout's setMsgMargin for that tab.
        tabLayout.setMsgMargin(position, positionOffset, positionOffsetPixels);
    }


    protected void setTabBackground(int targetPosition , @ColorRes int resId){
        // getMsgView returns the badge view of the tab at targetPosition; resId is a colour
        // resource converted with ContextCompat.getColor.
        tabLayout.getMsgView(targetPosition).setBackgroundColor(ContextCompat.getColor(activity, resId));
    }

    protected void setTabTextColor(int targetPosition , int resId){
        // resId also goes through ContextCompat.getColor, so it must be a colour resource, not a
        // colour value.
        tabLayout.getMsgView(targetPosition).setTextColor(ContextCompat.getColor(activity, resId));
    }

    protected void setTabStrokeColor(int targetPosition , @ColorRes int resId){
        tabLayout.getMsgView(targetPosition).setStrokeColor(ContextCompat.getColor(activity, resId));
    }

    protected void setTabStrokeWidth(int targetPosition , int width){
        // width is passed as given; no unit conversion happens here.
        tabLayout.getMsgView(targetPosition).setStrokeWidth(width);
    }

    protected void showTabDot(int targetPosition){
        tabLayout.showDot(targetPosition);
    }

    protected void showTabMessage(int tarGetPosition, int msgNum){
        // Shows msgNum on the badge of the given tab, whereas showTabDot shows only a dot.
        tabLayout.showMsg(tarGetPosition, msgNum);
    }
}
