/*
 * Inflates a pull-to-refresh list layout and switches it between four visible states: the loading
 * spinner, the error panel with a retry button, a caller-supplied empty view, and the list itself.
 * onCreateView binds the views, sets the float button color from the current website and registers
 * this fragment for pull callbacks, then calls initView. onActivityCreated then calls initData.
 * The initData, initView, onRetry and pull hooks are empty here for subclasses to fill. A PageBean
 * with page size 30 is kept for subclasses that page their requests.
 */
package com.quatelin.framework.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.ColorRes;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.PageBean;
import com.quatelin.view.ButtonFloat;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MartinListView;
import com.quatelin.view.MaterialProgressBar;

/**
 * Inflating without a parent is intentional (see onCreateView), so the lint warning is suppressed.
 */
@SuppressLint("InflateParams")
public class BaseListFragment extends BaseFragment implements MartinListView.OnPullRefreshListener {
    /**
     * Numeric view-state codes for subclasses. The show methods below set the visibility of each
     * panel themselves.
     */
    protected static final int STATE_INIT = 0;
    protected static final int STATE_CONTENT = 1;
    protected static final int STATE_ERROR = 2;
    protected static final int STATE_EMPTY = 3;
    protected static final int STATE_LOADING = 4;
    /**
     * Page size given to the PageBean below.
     */
    public static final int PAGE_SIZE = 30;

    private LinearLayout initContainer;
    private LinearLayout emptyContainer;
    private MaterialProgressBar loadingProgressBar;
    private View errorView;
    private ButtonRaisedQN retryButton;

    private ButtonFloat floatButton;

    private MartinListView refreshListView;
    private LinearLayout refreshRootLayout;
    protected FrameLayout bottomLayout;

    /**
     * Flag for subclasses to mark a request in flight; it is not read in this class.
     */
    protected boolean isLoading = false;

    private PageBean pageBean = new PageBean(BaseListFragment.PAGE_SIZE);

    /**
     * 禁止下拉刷新
     */
    public void disablePullDown() {
        // Needs onCreateView to have run, since refreshListView is bound there.
        refreshListView.setCanPullDown(false);
    }

    /**
     *
     * @param disabled
     *            传入true关闭上拉，传入false开启上拉
     */
    public void setPullUpEnabled(boolean disabled) {
        // The parameter is inverted: true turns pull-up off, false turns it on.
        refreshListView.setCanPullUp(!disabled);
    }

    /**
     * 获取悬浮按钮
     */
    public ButtonFloat getFloatButton() {
        return floatButton;
    }

    /**
     * 获取界面为空时的container
     *
     * @return
     */
    protected LinearLayout getEmptyContainer() {
        return emptyContainer;
    }

    /**
     * 获取页面bean
     *
     * @return
     */
    protected PageBean getPageBean() {
        return pageBean;
    }

    public ListView getListView() {
        // Returns the inner ListView of the MartinListView, not the pull-to-refresh wrapper.
        return refreshListView.getListView();
    }

    /**
     * 只有List内容
     */
    public void showListContent() {
        // Also removes any empty view added by showEmptyView.
        refreshRootLayout.setVisibility(View.VISIBLE);
        initContainer.setVisibility(View.GONE);
        emptyContainer.removeAllViews();
        emptyContainer.setVisibility(View.GONE);
    }

    public void showListContentOnly() {
        // Unlike showListContent, keeps the views in emptyContainer and only hides it.
        initContainer.setVisibility(View.GONE);
        refreshRootLayout.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
    }
    /**
     * 请求错误，点击重试按钮处理
     */
    public void onRetry() {
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView(View rootView) {
    }

    /**
     * 结束刷新
     */
    public void finishRefresh(){
    	// Ends the pull animation; subclasses call it after a pull-triggered load finishes.
    	refreshListView.onRefreshComplete();
    }

    /**
     * 设置列表空白内容
     *
     * @param message
     */
    public void setEmptyMessage(String message){
        refreshListView.setEmptyMessage(message);
    }

    /**
     * 设置空白背景
     * @param color
     */
    protected void setEmptyBackground(@ColorRes int color) {
        emptyContainer.setBackgroundResource(color);
    }

    protected void setInitBackground(@ColorRes int color) {
        initContainer.setBackgroundResource(color);
    }

    protected void setListBackground(@ColorRes int color) {
        refreshListView.setListViewBgColor(color);
    }

    /**
     * 设置上拉/下拉刷新监听
     */
    public void setupPullRefresh() {
        // Already called from onCreateView, so subclasses need it only after replacing the
        // listener.
        refreshListView.setOnPullRefreshListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so initData can use every bound view.
        super.onActivityCreated(savedInstanceState);
        // 初始化数据
        initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The retry listener is attached only in showErrorView.
        if (v.getId() == R.id.btnRetry) {
            onRetry();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the layout params of the inflated root are not taken from the
        // container.
        View view = inflater.inflate(R.layout.fragment_base_pulltorefreshlistview, null);
        refreshListView = (MartinListView) view.findViewById(R.id.refreshListview);
        refreshRootLayout = (LinearLayout) view.findViewById(R.id.ll_refreshView_root);
        bottomLayout = (FrameLayout) view.findViewById(R.id.refreshListview_bottom_layout);
        bottomLayout.setVisibility(View.GONE);
        
        initContainer = (LinearLayout) view.findViewById(R.id.llInitContainer);
        emptyContainer = (LinearLayout) view.findViewById(R.id.llEmpty);
        loadingProgressBar = (MaterialProgressBar) view.findViewById(R.id.pbLoading11);
        // The spinner starts turning right after inflation, before showLoadingView is called.
        loadingProgressBar.setBarColor(getResources().getColor(R.color.blue_color));
        loadingProgressBar.spin();
        errorView = view.findViewById(R.id.includeError);
        retryButton = (ButtonRaisedQN) view.findViewById(R.id.btnRetry);

        floatButton = (ButtonFloat) view.findViewById(R.id.btnFloat);
        // getSiteColor() is used as a color resource id for the current website.
        floatButton.setButtonBackground(getResources().getColor(
                WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));

        // Registered before initView, so a subclass can replace the listener there.
        setupPullRefresh();

        // Called last, after every field above is bound.
        initView(view);
        return view;
    }

    /**
     * Empty here; subclasses load the first page and call finishRefresh().
     */
    @Override
    public void onPullDownToRefresh() {
    }

    @Override
    public void onPullUpToRefresh() {
    }

    /**
     * Clears emptyContainer first, so it holds only one empty view. Android throws if the given
     * view already has a parent.
     */
    public void showEmptyView(View emptyView) {
        refreshRootLayout.setVisibility(View.GONE);
        initContainer.setVisibility(View.GONE);
        emptyContainer.removeAllViews();
        emptyContainer.setVisibility(View.VISIBLE);
        emptyContainer.addView(emptyView);
    }

    /**
     * Shares initContainer with the loading state: the spinner is hidden and the error view shown.
     */
    public void showErrorView() {
        initContainer.setVisibility(View.VISIBLE);
        refreshRootLayout.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);

        // Attached on each call; clicks go to onClick, which calls onRetry.
        retryButton.setOnClickListener(this);
    }

    /**
     * Hides the error view that showErrorView may have made visible.
     */
    public void showLoadingView() {
        initContainer.setVisibility(View.VISIBLE);
        refreshRootLayout.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
    }

}
