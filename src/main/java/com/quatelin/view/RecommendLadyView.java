/*
 * Shows a short list of recommended profiles fetched from a smart-matches request. By default the
 * list is a horizontally snapping strip with left and right arrow buttons; after showAll it is a
 * two-column grid. A caller invokes loadData, which polls every 100 ms until onMeasure has run,
 * then builds the adapter and layout manager once from the measured width, fetches up to MAX_LADY
 * items and reports whether any arrived. mList is the shared backing list: fetches replace its
 * contents in place and favourite toggles flip flags on its entries, each followed by an adapter
 * refresh on the main thread. The scroll listener and the arrow clicks share
 * mFirstVisiblePosition.
 */
package com.quatelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.dating.R;
import com.quatelin.dating.advertisement.AdWomanListRangAdvertItem;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.home.LadyListAdapter;
import com.quatelin.dating.lady.LadyDetailManager;
import com.quatelin.dating.lady.LadyListItem;
import com.quatelin.request.OnGetSmartMatchesCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.AdBannerAdvertItem;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.LadyHomeRecommendItem;
import com.quatelin.request.item.LadySmartMatchesItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 推荐列表
 */
public class RecommendLadyView extends FrameLayout implements View.OnClickListener {

    private Context mContext;

    /**
     * Backing list for the adapter. loadData clears and refills this same instance instead of
     * assigning a new one, so the list handed to the adapter in initRcv stays the one that
     * changes.
     */
    private List<LadyListItem> mList;

    private RecyclerView rcv_recommend;
    private ImageView ivLeftArrow, ivRightArrow;
    private RecommendLadyAdapter mAdapter;

    /**
     * Number of profiles requested from the server, and also the bound for the arrows. The right
     * arrow hides once the item at MAX_LADY - 1 (index 3) is the last visible one, and right
     * clicks only scroll to targets below MAX_LADY + SPAN_COUNT_IN_HORIZONTAL (6).
     */
    private int MAX_LADY = 4;
    private int SPAN_COUNT_IN_VERTICAL = 2;
    private int SPAN_COUNT_IN_HORIZONTAL = 2;
    /**
     * Item spacings in dp, converted to pixels with DisplayUtil.dip2px in initRcv; in horizontal
     * mode the top/bottom value is replaced by zero.
     */
    private int ITEM_TB_SPACE = 4;
    private int ITEM_LR_SPACE = 4;

    private enum Orientation {
        Vertical,
        Horizontal
    }

    private Orientation mOrientation;

    public RecommendLadyView(@NonNull Context context) {
        this(context, null);
    }

    public RecommendLadyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mList = new ArrayList<>();
        // Horizontal is the default. showAll switches to the grid, but only takes effect if called
        // before the first loadData completes, since initRcv reads mOrientation once.
        mOrientation = Orientation.Horizontal;
        createView();
    }

    private void createView() {
        // Inflated with attachToRoot false and then added explicitly, so the layout's root becomes
        // a child of this FrameLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_recommen_lady, this, false);
        rcv_recommend = view.findViewById(R.id.rcv_recommend);
        ivLeftArrow = view.findViewById(R.id.ivLeftArraw);
        ivRightArrow = view.findViewById(R.id.ivRightArraw);
        ivLeftArrow.setOnClickListener(this);
        ivRightArrow.setOnClickListener(this);

        addView(view);
    }

    /**
     * Selects the two-column vertical grid with both arrows hidden. Must be called before the
     * first loadData, because the layout manager is created only while mAdapter is still null.
     */
    public void showAll() { mOrientation = Orientation.Vertical; }

    /**
     * True only after a fetch has put at least one profile into mList; false before any load and
     * after a failed or empty one.
     */
    public boolean isHasRecommend() {
        return mList.size() > 0;
    }

    /**
     * onResult is called after every fetch, with true only when the list is non-empty;
     * onVideoDetailClicked forwards taps on a profile item.
     */
    public interface OnRecommendsEventListener {
        void onResult(boolean haveData);
        void onVideoDetailClicked(LadyHomeRecommendItem item);
    }
    private OnRecommendsEventListener mOnRecommendsEventListener;

    /**
     * Stores the listener, replacing any earlier one, and defers work until this view has been
     * measured, because initRcv sizes items from the RecyclerView's width.
     */
    public void loadData(OnRecommendsEventListener listener) {
        mOnRecommendsEventListener = listener;

        // 等待测量完成后再初始化列表并请求数据
        Observable
                .interval(0, 100, TimeUnit.MILLISECONDS) // 每100ms发一次数据
                .takeWhile(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        // The interval emits immediately and then every 100 ms; the first tick
                        // that sees isMeasure true ends the stream, which leads to onComplete.
                        return !isMeasure;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that the polling subscription can be disposed when it ends.
                        mDisposableGuide = d;
                    }

                    @Override
                    public void onNext(Long value) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mDisposableGuide.dispose();
                    }

                    @Override
                    public void onComplete() {
                        mDisposableGuide.dispose();
                        // The adapter and layout manager are built only on the first load; later
                        // calls reuse them and only refetch.
                        if (mAdapter == null) initRcv();
                        getData(new Consumer<HttpRespObject>() {
                            @Override
                            public void accept(HttpRespObject httpRespObject) throws Exception {
                                // A successful response whose item array was null still arrives
                                // here with isSuccess true and an empty list, so it ends in
                                // onResult(false).
                                if (httpRespObject.isSuccess) {
                                    List<LadyListItem> result = (List<LadyListItem>) httpRespObject.data;
                                    // Contents are replaced in place, not appended, so repeated
                                    // loads never duplicate profiles.
                                    mList.clear();
                                    mList.addAll(result);
                                    mAdapter.notifyDataSetChanged();
                                    if (mOnRecommendsEventListener != null) {
                                        if (mList.size() > 0) {
                                            mOnRecommendsEventListener.onResult(true);
                                        } else {
                                            mOnRecommendsEventListener.onResult(false);
                                        }
                                    }
                                } else {
                                    if (mOnRecommendsEventListener != null) mOnRecommendsEventListener.onResult(false);
                                }
                            }
                        });
                    }
                });
    }

    private Disposable mDisposableGuide;
    /**
     * Creates the adapter, click routing, layout manager and spacing decoration. It runs after
     * measurement, from loadData on the main thread, and only while mAdapter is null.
     */
    private void initRcv() {
        int itemTopBottomHeight = DisplayUtil.dip2px(mContext, ITEM_TB_SPACE);
        int itemLeftRightWidth = DisplayUtil.dip2px(mContext, ITEM_LR_SPACE);

        // Item width is half the list width minus twice the horizontal spacing. For example, a
        // 1000 px list with an 8 px spacing gives 1000 / 2 - 2 * 8 = 484 px, so two items fit side
        // by side with their gaps.
        mAdapter = new RecommendLadyAdapter(
                getContext(),
                mList,
                rcv_recommend.getWidth() / SPAN_COUNT_IN_HORIZONTAL - SPAN_COUNT_IN_HORIZONTAL * itemLeftRightWidth
        );

        // Banner and advert clicks are ignored. Profile taps go to the listener, and favourite
        // taps add or remove depending on the item's current isFavorite flag.
        mAdapter.setOnLadyListItemClickListener(new LadyListAdapter.OnLadyListItemClickListener() {
            @Override
            public void onLadyListBannerAdvertItemClick(AdBannerAdvertItem advertItem) {

            }

            @Override
            public void onLadyListAdvertClick(AdWomanListRangAdvertItem advertItem) {

            }

            @Override
            public void onLadyListItemClick(LadyHomeRecommendItem ladyHomeRecommendItem) {
                if(mOnRecommendsEventListener != null){
                    mOnRecommendsEventListener.onVideoDetailClicked(ladyHomeRecommendItem);
                }
            }

            @Override
            public void onFavBtnClicked(LadyHomeRecommendItem ladyInfo) {
                if(ladyInfo.isFavorite){
                    doRemoveFavour(ladyInfo.womanId);
                }else{
                    doAddFavour(ladyInfo.womanId);
                }
            }
        });
        rcv_recommend.setAdapter(mAdapter);

        if (mOrientation == Orientation.Horizontal) {
            mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            // Snaps the strip so that after a fling an item lines up with the start edge.
            GravitySnapHelper gravitySnapHelper = new GravitySnapHelper(Gravity.START);
            gravitySnapHelper.attachToRecyclerView(rcv_recommend);

            rcv_recommend.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Arrow visibility is recomputed when scrolling settles or a drag begins. This
                    // also refreshes mFirstVisiblePosition, which the arrow clicks depend on.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        RecyclerView.LayoutManager layoutManager = rcv_recommend.getLayoutManager();
                        if( layoutManager instanceof  LinearLayoutManager){
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            mFirstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

                            // A first position of 0, or -1 when nothing is visible, hides the left
                            // arrow.
                            if (mFirstVisiblePosition <= 0) {
                                ivLeftArrow.setVisibility(View.INVISIBLE);
                            } else {
                                ivLeftArrow.setVisibility(View.VISIBLE);
                            }
                            if (lastVisibleItemPosition == MAX_LADY - 1) {
                                ivRightArrow.setVisibility(View.INVISIBLE);
                            } else {
                                ivRightArrow.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
            // The strip starts at position 0, so there is nothing to the left yet; vertical
            // spacing is dropped because the horizontal list is a single row.
            ivLeftArrow.setVisibility(View.INVISIBLE);
            itemTopBottomHeight = 0;
        } else {
            mLayoutManager = new GridLayoutManager(mContext, SPAN_COUNT_IN_VERTICAL, GridLayoutManager.VERTICAL, false);
            ivLeftArrow.setVisibility(View.INVISIBLE);
            ivRightArrow.setVisibility(View.INVISIBLE);
        }
        rcv_recommend.setLayoutManager(mLayoutManager);
        SpacingDecoration spacingDecoration = new SpacingDecoration(itemLeftRightWidth, itemTopBottomHeight, true);
        // Added only here, so decorations do not stack, since initRcv runs only while no adapter
        // exists.
        rcv_recommend.addItemDecoration(spacingDecoration);
    }

    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Set by every measure pass and never reset; the polling in loadData only needs the first one.
     */
    private boolean isMeasure = false;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.i("Jagger-->","RecommendLadyView onMeasure widthMeasureSpec:" + widthMeasureSpec);

        isMeasure = true;
    }

    /**
     * Wraps the callback-based smart-matches request in an Observable and delivers one response to
     * consumer on the main thread. No subscribeOn is set, so the request is started on the
     * subscribing thread; the emitter is never completed.
     */
    private void getData(Consumer<HttpRespObject> consumer) {
        Observable
                .create(new ObservableOnSubscribe<HttpRespObject>() {
                    @Override
                    public void subscribe(ObservableEmitter<HttpRespObject> emitter) throws Exception {
                        RequestOperator.getInstance().GetSmartMatches(MAX_LADY, new OnGetSmartMatchesCallback() {
                            @Override
                            public void OnGetSmartMatches(boolean isSuccess, String errno, String errmsg, LadySmartMatchesItem[] items) {
                                // Each match becomes a LADY_INFO list item. On failure or a null
                                // array the response carries an empty list, so the List cast in
                                // loadData still holds.
                                if (isSuccess && items != null) {
                                    List<LadySmartMatchesItem> itemList = Arrays.asList(items);
                                    List<LadyListItem> mList = new ArrayList<>();
                                    LadyListItem item = null;
                                    for (LadySmartMatchesItem item_match_lady : itemList) {
                                        item = new LadyListItem();
                                        item.type = LadyListItem.Type.LADY_INFO;
                                        item.ladyInfo = new LadyHomeRecommendItem(item_match_lady);
                                        mList.add(item);
                                    }
                                    HttpRespObject rsp = new HttpRespObject(true, errno, errmsg, mList);
                                    emitter.onNext(rsp);
                                } else {
                                    HttpRespObject rsp = new HttpRespObject(isSuccess, errno, errmsg, new ArrayList<>());
                                    emitter.onNext(rsp);
                                }
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    /**
     * Index of the first visible item as of the last idle or drag scroll state; it is 0 before any
     * scrolling.
     */
    private int mFirstVisiblePosition = 0;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivLeftArraw) {
            // The left arrow steps back by one item, for example from first visible 2 to position
            // 1; nothing happens at 0.
            int index = mFirstVisiblePosition - 1;
            if (index >= 0) {
                rcv_recommend.smoothScrollToPosition(index);
            }
        } else if (id == R.id.ivRightArraw) {
            // The right arrow jumps ahead by one page of two. With first visible 0 it targets 2,
            // and with 2 it targets 4; targets of 6 or more are skipped.
            int index = mFirstVisiblePosition + SPAN_COUNT_IN_HORIZONTAL;
            if (index < MAX_LADY + SPAN_COUNT_IN_HORIZONTAL) {
                rcv_recommend.smoothScrollToPosition(index);
            }
        }
    }

    public List<LadyListItem> getList() {
        return mList;
    }

    /**
     * Linear search for the first LADY_INFO item whose womanId equals ladyId. It returns null when
     * none matches, for example after the list was refreshed while a request was in flight.
     */
    private LadyListItem getLadyExist(List<LadyListItem> list, String ladyId) {
        for (LadyListItem item : list) {
            if ((item.type == LadyListItem.Type.LADY_INFO) && (item.ladyInfo.womanId.compareTo(ladyId) == 0)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Does nothing unless checkLogin passes. The woman's id travels in the response data so the
     * main-thread consumer can find the item and mark it favourite; the flag changes only after
     * the server reports success.
     */
    private void doAddFavour(String womanId) {
        if (!LoginManager.getInstance().checkLogin(mContext)) {
            return;
        }
        Observable
                .create(new ObservableOnSubscribe<HttpRespObject>() {
                    @Override
                    public void subscribe(ObservableEmitter<HttpRespObject> emitter) throws Exception {
                        LadyDetailManager.getInstance().addFavorite(womanId, new OnRequestCallback() {
                            @Override
                            public void OnRequest(boolean success, String errno, String errmsg) {
                                HttpRespObject rsp = new HttpRespObject(success, errno, errmsg, womanId);
                                emitter.onNext(rsp);
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpRespObject>() {
                    @Override
                    public void accept(HttpRespObject result) throws Exception {
                        if (result.isSuccess) {
                            String newFavoriteId = (String) result.data;
                            LadyListItem item = getLadyExist(mList, newFavoriteId);
                            if (item != null) {
                                item.ladyInfo.isFavorite = true;
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Mirror of doAddFavour: after a successful removal the matching item's isFavorite is cleared
     * and the adapter refreshed; failures leave the flag unchanged.
     */
    private void doRemoveFavour(String womanId) {
        if (!LoginManager.getInstance().checkLogin(mContext)) {
            return;
        }
        Observable
                .create(new ObservableOnSubscribe<HttpRespObject>() {

                    @Override
                    public void subscribe(ObservableEmitter<HttpRespObject> emitter) throws Exception {
                        LadyDetailManager.getInstance().removeFavorite(womanId, new OnRequestCallback() {
                            @Override
                            public void OnRequest(boolean success, String errno, String errmsg) {
                                HttpRespObject rsp = new HttpRespObject(success, errno, errmsg, womanId);
                                emitter.onNext(rsp);
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpRespObject>() {
                    @Override
                    public void accept(HttpRespObject result) throws Exception {
                        if (result.isSuccess) {
                            String newFavoriteId = (String) result.data;
                            LadyListItem item = getLadyExist(mList, newFavoriteId);
                            if (item != null) {
                                item.ladyInfo.isFavorite = false;
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }
}
