/*
 * A horizontal strip of flower-type items with left and right arrow buttons. The constructor
 * builds everything through initViews: it inflates a layout, wires a RecyclerView with edge-aware
 * spacing, sets up two smooth scrollers and attaches the inflated tree as the only child. setData
 * hands the list to the adapter and refreshes the arrows. The arrows are refreshed again whenever
 * scrolling settles, and they are greyed out when the matching end of the list is fully in view.
 * Tapping an item marks it as the only selected entry and then reports it to the optional
 * OnFlowersTypeSelectListener.
 */
package com.quatelin.dating.flowergift.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.dating.R;
import com.quatelin.dating.flowergift.OnFlowersTypeSelectListener;
import com.quatelin.dating.flowergift.adapter.FlowersType2024Adapter;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.flowergift.store.RecyclerViewTopSmoothScroller;
import com.quatelin.livemodule.liveshow.flowergift.store.RecyclerViewTopSmoothScrollerEnd;

import java.util.List;

import com.quatelin.dating.flowergift.FlowersTypeData.FlowerTypeItem;

public class FlowersType2024Layout extends FrameLayout {
    /**
     * Inflated child that holds the arrows and the list; setBirthDayStyle swaps its background,
     * not this FrameLayout's.
     */
    private View rootView;

    private ImageView arrowLeft;
    private ImageView arrowRight;

    private RecyclerView recyclerView;
    private FlowersType2024Adapter adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerViewTopSmoothScroller topScroller;                  //上滚
    private RecyclerViewTopSmoothScrollerEnd topScrollerEnd;                  //上滚

    /**
     * May stay null; the click handler checks it before calling it, so setting a listener is
     * optional.
     */
    private OnFlowersTypeSelectListener listener;

    public FlowersType2024Layout(@NonNull Context context) {
        this(context, null);
    }

    public FlowersType2024Layout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, and initViews fills all the view fields, so the public methods
     * can use them once construction finishes.
     */
    public FlowersType2024Layout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Clears the selected flag on every item and sets it only on items whose id equals type. A
     * null or empty type is turned into "" so that equals never runs on null. If no id matches,
     * item 0 is selected instead. For example, with ids a, b, c and type "b", it returns 1; with
     * type "x", it returns 0.
     */
    private int selectType(String type) {
        if(TextUtils.isEmpty(type)) {
            type = "";
        }
        int selectPos = -1;

        if(ListUtils.isList(adapter.getList())) {
            int size = adapter.getList().size();
            for(int i = 0; i < size; i++) {
                FlowerTypeItem bean = adapter.getList().get(i);
                if(type.equals(bean.id)) {
                    bean.selected = true;
                    selectPos = i;
                } else {
                    bean.selected = false;
                }
            }

            //未找到对应type，默认选中第一个
            if(selectPos < 0) {
                // No match: fall back to the first item so one entry always shows as selected.
                selectPos = 0;
                adapter.getList().get(selectPos).selected = true;
            }

            // A full refresh, because the item that was selected before and the new one both need
            // redrawing.
            adapter.notifyDataSetChanged();
        }
        // This is -1 only when the adapter list fails the ListUtils.isList check; otherwise it is
        // a valid index.
        return selectPos;
    }

    public void scrollToStart() {
        topScrollerEnd.scrollToPosition(0);
    }

    public void setBirthDayStyle(@DrawableRes int resID) {
        rootView.setBackgroundResource(resID);
    }

    /**
     * The arrows are computed right after the data is handed over, often before the new items are
     * laid out. They are corrected once a scroll settles.
     */
    public void setData(List<FlowerTypeItem> list) {
        adapter.setData(list);
        updateArrows();
    }

    private void updateLeftArrow(boolean enable) {
        arrowLeft.setEnabled(enable);
        arrowLeft.setImageResource(enable ? R.drawable.ic_flower_type_left_black : R.drawable.ic_flower_type_left_grey);
    }

    private void updateRightArrow(boolean enable) {
        arrowRight.setEnabled(enable);
        arrowRight.setImageResource(enable ? R.drawable.ic_flower_type_right_black : R.drawable.ic_flower_type_right_grey);
    }

    private void updateArrows() {
        int firstItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastItem = layoutManager.findLastCompletelyVisibleItemPosition();

        // LinearLayoutManager returns -1 when no item is fully visible, for example when nothing
        // is laid out yet. Then only the right arrow is enabled.
        if(firstItem < 0) {
            updateLeftArrow(false);
            updateRightArrow(true);
        } else {
            updateLeftArrow(firstItem != 0);
            // With 8 items, the right arrow turns grey only when item 7 is fully visible, and the
            // left arrow only when item 0 is.
            updateRightArrow(lastItem != adapter.getItemCount()-1);
        }
    }
    private void initViews() {
        // The layout is inflated without attaching it so that its own layout params are kept; it
        // is added with addView at the end of this method.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_flowers_type_qn_2024, this, false);

        arrowLeft = rootView.findViewById(R.id.iv_arrow_left);
        arrowRight = rootView.findViewById(R.id.iv_arrow_right);
        arrowLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the first partially visible position, so an item cut off at the left edge
                // becomes the scroll target.
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                topScrollerEnd.scrollToPosition(firstItem);
            }
        });
        arrowRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int lastItem = layoutManager.findLastVisibleItemPosition();
                topScroller.scrollToPosition(lastItem);
            }
        });


        recyclerView = rootView.findViewById(R.id.layout_flowers_type_recylerview);
        layoutManager= new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        {
            recyclerView.setLayoutManager(layoutManager);
            // Edges get the full offset and each side between items gets half, so every gap equals
            // one offset. If offset is 40px, item 0 gets left 40 and right 20, a middle item gets
            // 20 and 20, and the last item gets 20 and 40.
            final int offset = DisplayUtil.dip2px(getContext(), 20.0F);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);

                    //取得整个列表项数
                    int itemCount = layoutManager.getItemCount();

                    //取得列表项位置
                    int itemPosition = parent.getChildAdapterPosition(view);
                    // A single-item list takes this branch, so that item gets only half the offset
                    // on its right.
                    if (itemPosition == 0) {
                        outRect.right = offset/2;
                        outRect.left = offset;
                    } else if (itemPosition == itemCount - 1) {
                        outRect.right = offset;
                        outRect.left = offset/2;
                    } else {
                        outRect.right = offset/2;
                        outRect.left = offset/2;
                    }
                }
            });
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Recomputes the arrows only when scrolling stops, not on every scroll frame.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateArrows();
                }
            }
        });
        {
            adapter = new FlowersType2024Adapter(getContext());
            adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    FlowerTypeItem bean = adapter.getItemBean(position);
                    if(bean != null) {
                        // The adapter's selection is updated before the listener is told, so the
                        // listener sees the list already in its new state.
                        selectType(bean.id);
                        if(listener != null) {
                            listener.onTypeSelect(bean, position);
                        }
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }
        topScroller = new RecyclerViewTopSmoothScroller(getContext(), recyclerView);
        topScrollerEnd = new RecyclerViewTopSmoothScrollerEnd(getContext(), recyclerView);


        addView(rootView);
    }

    public void setOnFlowersTypeSelectListener(OnFlowersTypeSelectListener listener) {
        this.listener = listener;
    }
}
