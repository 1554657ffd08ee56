/*
 * Shows the gifts in the cart as a horizontal strip that moves only by its left and right arrows,
 * with a check-out button and an empty state. getCheckOutList loads the cart from RequestOperator.
 * addGift changes the list on the device only. A delete tap in the adapter sends a remove request,
 * and the row is dropped only after the server succeeds. After each change, updateArrows and
 * updateEmptyState redraw the controls. OnGiftEventListener gets the check-out tap, the count left
 * after a delete, and an anchor view for the slot of a newly added gift. setWomenId must be called
 * before any request, because its value is sent with each one.
 */
package com.quatelin.dating.flowergift.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.quatelin.baselibs.recycle.manager.ScrollSpeedLinearLayoutManager;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.request.OnCheckOutCartGiftCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.CartGiftItem;
import com.quatelin.request.item.CheckOutItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 底部已选礼物列表部分
 */
public class FGiftsSelectedView extends FrameLayout {
    /**
     * Kept for the toast shown when a delete fails.
     */
    private Context context;

    private OnGiftEventListener giftListener;

    //根部局
    private TextView titleView;
    private ImageView leftArrow;
    private ImageView rightArrow;
    /**
     * Anchor views handed to onGiftAddSuccess. endView0 lies before the visible window, endView1
     * to endView3 are the three slots, and endView4 lies after the window. endView0 and endView4
     * are shown only while the arrows are.
     */
    private View endView0;
    private View endView1;
    private View  endView2;
    private View endView3;
    private View endView4;
    private RecyclerView recyclerView;
    private View giftsContainer;
    private View emptyView;
    private Button checkOutButton;

    private ScrollSpeedLinearLayoutManager layoutManager;
    private FGiftsSelectedAdapter adapter;
    private String womenId;
    /**
     * Set by addGift just before highlightAddedGift reads it to find the added row.
     */
    private String selectedGiftId;

    //请求相关
    private Disposable deleteDisposable;
    private Disposable checkOutDisposable;

    /**
     * Three matches the three slot anchors endView1 to endView3 that highlightAddedGift uses when
     * the list needs no scrolling.
     */
    private int maxVisibleCount = 3;//最大显示个数，超出会显示箭头

    public FGiftsSelectedView(@NonNull Context context) {
        super(context);
        initView(context);
    }


    /**
     * When both flags are false, the arrows and the outer anchors are hidden. Otherwise both
     * arrows are visible, and a disabled one gets the "unable" image and stops being clickable, so
     * its click listener does not fire.
     */
    private void setArrowState(boolean isLeftEnable, boolean isRightEnable){
        if(!isLeftEnable && !isRightEnable){
            //左右按钮隐藏
            leftArrow.setVisibility(GONE);
            rightArrow.setVisibility(GONE);

            endView0.setVisibility(GONE);
            endView4.setVisibility(GONE);
            return;
        }

        if(isLeftEnable && !isRightEnable){
            //左按钮可用，右按钮不可用
            leftArrow.setVisibility(VISIBLE);
            rightArrow.setVisibility(VISIBLE);

            endView0.setVisibility(VISIBLE);
            endView4.setVisibility(VISIBLE);

            leftArrow.setClickable(true);
            rightArrow.setClickable(false);

            leftArrow.setImageResource(R.drawable.ic_left_arrow_white);
            rightArrow.setImageResource(R.drawable.ic_right_arrow_white_unable);

            return;
        }

        if(!isLeftEnable && isRightEnable){
            //右按钮可用，左按钮不可用
            leftArrow.setVisibility(VISIBLE);
            rightArrow.setVisibility(VISIBLE);

            endView0.setVisibility(VISIBLE);
            endView4.setVisibility(VISIBLE);

            leftArrow.setClickable(false);
            rightArrow.setClickable(true);

            leftArrow.setImageResource(R.drawable.ic_left_arrow_white_unable);
            rightArrow.setImageResource(R.drawable.ic_right_arrow_white);
            return;
        }

        if(isLeftEnable && isRightEnable){
            //左右按钮都显示
            leftArrow.setVisibility(VISIBLE);
            rightArrow.setVisibility(VISIBLE);

            endView0.setVisibility(VISIBLE);
            endView4.setVisibility(VISIBLE);

            leftArrow.setClickable(true);
            rightArrow.setClickable(true);

            leftArrow.setImageResource(R.drawable.ic_left_arrow_white);
            rightArrow.setImageResource(R.drawable.ic_right_arrow_white);
            return;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context){
        this.context = context;
        // With a null parent, the root's layout parameters from XML are not used, and addView at
        // the end gives it FrameLayout's default ones.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_flower_gifts_selected_bottom, null, true);
        layoutManager = new ScrollSpeedLinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setSpeedSlow();
        recyclerView = rootView.findViewById(R.id.rcv_gifts);
        recyclerView.setLayoutManager(layoutManager);
        // Every touch is consumed, so drag scrolling is blocked and the arrows are the only way to
        // move the list.
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //屏蔽手动滑动，只能通过箭头滚动
                return true;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The arrows are recomputed only once scrolling settles, because the first and
                // last visible positions keep changing while it moves.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    //停止滚动回调，处理箭头
                    updateArrows();
                }
            }
        });

        adapter = new FGiftsSelectedAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setEventListener(new FGiftsSelectedAdapter.OnEventListener() {
            @Override
            public void onItemClick(int position, CartGiftItem giftItem) {
                //礼物点击
            }

            @Override
            public void onItemDelete(int position, CartGiftItem giftItem) {
                //礼物删除
                deleteGift(womenId, giftItem);
            }
        });

        leftArrow = rootView.findViewById(R.id.img_left);
        leftArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollLeft();
            }
        });
        rightArrow = rootView.findViewById(R.id.img_right);
        rightArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollRight();
            }
        });
        titleView = rootView.findViewById(R.id.txt_title);
        endView0 = rootView.findViewById(R.id.v_endView_0);
        endView1 = rootView.findViewById(R.id.v_endView_1);
        endView2 = rootView.findViewById(R.id.v_endView_2);
        endView3 = rootView.findViewById(R.id.v_endView_3);
        endView4 = rootView.findViewById(R.id.v_endView_4);
        giftsContainer = rootView.findViewById(R.id.ll_gitfs);
        emptyView = rootView.findViewById(R.id.ll_empty);
        checkOutButton = rootView.findViewById(R.id.btn_check_out);
        // Taps within 1 second of a passed tap are dropped before they reach the listener.
        RxView.clicks(checkOutButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if(giftListener != null){
                            giftListener.onCheckoutClicked();
                        }
                    }
                });

        addView(rootView);
    }

    /**
     * Example: with 5 items and rows 2 to 4 visible, first is 2 (above 0) and last is 4 (the final
     * index), so the state is left enabled and right disabled. With 3 or fewer items both arrows
     * are hidden.
     */
    private void updateArrows(){
        if (adapter.getItemCount() <= maxVisibleCount){ //当所有的礼物合起来不足maxVisibleCount时不展示左右箭头
            setArrowState(false, false);
        }
        else if(layoutManager.findFirstVisibleItemPosition() <= 0){
            // 滚动到开头 左边箭头不可用
            setArrowState(false, true);
        }
        else if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1){
            // 滚动到末尾 右边箭头不可用
            setArrowState(true, false);
        }
        else{ //但滚动到中间时则两个箭头都显示
            setArrowState(true, true);
        }
    }

    /**
     * An empty cart hides the title and the strip, shows the empty view, and greys out and
     * disables check-out; any other count restores them.
     */
    private void updateEmptyState(){
        if(adapter.getItemCount() == 0){
            titleView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
            giftsContainer.setVisibility(GONE);
            checkOutButton.setEnabled(false);
            checkOutButton.setBackgroundResource(R.drawable.btn_fgifts_check_out_unable_bg);
            checkOutButton.setTextColor(getResources().getColor(R.color.color_868686));
        }else{
            titleView.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
            giftsContainer.setVisibility(VISIBLE);
            checkOutButton.setEnabled(true);
            checkOutButton.setBackgroundResource(R.drawable.touch_feedback_flower_gifts_selected_check_out);
            checkOutButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Moves one row left of the first visible one. Example: first 3 targets 2, first 1 targets 0,
     * and -1 (no visible row) becomes -2 and is clamped to 0.
     */
    private void scrollLeft(){
        int position = layoutManager.findFirstVisibleItemPosition();
        position --;
        if(position < 1){
            position = 0;
        }
        recyclerView.smoothScrollToPosition(position);
    }

    /**
     * Targets one row past the last visible one. The right arrow is clickable only when
     * updateArrows found rows beyond the window.
     */
    private void scrollRight(){
        int position = layoutManager.findLastVisibleItemPosition();
        position ++;
        recyclerView.smoothScrollToPosition(position);
    }

    /**
     * Finds where the gift in selectedGiftId sits and reports the matching anchor view. The
     * visible range is read before any scrolling, so the anchor describes the strip as it is now.
     */
    private void highlightAddedGift(){
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        // If the id is not found, the last row is assumed.
        int currentPosition = adapter.getItemCount() - 1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            CartGiftItem bean = adapter.getItemBean(i);
            if (selectedGiftId.equals(bean.giftId)){
                currentPosition = i;
                break;
            }
        }

        //根据礼物所在位置回调对应的定位View
        if(adapter.getList().size() <= maxVisibleCount){
            //不需要滚动
            if(currentPosition == 0){
                Log.i("FlowerGift","1");
                if(giftListener!=null){ giftListener.onGiftAddSuccess(endView1); }
            }else if(currentPosition == 1){
                Log.i("FlowerGift","2");
                if(giftListener!=null){ giftListener.onGiftAddSuccess(endView2); }
            }else if(currentPosition == 2){
                Log.i("FlowerGift","3");
                if(giftListener!=null){ giftListener.onGiftAddSuccess(endView3); }
            }
        }else{
            //需要滚动
            if(currentPosition < first){
                Log.i("FlowerGift","前");
                if(giftListener!=null){ giftListener.onGiftAddSuccess(endView0); }
            }else if(currentPosition == first){
                Log.i("FlowerGift","1");
                if(giftListener!=null){ giftListener.onGiftAddSuccess(endView1); }
            }else if(currentPosition == last){
                Log.i("FlowerGift","3");
                if(giftListener!=null){ giftListener.onGiftAddSuccess(endView3); }
            }else if(currentPosition > last){
                Log.i("FlowerGift","后");
                if(giftListener!=null){ giftListener.onGiftAddSuccess(endView4); }
            }else{
                Log.i("FlowerGift","中");
                if(giftListener!=null){ giftListener.onGiftAddSuccess(endView2); }
            }
        }
    }

    //以下为公用接口区--------------------------------------------------------------------------------

    public int getCartGiftCount(){
        return adapter.getItemCount();
    }

    /**
     * 获取购物车当前礼物列表
     */
    public void getCheckOutList(){
        // Wraps the callback request in an Observable and handles its result on the main thread. A
        // success with a null item is treated as an error, and errmsg becomes the error message.
        Observable.create(new ObservableOnSubscribe<CheckOutItem>() {
            @Override
            public void subscribe(ObservableEmitter<CheckOutItem> emitter) throws Exception {
                RequestOperator.getInstance().CheckOutCartGift(womenId, new OnCheckOutCartGiftCallback() {
                    @Override
                    public void onCheckOutCartGift(boolean isSuccess, String errno, String errmsg, CheckOutItem checkOutItem) {
                        if (isSuccess){
                            if(checkOutItem!=null){
                                emitter.onNext(checkOutItem);
                            }else{
                                emitter.onError(new Throwable(errmsg));
                            }
                        }else{
                            emitter.onError(new Throwable(errmsg));
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<CheckOutItem>() {
              @Override
              public void onSubscribe(Disposable d) {
                  checkOutDisposable = d;
              }

              @Override
              public void onNext(CheckOutItem data) {
                  if (data!=null){
                      // The list is replaced, not merged. A reply with no gifts leaves the adapter
                      // empty, and updateEmptyState then shows the empty view. itemInfo must not
                      // be null here.
                      adapter.removeAll();
                      if(data.itemInfo.giftList!=null && data.itemInfo.giftList.length > 0){
                          List<CartGiftItem> dataList = Arrays.asList(data.itemInfo.giftList);
                          adapter.addData(dataList);
                          updateArrows();
                      }
                  }
                  updateEmptyState();
              }

              @Override
              public void onError(Throwable e) {
                  if (checkOutDisposable != null){
                      checkOutDisposable.dispose();
                  }
                  updateEmptyState();
              }

              @Override
              public void onComplete() {
                  if (checkOutDisposable != null){
                      checkOutDisposable.dispose();
                  }
              }
          });
    }

    /**
     * 添加一个礼物到已选列表
     * @param data
     */
    public void addGift(CartGiftItem data){
        selectedGiftId = data.giftId;
        boolean isExist = false;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            CartGiftItem bean = adapter.getList().get(i);
            if (bean.giftId.equals(data.giftId)){
                // The count is changed on the item object held by the adapter's list, then only
                // that row is redrawn.
                adapter.getList().get(i).giftNumber += 1;
                int position = i;
                adapter.notifyItemChanged(position);
                isExist = true;
                break;
            }
        }

        if (!isExist){
            adapter.addData(data);
            updateEmptyState();
        }

        // The arrows are updated before the highlight, which reads the visible range.
        updateArrows();

        highlightAddedGift();
    }

    /**
     * 删除一个礼物
     * @param womenId
     * @param giftItem
     */
    private void deleteGift(String womenId, CartGiftItem giftItem){
        if (deleteDisposable == null || deleteDisposable.isDisposed()){
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    RequestOperator.getInstance().RemoveCartGift(womenId, giftItem.giftId, new OnRequestCallback() {
                        @Override
                        public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                            if(isSuccess){
                                emitter.onNext("");
                                emitter.onComplete();
                            }else{
                                emitter.onError(new Throwable(errmsg));
                            }
                        }
                    });
                }
            }).observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Observer<String>() {
                  @Override
                  public void onSubscribe(Disposable d) {
                      deleteDisposable = d;
                  }

                  @Override
                  public void onNext(String s) {
                      //移除指定item
                      for (int i = 0; i < adapter.getItemCount(); i++) {
                          if (adapter.getList().get(i).giftId.equals(giftItem.giftId)){
                              adapter.removeItem(i);
                              break;
                          }
                      }
                      // Rebinding every row also runs setData on each one, which clears any
                      // loading spinner left showing.
                      adapter.notifyDataSetChanged();

                      // updateArrows is skipped when nothing is left, because updateEmptyState
                      // then hides the whole strip.
                      if (adapter.getItemCount() != 0) {
                          updateArrows();  //当全部礼物没有时不需要执行改行
                      }

                      updateEmptyState();

                      if(giftListener != null){
                          // The listener hears of the delete only after the server confirms it,
                          // and gets the count that remains.
                          giftListener.onGiftDelClicked(giftItem, adapter.getItemCount());
                      }
                  }

                  @Override
                  public void onError(Throwable e) {
                      ToastUtil.showToast(context, e.getMessage());
                      // The rebind puts the count back in place of the tapped row's spinner.
                      adapter.notifyDataSetChanged();
                      if (deleteDisposable != null) {
                          // Disposing makes isDisposed true, so the next delete tap is let
                          // through.
                          deleteDisposable.dispose();
                      }
                  }

                  @Override
                  public void onComplete() {
                      if (deleteDisposable != null) {
                          deleteDisposable.dispose();
                      }
                  }
              });
        }
    }

    /**
     * 礼物事件监听
     * @param listener
     */
    public void setOnGiftEventListener(OnGiftEventListener listener){
        this.giftListener = listener;
    }

    /**
     * Sent with the check-out and remove requests; it must be set before getCheckOutList or any
     * delete.
     */
    public void setWomenId(String womenId) {
        this.womenId = womenId;
    }

    /**
     * 礼物事件监听
     */
    public interface OnGiftEventListener{
        //删除礼物成功，返回当前列表数量
        void onGiftDelClicked(CartGiftItem giftItem, int currentListSize);
        void onCheckoutClicked();
        /**
         * The target view is the anchor chosen by highlightAddedGift for the gift's current slot.
         */
        void onGiftAddSuccess(View targetView);
    }
}
