/*
 * Shows up to six recommended anchors in a horizontal carousel sized to show two at a time, with
 * left and right arrows and a "more" link. A start-gravity snap helper aligns items to the left
 * edge. A scroll listener records the first visible position and toggles the arrows when scrolling
 * ends or a drag begins. onClick uses that stored position to step left by one or right toward the
 * next hidden item. setData trims the data to six, sizes items so two fit, installs a fresh
 * adapter and sets the initial arrow state.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.quatelin.baselibs.recycle.decoration.HorizontalItemDecoration;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.PageRecommendItem;
import com.quatelin.livemodule.liveshow.anchor.AnchorRecommandAdapter;
import com.quatelin.livemodule.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnchorProfileRecommandView extends FrameLayout implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private ImageView ivLeftArraw;
    private ImageView ivRightArraw;
    private Context mContext;
    /**
     * Updated only in onScrollStateChanged, so it stays 0 until the first scroll. The arrow clicks
     * step relative to this value.
     */
    private int mFirstVisiblePosition = 0;//屏幕上显示的第一个item的position

    public AnchorProfileRecommandView(Context context) {
        super(context);
        // init runs before createView because createView reads mContext to size the list.
        init(context);
        createView();
    }

    private void createView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_anchor_profile_recommand, this, false);
        ivLeftArraw = view.findViewById(R.id.ivLeftArraw);
        ivRightArraw = view.findViewById(R.id.ivRightArraw);
        TextView tvMoreBroadcaster = view.findViewById(R.id.tvMoreBroadcaster);
        tvMoreBroadcaster.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mRecyclerView = view.findViewById(R.id.recycleView);

        //设置RecycleView的宽度
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // The list is screen width minus 40 dp on each side. For example, on a 1080 px screen
        // where 40 dp is 120 px, the width is 1080 − 240 = 840 px.
        lp.width = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 40) * 2;

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        // Passed to the decoration as the plain number 10, without a dip2px conversion.
        int spacing = 10;
        mRecyclerView.addItemDecoration(new HorizontalItemDecoration(spacing, mContext));

        mRecyclerView.setNestedScrollingEnabled(false); //不自己处理，交给父布局处理

        // Snapping to the start edge keeps a whole item at the left, so the first visible position
        // is a clean index for the arrow steps.
        SnapHelper gravitySnapHelper = new GravitySnapHelper(Gravity.START);//设置指定位置,START
        gravitySnapHelper.attachToRecyclerView(mRecyclerView); //贴靠在左边 自动滚动到下一个 还是贴在最左边

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // SETTLING is ignored, so the arrows update when a scroll comes to rest or a new
                // drag starts, not during a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        mFirstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                        // findFirstVisibleItemPosition returns -1 when nothing is laid out, and
                        // the <= 0 test treats that as the leftmost case too.
                        if (mFirstVisiblePosition <= 0) { //最左边
                            ivLeftArraw.setVisibility(INVISIBLE);
                        } else {
                            ivLeftArraw.setVisibility(VISIBLE);
                        }

                        // Index 5 is the sixth item, the most setData ever shows. The right arrow
                        // hides only when that item is on screen.
                        if (lastVisibleItemPosition == 5) { //最右边
                            ivRightArraw.setVisibility(INVISIBLE);
                        } else {
                            ivRightArraw.setVisibility(VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        ivLeftArraw.setOnClickListener(this);
        ivRightArraw.setOnClickListener(this);
        tvMoreBroadcaster.setOnClickListener(this);

        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }


    public AnchorProfileRecommandView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        createView();

    }

    private void init(Context context) {
        this.mContext = context;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ivLeftArraw) {
            //移动一个item
            int moveItem = mFirstVisiblePosition - 1;
            if (moveItem >= 0) {
                mRecyclerView.smoothScrollToPosition(moveItem);//移动
            }
        } else if (i == R.id.ivRightArraw) {
            //向右移动一个item
            int moveItem = mFirstVisiblePosition + 2;//屏幕上显示的是2个
            if (moveItem < 6) {
                mRecyclerView.smoothScrollToPosition(moveItem);//移动
            }
        } else if (i == R.id.tvMoreBroadcaster) {
            // With no listener set, tapping the link does nothing.
            if (mOnAnchorRecommandItemClickListener != null) {
                mOnAnchorRecommandItemClickListener.onMoreBroadcastClick();//更多直播入口
            }
        }
    }

    //设置显示的数据
    public void setData(PageRecommendItem[] mRecommendList) {
        if (mRecommendList != null) {
            List<PageRecommendItem> showData = new ArrayList<>();
            // For example, 9 recommendations give a list of the first 6, and 4 recommendations are
            // all used.
            if (mRecommendList.length <= 6) { //最多显示6个
                showData.addAll(Arrays.asList(mRecommendList));
            } else {
                for (int i = 0; i < 6; i++) {
                    showData.add(mRecommendList[i]);
                }
            }
            // Two items plus one 10 dp gap fill the list width set in createView. For example, on
            // 1080 px at 3 px per dp: (1080 − 240 − 30) / 2 = 405 px.
            int itemWidth = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 40) * 2 - DisplayUtil.dip2px(mContext, 10)) / 2;
            // Each call builds a new adapter. The scroll listener and snap helper attached in
            // createView stay in place.
            AnchorRecommandAdapter mAdapter = new AnchorRecommandAdapter(mContext, showData, itemWidth);
            mRecyclerView.setAdapter(mAdapter);

            // A new adapter starts at the first item, so the left arrow is hidden. When there are
            // two or fewer items, everything fits, so the right arrow is hidden too. With more
            // than two items, its visibility is left as it was.
            ivLeftArraw.setVisibility(INVISIBLE);
            if (mRecommendList.length <= 2) { //屏幕上默认显示两个
                ivRightArraw.setVisibility(View.INVISIBLE);
            }

        }
    }

    public interface OnAnchorRecommandItemClickListener {
        /**
         * 点击更多直播
         */
        void onMoreBroadcastClick();

    }

    /**
     * Stays null until setOnAnchorRecommandItemClickListener is called. onClick checks for null
     * before using it.
     */
    private OnAnchorRecommandItemClickListener mOnAnchorRecommandItemClickListener;

    public void setOnAnchorRecommandItemClickListener(OnAnchorRecommandItemClickListener mOnAnchorRecommandItemClickListener) {
        this.mOnAnchorRecommandItemClickListener = mOnAnchorRecommandItemClickListener;
    }
}
