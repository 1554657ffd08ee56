/*
 * Lists favorites with the Online type, loading more pages as the user pulls up. The label type
 * arrives in the intent as an enum ordinal; only ONLINE_ONLY sets a title and empty message. Each
 * load calls GetFavoriteList with a page that PageBean derives from the current adapter count. The
 * callback posts a Message whose what is MODE_REPLACE or MODE_CLEAR and whose arg1 carries the
 * requested mode. onHandleMessage then appends, replaces or clears rows. It re-enables pull-up
 * only while fewer rows are loaded than the server's total count.
 */
package com.quatelin.dating.favorites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.PageBean;
import com.quatelin.dating.contacts.ContactSearchType;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.request.OnGetFavoriteListCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LadyFavoriteItem;
import com.quatelin.view.MartinListView;

import java.util.List;

/**
 * 找特定标签的Favorite
 */
public class FavoriteLabelSearchActivity extends BaseActionBarFragmentActivity{

    /**
     * MODE_INIT and MODE_APPEND are passed as the requested mode in arg1; MODE_REPLACE and
     * MODE_CLEAR are result kinds carried in what.
     */
    protected static final int MODE_INIT = 0;
    protected static final int MODE_REFRESH = 1;
    protected static final int MODE_APPEND = 2;
    protected static final int MODE_REPLACE = 3;
    protected static final int MODE_CLEAR = 4;

    private static final String EXTRA_SEARCH_TYPE = "searchType";

    private ContactSearchType.LabelType labelType;
    private MartinListView listView;
    private FavoriteAdapter2021 adapter;

    /**
     * Holds the page size and the server-reported total count, shared by loadFavorites and
     * updateLoadState.
     */
    private PageBean pageBean = new PageBean(100);

    /**
     * The label type is stored as its ordinal, so onCreate's values()[index] lookup depends on the
     * enum keeping the same order.
     */
    public static Intent createIntent(Context context, ContactSearchType.LabelType type){
        Intent intent = new Intent(context, FavoriteLabelSearchActivity.class);
        intent.putExtra(EXTRA_SEARCH_TYPE, type.ordinal());
        return intent;
    }

    private PageBean getPageBean(){
        return pageBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_favorite_label_search);

        Bundle bundle = getIntent().getExtras();
        if(null != bundle) {
            if (bundle.containsKey(EXTRA_SEARCH_TYPE)) {
                this.labelType = ContactSearchType.LabelType.values()[bundle.getInt(EXTRA_SEARCH_TYPE)];
            }
        }

        initViews();
        initData();
    }

    private void initViews() {
        listView = findViewById(R.id.lvContainer);
        // Pull-down is off for good; pull-up starts enabled and is switched by updateLoadState
        // after each result.
        listView.setCanPullDown(false);
        listView.setCanPullUp(true);

        listView.setOnPullRefreshListener(new MartinListView.OnPullRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
            }

            @Override
            public void onPullUpToRefresh() {
                // The loaded row count is the start offset; for example, with 100 rows shown the
                // next request starts at 100.
                loadFavorites(adapter.getCount(), MODE_APPEND);
            }
        });

        adapter = new FavoriteAdapter2021(this);
        listView.setAdapter(adapter);

        String title = "";
        String emptyMsg = "";
        switch (labelType){
            // 在线生效
            case ONLINE_ONLY:
                title = getResources().getString(R.string.contact_label_online_only);
                emptyMsg = getResources().getString(R.string.contact_no_online_contacts);
                break;
            default:
                break;
        }
        listView.setEmptyMessage(emptyMsg);
        // The empty view is hidden at first so the empty message does not flash before the first
        // result arrives.
        listView.getListView().getEmptyView().setVisibility(View.GONE);

        getAppBar().setTitle(title, -1);
        getAppBar().setAppbarBackgroundColor(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));

    }

    private void initData() {
        loadFavorites(0, MODE_INIT);
    }

    /**
     * For example, a total of 250 with 200 rows loaded keeps pull-up on, while 250 loaded turns it
     * off.
     */
    private void updateLoadState() {
        listView.onRefreshComplete();

        boolean isAllLoaded = true;
        if(adapter.getDataList().size() < getPageBean().getDataCount()){
            isAllLoaded = false;
        }

        listView.setCanPullUp(!isAllLoaded);
    }

    private void loadFavorites(int start, final int mode) {
        RequestOperator.getInstance().GetFavoriteList(getPageBean().getNextPager(start),
                getPageBean().getPageSize(),
                "",
                RequestEnum.FindFavLadyOnlineType.Online,
                new OnGetFavoriteListCallback() {
                    @Override
                    public void OnGetFavoriteList(boolean isSuccess, String errno, String errmsg, LadyFavoriteItem[] lady, int itemCount) {
                        // The result goes through sendHandlerMessage to onHandleMessage instead of
                        // touching the adapter inside the callback.
                        Message msg = Message.obtain();
                        msg.arg1 = mode;

                        if(isSuccess) {
                            // The total count is updated only on success, so a failure keeps the
                            // previous total for updateLoadState.
                            getPageBean().setDataCount(itemCount);
                            msg.what = MODE_REPLACE;
                            msg.obj = FavoriteLadyItem.fromItems(lady);
                        } else {
                            msg.what = MODE_CLEAR;
                            msg.obj = errmsg;
                        }
                        sendHandlerMessage(msg);
                    }

                });
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case MODE_CLEAR:
                String errmsg = (String) msg.obj;
                if (!TextUtils.isEmpty(errmsg)) {
                    ToastUtil.showToast(this, errmsg);
                }
                break;
            case MODE_REPLACE:
                List<FavoriteLadyItem> itemlist = (List<FavoriteLadyItem>) msg.obj;
                if (ListUtils.isList(itemlist)) {
                    // Only an append request adds to existing rows; any other mode replaces them.
                    if (msg.arg1 == MODE_APPEND){
                        adapter.appendList(itemlist);
                    } else{
                        adapter.replaceList(itemlist);
                    }
                } else if(msg.arg1 != MODE_APPEND) {
                    adapter.clearList();
                }
                break;
        }

        // Runs after both success and failure, so the pull-up indicator is always completed and
        // re-evaluated.
        updateLoadState();

    }

}
