/*
 * Base fragment that shows one of four panes in a single layout: a loading spinner, an error page
 * with a retry button, an empty view supplied by the caller, or the refreshable list. initView
 * binds every view and registers the refresh listeners, so the show methods, setters and getters
 * assume it has already run. Pulling down on the list or on the empty page both end in
 * onPullDownToRefresh. Subclasses override that, onPullUpToRefresh and onRetryClick to load data,
 * then call stopRefreshing and one show method to switch panes. One paging object, pageBean, is
 * created with the fragment and kept for its lifetime.
 */
package com.quatelin.framework.base;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.PageBean;
import com.quatelin.livemodule.view.RefreshRecyclerView;
import com.quatelin.view.ButtonFloat;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MaterialProgressBar;

/**
 * Fragment基类: 包含刷新及空页显示等功能
 */
@SuppressLint("InflateParams")
public class BaseRecyclerViewFragment extends BaseFragment implements RefreshRecyclerView.OnPullRefreshListener {

    /**
     * 页面初始化加载状态管理
     */
    protected static final int STATE_INIT = 0; // 初始
    protected static final int STATE_LOADING = 1; // 下载中
    protected static final int STATE_EMPTY = 2; // 列表 空 状态
    protected static final int STATE_ERROR = 3; // 页面加载 错误 状态
    protected static final int STATE_CONTENT = 4; // 页面加载 内容 状态

    protected boolean hasLoaded = false;

    private FrameLayout rootLayout;

    public static final int PAGE_SIZE = 30; // 每页加载的个数
    /**
     * One PageBean is created per fragment, built from PAGE_SIZE (30); subclasses reach it through
     * getPageBean.
     */
    private PageBean pageBean = new PageBean(PAGE_SIZE);


    /**
     * 刷新相关
     */
    protected RefreshRecyclerView refreshRecyclerView; // 可刷新列表
    private LinearLayout initContainer; // 空页面,二者必须互斥，只能单个显示
    protected LinearLayout emptyContainer;
    private SwipeRefreshLayout swipeRefreshLayout; // 下拉刷新控件
    private MaterialProgressBar loadingProgressBar;
    private View errorView; // 加载错误
    private ButtonRaisedQN retryButton; // 错误重试
    private ButtonFloat floatButton;

    /**
     * Both pull-down sources lead to the same hook: the list reports to this fragment as its
     * OnPullRefreshListener, and the swipe layout around the empty page calls onPullDownToRefresh
     * directly, so a subclass handles refresh once for both panes.
     */
    private void initListeners(){
        refreshRecyclerView.setOnPullRefreshListener(this);

        /**
         * 空页面设置下拉刷新
         */
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i("Kestrel" , "BaseRecyclerViewFragment 空页下拉刷新");
                onPullDownToRefresh();
            }
        });
    }

    protected void disableRefresh(){
        swipeRefreshLayout.setEnabled(false);
    }

    public void disablePullDown(){
        refreshRecyclerView.setCanPullDown(false);
    }

    /**
     * The flag is inverted: passing true turns pull-up off.
     */
    public void setPullUpDisabled(boolean disabled){
        refreshRecyclerView.setCanPullUp(!disabled);
    }

    public ButtonFloat getFloatButton() {
        return floatButton;
    }

    //获取空页面Layout
    protected LinearLayout getEmptyContainer() {
        return emptyContainer;
    }

    protected PageBean getPageBean(){
        return this.pageBean;
    }

    /**
     * 获取可刷新列表
     */
    public RecyclerView getRecyclerView(){
        // Returns the inner RecyclerView held by the RefreshRecyclerView, not the wrapper itself.
        return refreshRecyclerView.getRecyclerView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_base_pulltorefresh_recycler_view;
    }

    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * 展示内容
     */
    public void showContentView(){
        refreshRecyclerView.setVisibility(View.VISIBLE);

       this.initContainer.setVisibility(View.GONE);

       // Unlike showListView, this also detaches the current empty view from its container.
       this.emptyContainer.removeAllViews();
        this.emptyContainer.setVisibility(View.GONE);

        // The empty page's swipe layout is hidden along with it, so pull-down on the content can
        // only come from the list.
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initView(View view){
        super.initView(view);
        rootLayout = (FrameLayout) view.findViewById(R.id.flRoot); // fragment 根布局
        refreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.refreshListview); // 列表有的时候，显示之
        initContainer = (LinearLayout) view.findViewById(R.id.llInitContainer); // 初始化 占位空页面
        emptyContainer = (LinearLayout) view.findViewById(R.id.llEmpty); // 空页面
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayoutEmpty); // 空页面,下拉刷新

        loadingProgressBar = (MaterialProgressBar) view.findViewById(R.id.pbLoading11);
        // The spinner starts as soon as the view is bound, before any load begins.
        loadingProgressBar.setBarColor(getResources().getColor(R.color.blue_color));
        loadingProgressBar.spin();
        errorView = view.findViewById(R.id.includeError);
        retryButton = (ButtonRaisedQN) view.findViewById(R.id.btnRetry);

        floatButton = (ButtonFloat) view.findViewById(R.id.btnFloat);
        // The float button takes the current site's colour resource, turned into a colour value
        // here.
        floatButton.setButtonBackground(getResources().getColor(
                WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));

        // Listeners are registered last because they need refreshRecyclerView and
        // swipeRefreshLayout to be bound first.
        initListeners();
    }

    //展示列表
    public void showListView(){

       // Same as showContentView, except the empty container keeps its child views; they are only
       // hidden.
       this.initContainer.setVisibility(View.GONE);

        refreshRecyclerView.setVisibility(View.VISIBLE);

        emptyContainer.setVisibility(View.GONE);
       swipeRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * 抽象成方法，方便子类重写逻辑
     * 重试按钮点击逻辑
     */
    protected void onRetryClick() {

    }
    /**
     * 结束刷新
     */
    public void stopRefreshing(){
        // Both indicators are stopped because a refresh may have started from either the list or
        // the empty page.
        refreshRecyclerView.onRefreshComplete();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 更新RefreshRecyclerView 对应背景色
     * @param resBg
     */
    protected void setContentBackground(@ColorRes int resBg){
        refreshRecyclerView.getRootView().setBackgroundResource(resBg);
    }

    /**
     * 设置空页面背景色
     * @param resBg  背景色
     */
    protected void setEmptyBackground(@ColorRes int resBg){
        emptyContainer.setBackgroundResource(resBg);
    }

    /**
     * 更新重试按钮显示文本
     * @param message
     */
    protected void setRetryButtonTitle(String message){
        retryButton.setButtonTitle(message);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the retry button is handled here; other ids fall through after the base class has
        // seen the click.
        switch (v.getId()) {
            case R.id.btnRetry: // 重试 按钮
                onRetryClick();
                break;
            default:
                break;
        }
    }

    /**
     * 刷新事件
     */

    @Override
    public void onPullDownToRefresh() {
    }

    @Override
    public void onPullUpToRefresh() {

    }

    protected void setInitBackground(@ColorRes int resBg){
        initContainer.setBackgroundResource(resBg);
    }

    public void showEmptyView(View v){
       this.refreshRecyclerView.setVisibility(View.GONE);

       this.initContainer.setVisibility(View.GONE);

       // The old empty view is removed before the new one is added, so repeated calls never stack
       // views. The swipe layout is shown so the empty page can still be pulled to refresh.
       this.emptyContainer.removeAllViews();
        this.emptyContainer.setVisibility(View.VISIBLE);
        this.emptyContainer.addView(v);

       this.swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 展示空页时，只展示View,但支持LayoutParams
     * @param v
     * @param params
     */
    public void showEmptyViewWithParams(View v, LinearLayout.LayoutParams params) {
        refreshRecyclerView.setVisibility(View.GONE);

        initContainer.setVisibility(View.GONE);

        emptyContainer.removeAllViews();
        emptyContainer.setVisibility(View.VISIBLE);
        // Same steps as showEmptyView, but the view is added with the given layout params.
        emptyContainer.addView(v, params); // 支持params

        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    //展示加载错误页面
    public void showErrorView(){
       // The error page sits inside initContainer next to the spinner, so the container is shown
       // and only the spinner is hidden.
       initContainer.setVisibility(View.VISIBLE);
        refreshRecyclerView.setVisibility(View.GONE);
       loadingProgressBar.setVisibility(View.GONE);
       errorView.setVisibility(View.VISIBLE);
       emptyContainer.setVisibility(View.GONE);

        // The retry listener is attached only here; its clicks go through onClick to onRetryClick.
        retryButton.setOnClickListener(this);
    }
    //显示加载中
    public void showLoadingView(){
        // Loading reuses the same container with the error view hidden, and it also hides the
        // empty page's swipe layout.
        initContainer.setVisibility(View.VISIBLE);
        refreshRecyclerView.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);

        swipeRefreshLayout.setVisibility(View.GONE);
    }
}
