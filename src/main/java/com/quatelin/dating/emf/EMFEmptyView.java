/*
 * Empty-state panel for EMF screens. It shows a title, a description, a search button and a
 * two-column grid of recommended ladies. Construction runs initView, which inflates the layout and
 * wires the button and the grid taps. refreshRecommends fetches matches through RequestOperator,
 * shows them on the main thread and reports the outcome to an optional listener. The whole
 * recommend area is shown or hidden separately by setRecommendRootVisible.
 */
package com.quatelin.dating.emf;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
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

public class EMFEmptyView extends LinearLayout {

    /**
     * Serves both as the grid's column count and as the number of matches requested, so a full
     * result fills exactly one row.
     */
    private static final int spanCount = 2;
    /**
     * Set in initView and used later by the click handlers to launch screens and send the
     * broadcast.
     */
    private Context context;
    private TextView titleView;
    private TextView descView;

    private View recommendRoot;
    private View recommendLayout;
    private RecyclerView recommendList;

    private EMFEmptyAdapter adapter;
    private OnRecommendsEventListener recommendsListener;

    /**
     * Every constructor chains down to the three-argument one, which is the only place initView
     * runs.
     */
    public EMFEmptyView(Context context) {
        this(context, null);
    }

    /**
     * Wraps the callback-style GetSmartMatches in an Observable that emits one response and never
     * completes. observeOn moves the consumer onto the main thread whatever thread the callback
     * arrives on. Each call makes a new request and subscription.
     */
    private void requestSmartMatches(Consumer<RequestBaseResponse> consumer) {
        //request recommend list
        Observable.create(new ObservableOnSubscribe<RequestBaseResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<RequestBaseResponse> emitter) {
                RequestOperator.getInstance().GetSmartMatches(spanCount, new OnGetSmartMatchesCallback() {
                    @Override
                    public void OnGetSmartMatches(boolean isSuccess, String errCode, String errMsg, LadySmartMatchesItem[] lstSmartMatches) {
                        // A null array gives a null body. Otherwise the list is a fixed-size view
                        // backed by the returned array.
                        List<LadySmartMatchesItem> list = null;
                        if (lstSmartMatches != null) {
                            list = Arrays.asList(lstSmartMatches);
                        }
                        RequestBaseResponse response = new RequestBaseResponse(isSuccess, errCode, errMsg, list);
                        emitter.onNext(response);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflated without attaching, then added as a child at the end of initView once all wiring
        // is done.
        View contentView = mInflater.inflate(R.layout.view_emf_empty, this, false);
        titleView = (TextView) contentView.findViewById(R.id.tvEmfType);
        descView = (TextView) contentView.findViewById(R.id.tv_desc);
        ButtonRaisedQN btnSearch = (ButtonRaisedQN) contentView.findViewById(R.id.btnSearch);
        // The button colour follows the current website's configured site colour.
        btnSearch.setButtonBackground(ContextCompat.getColor(context, WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the refresh broadcast first, then opens the home screen.
                BroadcastManager.sendBroadcast(EMFEmptyView.this.context, new Intent("qn.ACTION_REFRESH_ONLINE_LADY"));
                HomeActivity.launch(EMFEmptyView.this.context);
            }
        });
        recommendRoot = contentView.findViewById(R.id.ll_recommend_root);
        //hidden until the recommend list has been loaded
        recommendLayout = contentView.findViewById(R.id.ll_lady_recommend);
        // Stays GONE until refreshRecommends receives a successful result that passes the
        // ListUtils.isList check.
        recommendLayout.setVisibility(View.GONE);
        recommendList = (RecyclerView) contentView.findViewById(R.id.rv_lady_recommend);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, spanCount, GridLayoutManager.VERTICAL, false);
        recommendList.setLayoutManager(gridLayoutManager);
        // The same 30dp spacing, converted to pixels, is used for both spacing arguments of the
        // decoration.
        int spacing = DisplayUtil.dip2px(this.context, 30.0F);
        recommendList.addItemDecoration(new SpacingDecoration(spacing, spacing, false));
        adapter = new EMFEmptyAdapter(context);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // getItemBean may return null, for example for a stale position, and such taps do
                // nothing.
                LadySmartMatchesItem item = adapter.getItemBean(position);
                if (item != null) {
                    LadyDetailActivity.launch(EMFEmptyView.this.context, item.womanid, true);
                }
            }
        });
        recommendList.setAdapter(adapter);
        this.addView(contentView);
    }

    /**
     * Requests recommended ladies and shows the recommend list when the result is not empty.
     */
    public void refreshRecommends() {
        requestSmartMatches(new Consumer<RequestBaseResponse>() {
            @Override
            public void accept(RequestBaseResponse requestBaseResponse) throws Exception {
                if (requestBaseResponse.isSuccess) {
                    // Unchecked cast of the body, which is null when the server returned no array.
                    List<LadySmartMatchesItem> result = (List<LadySmartMatchesItem>) requestBaseResponse.body;
                    adapter.setData(result);
                    // The same ListUtils.isList check drives both the visibility and the listener
                    // flag, so the two always agree.
                    recommendLayout.setVisibility(ListUtils.isList(result) ? View.VISIBLE : View.GONE);
                    if (null != recommendsListener) {
                        recommendsListener.onRecommendResult(ListUtils.isList(result));
                    }
                } else {
                    //err
                    recommendLayout.setVisibility(View.GONE);
                    if (null != recommendsListener) {
                        recommendsListener.onRecommendResult(false);
                    }
                }
            }
        });
    }

    /**
     * Controls the outer recommend root, separately from the inner layout that refreshRecommends
     * toggles.
     */
    public void setRecommendRootVisible(boolean visiblity) {
        recommendRoot.setVisibility(visiblity ? View.VISIBLE : View.GONE);
    }

    public void setDesc(@StringRes int desc) {
        descView.setText(desc);
    }

    public void setOnRecommendsEventListener(OnRecommendsEventListener recommendsListener) {
        this.recommendsListener = recommendsListener;
    }

    public void setTitle(@StringRes int resId) {
        this.titleView.setText(resId);
    }

    public EMFEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EMFEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Receives true only when the request succeeded and the result passed the ListUtils.isList
     * check, and false otherwise.
     */
    public interface OnRecommendsEventListener {
        void onRecommendResult(boolean isSuccess);
    }
}
