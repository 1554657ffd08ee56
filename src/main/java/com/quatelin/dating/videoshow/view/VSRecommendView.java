/*
 * Shows a two-column vertical grid of recommended video-show items and reports to a listener
 * whether any were loaded. loadRecommends stores the listener and calls requestRecommends.
 * requestRecommends turns the RequestOperator callback into an Observable whose result is
 * delivered on the main thread. The result replaces the contents of videoList, which the adapter
 * also holds, and then the adapter is refreshed. The same listener also receives item clicks
 * forwarded from the adapter, so clicks reach it only after loadRecommends has been called.
 */
package com.quatelin.dating.videoshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.dating.R;
import com.quatelin.dating.videoshow.adapter.VideoShowAdapter;
import com.quatelin.request.OnRecommendVideoShowVideoListCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.VSVideoListItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VSRecommendView extends FrameLayout {

    private Context              context;
    private RecyclerView         recyclerView;
    private GridLayoutManager    layoutManager;
    /**
     * Created once in setupViews and handed to the adapter, so it must only be mutated in place
     * (clear and addAll), never reassigned, or the grid would stop reflecting it.
     */
    private List<VSVideoListItem> videoList;
    private VideoShowAdapter     adapter;
    /**
     * Set by loadRecommends; until then onResult and clicks are simply dropped.
     */
    private OnRecommendsEventListener listener;

    public VSRecommendView(@NonNull Context context) {
        this(context, null);
    }

    public VSRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupViews();
    }

    private void setupViews() {
        // Inflated with attachToRoot false and added at the end of this method, so the root keeps
        // the layout params parsed for the FrameLayout parent.
        View       rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_vs_recommend, this, false);
        recyclerView = rootView.findViewById(R.id.rcv_recommend);
        layoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        videoList = new ArrayList<>();
        adapter = new VideoShowAdapter(getContext(), videoList, false);
        adapter.setVideoClickListener(new VideoShowAdapter.OnVideoClickedEventListener() {
            @Override
            public void onVideoDetailClicked(VSVideoListItem item) {
                if (listener != null) {
                    listener.onVideoDetailClicked(item);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setBackgroundResource(R.color.white);
        // Converts density-independent spacing to pixels, for example 2dp becomes 6px on a
        // 3.0-density screen.
        int rv_horizontal_spacing = DisplayUtil.dip2px(context, 2f);
        int rv_vertical_spacing = DisplayUtil.dip2px(context, 4f);
        SpacingDecoration decoration = new SpacingDecoration(rv_vertical_spacing, rv_horizontal_spacing, true);
        recyclerView.addItemDecoration(decoration);
        addView(rootView);
    }

    public boolean hasVideos (){
        // True only after a load that produced at least one item; a failed load leaves the
        // previous contents in place.
        return videoList.size() > 0;
    }

    /**
     * Returns the live list that the adapter draws from; callers that change it must notify the
     * adapter themselves.
     */
    public List<VSVideoListItem> getVideoList() {
        return videoList;
    }

    /**
     * 请求推荐数据
     * @param consumer
     */
    private void requestRecommends(Consumer<HttpRespObject> consumer) {
        // The emitter gets exactly one onNext per request callback and is never completed.
        // observeOn moves delivery to the main thread because the consumer touches views.
        Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(ObservableEmitter<HttpRespObject> emitter) {
                RequestOperator.getInstance().RecommendVideoShowVideoList(2, new OnRecommendVideoShowVideoListCallback() {
                    @Override
                    public void onRecommendVideoShowVideoList(boolean isSuccess, String errno, String errmsg, VSVideoListItem[] list) {
                        // A null list is treated like a failure for the data, but the success flag
                        // is passed through unchanged. So isSuccess true with a null list yields
                        // success with an empty list.
                        if (isSuccess && list != null){
                            List<VSVideoListItem> dataList = Arrays.asList(list);
                            HttpRespObject respObject = new HttpRespObject(true, errno, errmsg, dataList);
                            emitter.onNext(respObject);
                        } else {
                            // The data is always a non-null list, so the consumer can cast it and
                            // call addAll without a null check.
                            HttpRespObject respObject = new HttpRespObject(isSuccess, errno, errmsg, new ArrayList<VSVideoListItem>());
                            emitter.onNext(respObject);
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }

    public void loadRecommends(OnRecommendsEventListener listener) {
        // Replaces any earlier listener, so only the latest caller receives results and clicks.
        this.listener = listener;
        requestRecommends(new Consumer<HttpRespObject>() {
            @Override
            public void accept(HttpRespObject object) throws Exception {
                // On success the old items are cleared even when the new list is empty. For
                // example, success with a null list clears the grid and reports onResult(false).
                if (object.isSuccess){
                    List<VSVideoListItem> dataList = (List<VSVideoListItem>) object.data;
                    videoList.clear();
                    videoList.addAll(dataList);
                    adapter.notifyDataSetChanged();
                    if (VSRecommendView.this.listener != null) {
                        if (videoList.size()>0){
                            VSRecommendView.this.listener.onResult(true);
                        } else {
                            VSRecommendView.this.listener.onResult(false);
                        }
                    }
                } else {
                    // On failure the existing items stay visible; only the false result is
                    // reported.
                    if (VSRecommendView.this.listener != null) {
                        VSRecommendView.this.listener.onResult(false);
                    }
                }
            }
        });
    }

    public interface OnRecommendsEventListener {
        void onResult(boolean hasVideos);
        void onVideoDetailClicked(VSVideoListItem item);
    }
}
