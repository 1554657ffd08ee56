/*
 * Base class for the theme store and "my themes" screens. It builds a horizontal tag strip, a
 * two-column theme grid, pull-to-refresh on both the list and the empty state, and an error view
 * with a retry button. Subclasses supply getViewType and requestData and must call onDataLoaded
 * when a request ends. onCreate inflates the layout, then calls initViews and initData, which
 * starts the first refresh; pull-to-refresh, retry and initData all lead to requestData.
 */
package com.quatelin.dating.livechat.theme.change;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.HorizontalLineDecoration;
import com.quatelin.request.item.ThemeItem;
import com.quatelin.view.ButtonRaisedQN;

import java.util.ArrayList;

abstract public class ThemeStoreOrMineBaseActivity extends BaseActionBarFragmentActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Values that subclasses put in Message.arg1 to report whether a load succeeded.
     */
    protected final int successCode = 1;
    protected final int failureCode = 0;

    /**
     * Key for the person id passed in the launching Intent; it is read into womanId in initViews.
     */
    protected static final String EXTRA_WOMAN_ID = "womanId";
    protected String womanId;

    private RecyclerView themeRecyclerView;
    protected ThemeStoreOrMineAdapter themeAdapter;
    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout emptyRefreshLayout;
    private TextView emptyTextView;
    private View errorView2;

    private ViewType viewType;

    protected RecyclerView tagRecyclerView;
    protected ThemeStoreTagAdapter tagAdapter;
    public enum ViewType{
        STORE, MINE
    }

    protected abstract ViewType getViewType();

    private void startRefreshing() {
        refreshLayout.setRefreshing(true);
        requestData();
    }

    public TextView getEmptyTextView() {
        return emptyTextView;
    }

    protected abstract void requestData();

    protected void onMyThemesClicked() {

    }

    protected void initViews() {
        // This needs the layout inflated in onCreate before it runs, since every view here is
        // looked up by id.
        womanId = getIntent().getStringExtra(EXTRA_WOMAN_ID);

        viewType = getViewType();
        refreshLayout = findViewById(R.id.swipeRefresh);

        tagRecyclerView = findViewById(R.id.rv_tag);
        tagRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        int defaultLeft = DisplayUtil.dip2px(activity, 10);
        HorizontalLineDecoration horizontalLineDecoration = new HorizontalLineDecoration(defaultLeft);
        tagRecyclerView.addItemDecoration(horizontalLineDecoration);
        tagAdapter = new ThemeStoreTagAdapter(activity);
        tagRecyclerView.setAdapter(tagAdapter);

        themeRecyclerView = findViewById(R.id.rv_theme);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        themeRecyclerView.setLayoutManager(gridLayoutManager);
        int margin = DisplayUtil.dip2px(activity, 15);
        SpacingDecoration decoration = new SpacingDecoration(margin, margin, true);
        themeRecyclerView.addItemDecoration(decoration);
        themeAdapter = new ThemeStoreOrMineAdapter(activity);
        themeRecyclerView.setAdapter(themeAdapter);
        themeAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The details screen gets the whole current grid list plus the tapped position, so
                // it can page through the same themes.
                ThemeDetailsVPActivity.start(activity, womanId,
                        (ArrayList<ThemeItem>) themeAdapter.getList(), position);
            }
        });

        emptyRefreshLayout = findViewById(R.id.swipeLayoutEmpty);
        emptyTextView = findViewById(R.id.emptyView);

        errorView2 = findViewById(R.id.includeError);
        ButtonRaisedQN btnRetry = (ButtonRaisedQN)findViewById(R.id.btnRetry);
        // Both the retry button and the app bar's right button are handled in onClick.
        btnRetry.setOnClickListener(this);

        // Only the store screen gets the right-hand "my scene" button and the visible tag strip.
        if(viewType == ViewType.STORE) {
            getAppBar().setTitle(getString(R.string.livechat_theme_sceme_store), -1);
            getAppBar().addButtonToRight(R.id.common_button_right, getString(R.string.livechat_theme_my_scene), getString(R.string.livechat_theme_my_scene), 14, Color.WHITE);
            tagRecyclerView.setVisibility(View.VISIBLE);
        }else {
            getAppBar().setTitle(getString(R.string.livechat_theme_my_scene), -1);

            tagRecyclerView.setVisibility(View.GONE);
        }

        refreshLayout.setOnRefreshListener(this);
        emptyRefreshLayout.setOnRefreshListener(this);
        refreshLayout.setVisibility(View.VISIBLE);
        errorView2.setVisibility(View.GONE);
        // The screen starts with the list visible and the error and empty views hidden until the
        // first result arrives.
        setEmptyViewVisible(false);
    }

    protected void initData() {
        startRefreshing();
    }

    /**
     * On success this only stops both spinners and leaves the empty view to the subclass; on
     * failure it also hides both refresh layouts so only the error view shows.
     */
    public void onDataLoaded(boolean isSuccess) {
        refreshLayout.setRefreshing(false);
        emptyRefreshLayout.setRefreshing(false);
        if (!isSuccess) {
            errorView2.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            emptyRefreshLayout.setVisibility(View.GONE);
        }
    }

    protected void setEmptyText(String emptyText) {
        emptyTextView.setText(emptyText);
    }

    protected void setEmptyViewVisible(boolean visible) {
        emptyRefreshLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setErrorViewVisible(boolean visible) {
        errorView2.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vid = v.getId();
        if (vid == R.id.common_button_right) {
            onMyThemesClicked();

        } else if (vid == R.id.btnRetry) {
            // Retry restores the list layout with its spinner before requesting again, undoing
            // what onDataLoaded did on failure.
            errorView2.setVisibility(View.GONE);
            setEmptyViewVisible(false);
            refreshLayout.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(true);
            requestData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_theme_store_or_mine_base);
        initViews();
        initData();
    }

    /**
     * Both refresh layouts use this listener, so pulling either the list or the empty view
     * reloads.
     */
    @Override
    public void onRefresh() {
        requestData();
    }
}
