/*
 * Shows a dialog with two swipeable tabs, Contacts and Follows, each holding a
 * BaseAddAuthSelectAnchorView subclass that reports back through onAddAuthEventListener. initView
 * builds the pager and its adapter, then binds the SlidingTabLayout so tab titles come from
 * getPageTitle. A Continue tap on either page passes the anchor id to submit. The by-id link swaps
 * this dialog for AddAuthByIdDialog, and check errors are shown as toasts.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ViewPagerWrapContent;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;

import java.util.ArrayList;

/**
 * Dialog: Add call me auth with chose  (by contact/follows)
 */
public class AddAuthBySelectDialog  extends AddCallAuthBaseDialog
        implements ViewPager.OnPageChangeListener, onAddAuthEventListener {
    // 参数定义
    private SlidingTabLayout tabLayout;
    private ViewPagerWrapContent viewPager;
    private AuthTabAdapter pagerAdapter;
    /**
     * With only two pages, a limit of one keeps both pages attached while either is shown.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 1;

    public AddAuthBySelectDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_add_call_auth_by_select;
    }

    @Override
    void onCheckError(HttpLccErrType errType, String errMsg) {
        // Shows the message text only; errType is not used here.
        ToastUtil.showToast(mContext, errMsg);
    }

    @Override
    public void initView(View parent) {
        // super runs first so the base dialog's setup is done before this dialog looks up its own
        // views.
        super.initView(parent);
        tabLayout = (SlidingTabLayout)parent.findViewById(R.id.stl_type);

        viewPager = (ViewPagerWrapContent) parent.findViewById(R.id.vp);
        viewPager.addOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        // The adapter is set before setViewPager because the tab layout reads page count and
        // titles from it.
        pagerAdapter = new AuthTabAdapter();
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onByIdClicked() {
        // show add auth by id dialog
        new AddAuthByIdDialog(mContext).show();
        // The by-id dialog is shown before this one is dismissed, so the user moves straight from
        // one dialog to the other.
        dismiss();
    }

    @Override
    public void onContinueClicked(String anchorId) {
        // Hands the chosen anchor id to the base class's submit.
        submit(anchorId);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**************************************Pagerview**********************************/
    private class AuthTabAdapter extends PagerAdapter {
        //tab标题数组
        private final String[] titles = {"Contacts","Follows"};
        //view集合
        private ArrayList<ViewGroup> pageViews = new ArrayList<ViewGroup>() ;

        /**
         * Both pages are created once and kept in pageViews, in the same order as titles, so a new
         * page needs a title at the same index.
         */
        public AuthTabAdapter(){
            BaseAddAuthSelectAnchorView view1 = new ViewAddAuthSelectAnchorByContact(mContext);
            view1.setOnAddAuthEventListener(AddAuthBySelectDialog.this);
            pageViews.add(view1);

            BaseAddAuthSelectAnchorView view2 = new ViewAddAuthSelectAnchorByFollows(mContext);
            view2.setOnAddAuthEventListener(AddAuthBySelectDialog.this);
            pageViews.add(view2);
        }

        // 添加子view
        public View instantiateItem(ViewGroup container, int position) {
            // The stored view itself is added and returned, so isViewFromObject can match by
            // identity and a page keeps its state when it is removed and added back.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        // 从viewpager中移除子view
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the instance stays in pageViews for reuse.
            container.removeView(pageViews.get(position));
        }

        // 返回页面个数
        public int getCount() {
            return pageViews.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Indexed in step with pageViews; a position past the titles array would throw.
            return titles[position];
        }

        // 页面对像和view之间的关联关系
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Works because instantiateItem returns the page view itself as the key object.
            return view == object;
        }
    }
}
