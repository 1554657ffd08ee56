/*
 * Shows a horizontally scrolling list of invite bubbles and reports taps and scroll positions to
 * one IOnHangoutMsgPopListener. Each constructor calls init, which takes the adapter from the
 * subclass and routes item clicks to the listener. The RecyclerView is bound after inflation or on
 * the first setData. It is found by the subclass's id, or created and added when the layout has
 * none. The data methods forward to the adapter, and release detaches the listener, the scroll
 * listeners and the adapter.
 */
package com.quatelin.livemodule.liveshow.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal strip of invite bubbles. Subclasses give the list's view id and the adapter; a
 * tap on a bubble and the bubble scrolled to go to the IOnHangoutMsgPopListener.
 */
public abstract class BubblePopView<T> extends FrameLayout {

    protected Context mContext;
    protected HangoutPopLayoutHelper mDataSource;
    protected BaseRecyclerViewAdapter<T, ?> mAdapter;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private IOnHangoutMsgPopListener listener;

    public BubblePopView(Context context) {
        super(context);
        init(context);
    }

    public BubblePopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BubblePopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Id of the RecyclerView that shows the bubbles; it is created when the layout has none
     */
    protected abstract int getRecyclerViewLayoutResId();

    /**
     * Called from init during construction, before a subclass's own field initializers have run,
     * so the adapter must be built without relying on them.
     */
    protected abstract BaseRecyclerViewAdapter getAdapter();

    @SuppressWarnings("unchecked")
    private void init(Context context) {
        mContext = context;
        mDataSource = new HangoutPopLayoutHelper(context);
        mAdapter = getAdapter();
        // Clicks reach the listener only if one is set at the time of the tap; before
        // setOnHangoutMsgPopListener they are dropped.
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    listener.onHandoutClick(position);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindRecyclerView();
    }

    /**
     * Runs from both onFinishInflate and setData, so a view built in code rather than inflated
     * still gets bound on its first data; the null check makes later calls do nothing.
     */
    private void bindRecyclerView() {
        if (recyclerView != null) {
            return;
        }
        View found = findViewById(getRecyclerViewLayoutResId());
        if (found instanceof RecyclerView) {
            recyclerView = (RecyclerView) found;
        } else {
            recyclerView = new RecyclerView(mContext);
            recyclerView.setId(getRecyclerViewLayoutResId());
            addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Reports once a scroll settles, giving the first item that is at least partly
                // visible; this can be RecyclerView.NO_POSITION when nothing is shown.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
                    listener.onScrollItemChange(layoutManager.findFirstVisibleItemPosition());
                }
            }
        });
    }

    public void setOnHangoutMsgPopListener(IOnHangoutMsgPopListener listener) {
        this.listener = listener;
    }

    /**
     * null for a position outside the list
     */
    public Object getItem(int position) {
        return mAdapter.getItemBean(position);
    }

    public void setData(List<T> list) {
        bindRecyclerView();
        // The adapter gets a copy of the caller's list, and null becomes an empty list, so later
        // changes to the caller's list do not reach the strip.
        mAdapter.setData(list != null ? new ArrayList<T>(list) : new ArrayList<T>());
    }

    public void addItem(T item) {
        mAdapter.addData(item);
    }

    public void removeItem(int position) {
        mAdapter.removeItem(position);
    }

    public void removeItems(int positionStart, int itemCount) {
        List<T> list = mAdapter.getList();
        // The range is clamped to the list end. With 5 items, removeItems(3, 4) gives end = min(5,
        // 7) = 5, clears positions 3 and 4 and notifies 2 removals. A negative start, a start at
        // or past the end, or a count of 0 removes nothing.
        int end = Math.min(list.size(), positionStart + itemCount);
        if (positionStart < 0 || positionStart >= end) {
            return;
        }
        list.subList(positionStart, end).clear();
        mAdapter.notifyItemRangeRemoved(positionStart, end - positionStart);
    }

    public void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public void clear() {
        mAdapter.removeAll();
    }

    /**
     * After this, taps and scrolls are no longer reported and the list no longer has an adapter.
     */
    public void release() {
        listener = null;
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
            recyclerView.setAdapter(null);
        }
    }
}
