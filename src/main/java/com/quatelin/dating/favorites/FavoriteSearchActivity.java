/*
 * Provides keyword search over the user's favorites. Typing switches between a label shortcut
 * panel and the result list, the keyboard search action loads the first page, and pull-up loads
 * more pages. Request callbacks build Messages sent with sendHandlerMessage. onHandleMessage
 * applies each one to the adapter and then runs updateLoadState, which compares the adapter size
 * with the PageBean total. Long-pressing a result offers the profile or removal, and removal
 * stores the row index and checks it against the womanid when the result returns.
 */
package com.quatelin.dating.favorites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.PageBean;
import com.quatelin.dating.bean.RequestFailBean;
import com.quatelin.dating.contacts.ContactSearchType;
import com.quatelin.dating.dialog.BubbleListDialog;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.dating.lady.LadyDetailManager;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.framework.util.DensityUtil;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.request.OnGetFavoriteListCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LadyFavoriteItem;
import com.quatelin.view.MartinListView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteSearchActivity extends BaseFragmentActivity implements TextView.OnEditorActionListener, TextWatcher,
        FavoriteAdapter2021.OnContactListItemLongClickListener {

    /**
     * MSG_TYPE_APPEND (success) and MSG_LOAD_FAILED go in what, while the INITIAL, REFRESH and
     * LOAD_MORE values go in arg1 to say how a successful page is applied.
     */
    protected static final int MSG_LOAD_FAILED = 4;
    protected static final int MSG_TYPE_INITIAL = 0;
    protected static final int MSG_TYPE_REFRESH = 1;
    protected static final int MSG_TYPE_LOAD_MORE = 2;
    protected static final int MSG_TYPE_APPEND = 3;
    private static final int MSG_REMOVE_SUCCESS = 5;
    private static final int MSG_REMOVE_FAILED = 6;

    private ImageView cancelButtonView;
    private EditText searchInput;
    private MartinListView listView;
    private FavoriteAdapter2021 adapter;
    private LinearLayout labelContainer;
    private Button onlineButton;
    /**
     * Keyword of the last submitted search; pull-up reuses it so later pages match the first.
     */
    private String keyword;
    /**
     * Pages of 30 rows; the server total stored here decides when pull-up stops.
     */
    private PageBean pageBean = new PageBean(30);
    /**
     * Row index chosen for deletion, checked again when the removal result arrives.
     */
    private int position;

    private PageBean getPageBean() {
        return pageBean;
    }

    @Override
    public void initViews2() {

    }

    private void initViews() {
        cancelButtonView = (ImageView) findViewById(R.id.ivCancle);
        searchInput = (EditText) findViewById(R.id.etSearchFilter);
        searchInput.setHint(R.string.contact_search_filter_hint);
        searchInput.setOnEditorActionListener(this);
        searchInput.addTextChangedListener(this);

        listView = (MartinListView) findViewById(R.id.lvContainer);
        // Only pull-up is enabled; the pull-down callback is empty.
        listView.setCanPullDown(false);
        listView.setCanPullUp(true);
        listView.setOnPullRefreshListener(new MartinListView.OnPullRefreshListener() {
            @Override
            public void onPullDownToRefresh() {

            }

            @Override
            public void onPullUpToRefresh() {
                // The next page starts after the rows already shown and uses the saved keyword.
                loadFavorites(keyword, adapter.getCount(), MSG_TYPE_LOAD_MORE);
            }
        });

        labelContainer = (LinearLayout) findViewById(R.id.llLabelContainer);
        onlineButton = (Button) findViewById(R.id.btnOnline);

        cancelButtonView.setOnClickListener(this);
        onlineButton.setOnClickListener(this);

        LinearLayout inlcudeSearch = (LinearLayout) findViewById(R.id.includeSearch);
        WebSiteConfigManager wm = WebSiteConfigManager.getInstance();
        inlcudeSearch.setBackgroundColor(getResources()
                .getColor(wm.getCurrentWebSite().getSiteColor()));

        // On API 21 and above, the cancel button is resized to a 48dp square.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            cancelButtonView.getLayoutParams().height = DensityUtil.dp2px(this,48f);
            cancelButtonView.getLayoutParams().width = DensityUtil.dp2px(this,48f);
        }

        adapter = new FavoriteAdapter2021(this);
        adapter.setOnContactListItemLongClickListener(this);
        listView.setAdapter(adapter);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, FavoriteSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_search);

        initViews();

        //弹开软件盘
        toggleSoftKeyboard();
    }

    private void updateLoadState() {
        listView.onRefreshComplete();

        //全部下拉完成，重置listview状态
        boolean isAllLoaded = adapter.getDataList().size() >= getPageBean().getDataCount();
        // With 30-row pages and a total of 45, the first page gives 30 < 45 and pull-up stays on;
        // the second gives 45 >= 45 and pull-up turns off.
        listView.setCanPullUp(!isAllLoaded);
    }

    /**
     * Saves the keyword for later pages and loads from index 0 as an initial search.
     */
    private void doSearch(String keyword) {
        listView.setVisibility(View.VISIBLE);
        labelContainer.setVisibility(View.GONE);
        this.keyword = keyword;
        loadFavorites(keyword, 0, MSG_TYPE_INITIAL);
    }

    private void onSearchSubmit() {
        // Trimmed first, so whitespace-only input starts no search.
        String keyword = searchInput.getText().toString().trim();
        if (keyword != null && !keyword.equals("")) {
            doSearch(keyword);
        }
    }

    private void openLabelSearch(ContactSearchType.LabelType labelType) {
        // The label search replaces this screen, which finishes right after starting it.
        startActivity(FavoriteLabelSearchActivity.createIntent(this, labelType));
        finish();
    }

    /**
     * Always requests the UnLimit online type; what is returned in arg1.
     */
    private void loadFavorites(String keyword, int startIndex, int what) {
        PageBean pageBean = getPageBean();
        RequestOperator.getInstance().GetFavoriteList(
                pageBean.getNextPager(startIndex),
                pageBean.getPageSize(),
                keyword,
                RequestEnum.FindFavLadyOnlineType.UnLimit,
                new OnGetFavoriteListCallback() {
                    @Override
                    public void OnGetFavoriteList(boolean isSuccess, String errno, String errmsg, LadyFavoriteItem[] favoriteItemList, int count) {
                        Message msg = Message.obtain();
                        msg.arg1 = what;
                        if (isSuccess) {
                            getPageBean().setDataCount(count);
                            msg.what = MSG_TYPE_APPEND;
                            msg.obj = FavoriteLadyItem.fromItems(favoriteItemList);
                        } else {
                            msg.what = MSG_LOAD_FAILED;
                            msg.obj = errmsg;
                        }
                        sendHandlerMessage(msg);
                    }
                });
    }

    /**
     * Shows a progress toast, and the request's result comes back through onHandleMessage.
     */
    private void removeFavorite(final String womanId) {
        activity.showProgressToast(getResources().getString(R.string.favorites_removeing));
        //请求取消收藏
        LadyDetailManager.getInstance().removeFavorite(womanId, new OnRequestCallback() {

            @Override
            public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                Message msg = Message.obtain();
                if (isSuccess) {
                    msg.what = MSG_REMOVE_SUCCESS;
                    msg.obj = womanId;
                } else {
                    msg.what = MSG_REMOVE_FAILED;
                    msg.obj = new RequestFailBean(errno, errmsg);
                }
                sendHandlerMessage(msg);
            }
        });
    }

    /**
     * 请求RM并移除
     */
    private void removeFromFavorites(FavoriteLadyItem item) {
        // An open chat session with the lady is ended before the favorite is removed.
        LCUserItem userItem = LiveChatManager2.getInstance().getUserWithId(item.womanid);
        if(userItem .isInSession()){
            LiveChatManager2.getInstance().endTalk(item.womanid);
        }

        //调用rm接口移除
        removeFavorite(item.womanid);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case MSG_TYPE_APPEND: {
                List<FavoriteLadyItem> list = (List<FavoriteLadyItem>) msg.obj;
                // A non-empty page is appended for load-more and otherwise replaces the list and
                // hides the keyboard. An empty load-more page changes nothing, while an empty new
                // search clears the list and toasts that nothing matched.
                if (ListUtils.isList(list)) {
                    if (msg.arg1 == MSG_TYPE_LOAD_MORE) {
                        adapter.appendList(list);
                    } else {
                        adapter.replaceList(list);
                        hideKeyboard();
                    }
                } else if (msg.arg1 != MSG_TYPE_LOAD_MORE) {
                    adapter.clearList();
                    ToastUtil.showToast(this, R.string.favorites_no_contact);
                }
            }
            break;
            case MSG_LOAD_FAILED: {
                // A failed load keeps the current rows and toasts the message only when it is not
                // empty.
                String errMsg = (String) msg.obj;
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtil.showToast(this, errMsg);
                }
            }
            break;
            case MSG_REMOVE_SUCCESS: {
                String womanid = (String) msg.obj;
                if (activity != null) {
                    activity.updateToastDone(getResources().getString(R.string.favorites_removed));
                }

                // The row is removed only if the stored index still exists and still holds the
                // same womanid, since the results may have changed while the request ran.
                List<FavoriteLadyItem> list = adapter.getDataList();
                //校验valid
                if (ListUtils.isValidPosition(list, this.position)) {
                    //匹配同一position的womanid
                    if (womanid.equals(list.get(this.position).womanid)) {
                        //remove
                        list.remove(this.position);
                        // The total drops with the list, for example 12 of 12 becomes 11 of 11, so
                        // updateLoadState still sees everything loaded.
                        if (ListUtils.isList(list)) {
                            List<FavoriteLadyItem> temp = new ArrayList<>();
                            temp.addAll(list);
                            adapter.replaceList(temp);
                            //对应page数量减一
                            getPageBean().setDataCount(getPageBean().getDataCount() - 1);
                        } else {
                            adapter.clearList();
                            // Clearing the input also triggers onTextChanged, which hides the list
                            // and shows the label panel again; the keyboard is then reopened for a
                            // new search.
                            searchInput.setText("");
                            //清空数据，自动打开输入框
                            toggleSoftKeyboard();
                        }
                    }
                }
            }
            break;
            case MSG_REMOVE_FAILED: {
                // The RequestFailBean in msg.obj is not read.
                activity.updateToastFailed(getResources().getString(R.string.favorites_remove_failed));
            }
            break;
            default:
                break;
        }

        // Runs after every message: it ends the pull indicator and recomputes whether pull-up is
        // allowed.
        updateLoadState();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivCancle: {
                finish();
            }
            break;
            case R.id.btnOnline: {
                openLabelSearch(ContactSearchType.LabelType.ONLINE_ONLY);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (actionId) {
            // Only the keyboard's search action is consumed; other actions return false so default
            // handling applies.
            case EditorInfo.IME_ACTION_SEARCH: {
                onSearchSubmit();
                return true;
            }
            default:
                break;

        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text clears the results and brings back the label panel. Any other text only shows
        // the list; a search runs only when submitted.
        if (TextUtils.isEmpty(s)) {
            adapter.clearList();
            listView.setVisibility(View.GONE);
            labelContainer.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            labelContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void finish() {
        super.finish();
        // Passes the same animation resource for enter and exit on every finish, including after a
        // label search starts.
        overridePendingTransition(R.anim.anim_donot_animate, R.anim.anim_donot_animate);
    }

    @Override
    public void onContactListItemLongClick(final int position, View v) {
        BubbleListDialog dialog = new BubbleListDialog(activity) {
            @Override
            public void onLeftClick() {
                LadyDetailActivity.launch(FavoriteSearchActivity.this.activity, adapter.getDataList().get(position).womanid, true);
            }

            @Override
            public void onRightClick() {
                // Saved so the removal success handler can find and check this row.
                FavoriteSearchActivity.this.position = position;
                FavoriteLadyItem item = adapter.getDataList().get(position);
                removeFromFavorites(item);
            }
        };
        dialog.setLeftText(getString(R.string.view_profile));
        dialog.setRightText(getString(R.string.common_btn_delete));
        dialog.setClickedView(v);
        dialog.show();
    }
}
