/*
 * Two-column grid of recommended premium videos that fetches its data on demand. loadRecommends
 * wraps LiveRequestOperator's callback request in an RxJava Observable and receives the result on
 * the main thread. It then refills the list the adapter shows and tells the listener whether any
 * items arrived. Item taps from the adapter go to that same listener, which stays null until
 * loadRecommends is first called, so earlier taps are ignored.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.view;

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
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnRecommendPremiumVideoListCallback;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.liveshow.premiumvideo.adapter.PVideosAdapter;

import app.im.result.ResponseResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PVRecommendView extends FrameLayout {
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    /**
     * Created once in initViews and handed to the adapter; later loads clear and refill this same
     * object rather than replacing it.
     */
    private List<LSPremiumVideoInfoItem> videoList;
    private PVideosAdapter adapter;
    private Context context;
    private OnRecommendsEventListener eventListener;

    public PVRecommendView(@NonNull Context context) {
        this(context, null);
    }

    public PVRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_pv_recommend, this, false);
        recyclerView = rootView.findViewById(R.id.rcv_recommend);
        layoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        videoList = new ArrayList<>();
        adapter = new PVideosAdapter(getContext(), videoList);
        adapter.setOnVideoClickedListener(new PVideosAdapter.OnVideoClickedEventListener() {
            @Override
            public void onVideoDetailClicked(LSPremiumVideoInfoItem item) {
                // The listener is read at tap time, so taps go to whichever listener the latest
                // loadRecommends call installed.
                if (eventListener != null) {
                    eventListener.onVideoDetailClicked(item);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setBackgroundResource(R.color.white);
        // Gaps of 2 dp and 4 dp are converted to pixels and passed to SpacingDecoration with the 4
        // dp value first.
        int spaceV = DisplayUtil.dip2px(context, 2);
        int spaceH = DisplayUtil.dip2px(context, 4);
        SpacingDecoration decoration = new SpacingDecoration(spaceH, spaceV, true);
        recyclerView.addItemDecoration(decoration);

        this.addView(rootView);
    }

    private void requestRecommendList(Consumer<ResponseResult> consumer) {
        // Turns the one-shot callback into an Observable that emits one ResponseResult per
        // subscription; the request starts when subscribe is called. observeOn moves delivery to
        // the Android main thread, so the consumer can update the adapter and the views.
        Observable.create(new ObservableOnSubscribe<ResponseResult>() {
            @Override
            public void subscribe(ObservableEmitter<ResponseResult> emitter) {
                LiveRequestOperator.getInstance().RecommendPremiumVideoList(
                        2,
                        new OnRecommendPremiumVideoListCallback() {
                            @Override
                            public void onRecommendPremiumVideoList(boolean result, int errCode, String errMsg, LSPremiumVideoInfoItem[] list) {
                                // A failure, or a success with a null array, becomes a result with
                                // an empty list, so the consumer can always cast data to a list. A
                                // success with a null array keeps success true, and loadRecommends
                                // then reports it as no items.
                                if (result && list != null) {
                                    List<LSPremiumVideoInfoItem> dataList = Arrays.asList(list);
                                    ResponseResult responseResult = new ResponseResult(true, errCode, errMsg, dataList);
                                    emitter.onNext(responseResult);
                                } else {
                                    ResponseResult responseResult = new ResponseResult(result, errCode, errMsg, new ArrayList<LSPremiumVideoInfoItem>());
                                    emitter.onNext(responseResult);
                                }
                            }
                        }
                );
            }
        }).observeOn(AndroidSchedulers.mainThread()).
                subscribe(consumer);
    }

    public boolean hasVideos() {
        // Reflects the last successful load; a failed load leaves the previous list in place.
        return videoList.size() > 0;
    }

    public void loadRecommends(OnRecommendsEventListener listener) {

        // Each call replaces the listener, so results and taps go only to the most recent caller.
        this.eventListener = listener;

        requestRecommendList(new Consumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                // Only a successful response touches the list; a failure just reports false and
                // keeps the old items.
                if (responseResult.success) {
                    List<LSPremiumVideoInfoItem> list = (List<LSPremiumVideoInfoItem>) responseResult.data;
                    videoList.clear();
                    videoList.addAll(list);
                    adapter.notifyDataSetChanged();

                    if(eventListener != null){
                        // For example, a successful response with three items refills the list and
                        // reports true, while one with an empty or null array reports false.
                        if(videoList.size()>0){
                            eventListener.onResult(true);
                        }else{
                            eventListener.onResult(false);
                        }
                    }

                } else {
                    if(eventListener != null) {
                        eventListener.onResult(false);
                    }

                }
            }
        });
    }

    public List<LSPremiumVideoInfoItem> getVideoList() {
        // Returns the live list, not a copy; its contents change on the next successful load.
        return videoList;
    }

    public interface OnRecommendsEventListener {

        /**
         * Receives true only when a successful load left at least one item in the list.
         */
        void onResult(boolean success);

        void onVideoDetailClicked(LSPremiumVideoInfoItem item);
    }

}
