/*
 * Shows a search button and a recommendation grid that starts hidden. The grid is revealed only
 * when a smart-matches request returns data accepted by ListUtils.isList. Each call to
 * refreshRecommends builds and subscribes a new Observable around RequestOperator.GetSmartMatches.
 * Its callback result is wrapped in a RequestBaseResponse and handed to the consumer on the main
 * thread. The result fills the adapter, toggles the grid and tells an optional listener whether
 * there was data. Tapping a recommended item opens that lady's detail screen.
 */
package com.quatelin.dating.favorites;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.emf.EMFEmptyAdapter;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.request.OnGetSmartMatchesCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LadySmartMatchesItem;
import com.quatelin.view.ButtonRaisedQN;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;

/**
 * 无在线favorite时，
 * 展示相关推荐
 */
public class FavoriteEmptyView extends LinearLayout {

    /**
     * Number of columns in the recommendation grid.
     */
    private static final int SPAN_COUNT = 2;

    private Context context;
    // 相关推荐列表
    private View emptyLayout;
    private RecyclerView recyclerView;
    private EMFEmptyAdapter adapter;

    // 推荐结果监听器
    private OnRecommendsEventListener listener;

    /**
     * The one- and two-argument constructors chain down to the three-argument one, so initView
     * runs for every construction path.
     */
    public FavoriteEmptyView(Context context) {
        this(context, null);
    }

    public FavoriteEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavoriteEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // Inflated without attaching, then added to this layout by addView at the end of initView.
        View view = LayoutInflater.from(context).inflate(R.layout.view_favorite_empty, this, false);
        ButtonRaisedQN searchButton = view.findViewById(R.id.btnSearch);
        // The button colour follows the site colour of the current website configuration.
        searchButton.setButtonBackground(ContextCompat.getColor(context,WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到当前Home页
                BroadcastManager.sendBroadcast(context, new Intent("qn.ACTION_REFRESH_ONLINE_LADY"));
                // The refresh broadcast is sent before the home screen is launched.
                HomeActivity.launch(context);
            }
        });

        emptyLayout = view.findViewById(R.id.ll_lady_recommend);
        // Stays hidden until a request result arrives.
        emptyLayout.setVisibility(GONE);
        recyclerView = view.findViewById(R.id.rv_lady_recommend);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // 30dp converted to pixels and passed as both spacing arguments of the decoration.
        int spacing = DisplayUtil.dip2px(context, 30);
        SpacingDecoration spacingItemDecoration = new SpacingDecoration(spacing, spacing, false);
        recyclerView.addItemDecoration(spacingItemDecoration);
        adapter = new EMFEmptyAdapter(context);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // getItemBean can return null for a position, in which case nothing is launched.
                LadySmartMatchesItem adapterItem = adapter.getItemBean(position);
                if(null != adapterItem) {
                    LadyDetailActivity.launch(context, adapterItem.womanid, true);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        this.addView(view);
    }

    public void refreshRecommends() {
        // Starts a new request on every call; the result updates the adapter, the grid visibility
        // and the listener.
        requestSmartMatches(new Consumer<RequestBaseResponse>() {
            @Override
            public void accept(RequestBaseResponse response) throws Exception {
                if (response.isSuccess) {
                    // The body is the list built in requestSmartMatches, which is null when the
                    // callback received no array.
                    List<LadySmartMatchesItem> datas = (List<LadySmartMatchesItem>) response.body;
                    adapter.setData(datas);
                    emptyLayout.setVisibility(ListUtils.isList(datas) ? VISIBLE : GONE);
                    if(null != listener){
                        listener.onRecommendResult(ListUtils.isList(datas));
                    }
                } else {
                    // On failure the grid is hidden and the listener is told there is no data.
                    emptyLayout.setVisibility(GONE);
                    if(null != listener){
                        listener.onRecommendResult(false);
                    }
                }
            }
        });
    }

    private void requestSmartMatches(Consumer<RequestBaseResponse> consumer) {
        // The request is made only when the Observable is subscribed, which happens at the end of
        // this method.
        Observable<RequestBaseResponse> retweetSayHiEMFObservable = Observable.create(new ObservableOnSubscribe<RequestBaseResponse>() {
            @Override
            public void subscribe(ObservableEmitter<RequestBaseResponse> emitter) throws Exception {
                RequestOperator.getInstance().GetSmartMatches(
                        2, new OnGetSmartMatchesCallback() {
                            @Override
                            public void OnGetSmartMatches(boolean success, String errno, String errmsg, LadySmartMatchesItem[] items) {
                                List<LadySmartMatchesItem> lists = null;
                                // A null array leaves the list null rather than empty.
                                if(items != null){
                                    lists = Arrays.asList(items);
                                }
                                RequestBaseResponse baseResponse = new RequestBaseResponse(success, errno, errmsg, lists);
                                // Each callback emits a single response to the subscriber.
                                emitter.onNext(baseResponse);
                            }
                        }
                );
            }
        });

        // observeOn moves delivery to the main thread so the consumer can touch views; with no
        // subscribeOn, the request call itself runs on the caller's thread.
        retweetSayHiEMFObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    /**
     * May be null; the result handlers check before calling it.
     */
    public void setOnRecommendsEventListener(OnRecommendsEventListener listener) {
        this.listener = listener;
    }

    public interface OnRecommendsEventListener {

        /**
         * 推荐列表加载结果
         */
        void onRecommendResult(boolean hasData);
    }

}
