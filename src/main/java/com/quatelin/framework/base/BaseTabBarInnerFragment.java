/*
 * Base fragment for a set of tabbed child pages. initView asks the subclass for a pager adapter
 * built on the child fragment manager, so the pages are nested fragments owned by this fragment.
 * It then ties the indicator to the pager and colours it from the current site. Page changes reach
 * this fragment through the indicator, where it is registered as the page-change listener; the
 * three callbacks are left empty for subclasses to override.
 */
package com.quatelin.framework.base;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.view.viewPage.NoScrollViewPager;
import com.quatelin.baselibs.view.viewpagerindicator.TabPageIndicator;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;

/**
 * 所有带有TabBar的页面基类
 */
public abstract class BaseTabBarInnerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    protected TabPageIndicator tabIndicator;
    protected NoScrollViewPager viewPager;
    protected FragmentPagerAdapter pagerAdapter;

    //更新TabBar对应文本
    protected void setTabTitle(int position, String title){
        // Works only after initView has bound tabIndicator, and position must match an existing
        // tab.
        tabIndicator.getTitleTextView(position).setText(title);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_access_keys;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        tabIndicator = (TabPageIndicator) view.findViewById(R.id.tabPageIndicator);
        viewPager = (NoScrollViewPager) view.findViewById(R.id.viewPagerContent);
        pagerAdapter = createPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);

        tabIndicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        // A colour of 0 is fully transparent, so the dividers do not show.
        tabIndicator.setDividerColor(0);
        tabIndicator.setDividerPadding(DisplayUtil.dip2px(mContext , 10));
        tabIndicator.setOnPageChangeListener(this);

        int siteColor = getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor());
        tabIndicator.setIndicatorColor(siteColor);
        tabIndicator.setTextColorSelected(siteColor);
        // Selected and unselected titles both use the site colour.
        tabIndicator.setTitleUnselectedColor(siteColor);
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    protected abstract FragmentPagerAdapter createPagerAdapter(FragmentManager fm);
}
