/*
 * The panel inflates a background and a type list, adds them to itself and starts GONE.
 * show(selectedId) marks the selection and runs TypeLayoutAnimator's show animation. hide() runs
 * the hide animation and goes GONE when it ends. isShowing flips as soon as either starts, while
 * isAnimating stays true until the animation ends, and background taps are ignored during that
 * time. Picking a row selects it, hides the panel and then tells the OnFlowersTypeSelectListener.
 */
package com.quatelin.dating.flowergift.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.dating.R;
import com.quatelin.dating.flowergift.FlowersTypeData.FlowerTypeItem;
import com.quatelin.dating.flowergift.OnFlowersTypeSelectListener;
import com.quatelin.dating.flowergift.TypeLayoutAnimator;
import com.quatelin.dating.flowergift.adapter.FlowersType2024Adapter;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * 下拉分类面板: a type list over a dimmed background, opened and closed with TypeLayoutAnimator.
 */
public class FlowersTypeLayout extends FrameLayout {

    private View bgView;
    private RecyclerView listView;
    private FlowersType2024Adapter adapter;

    private boolean isShowing;
    private boolean isAnimating;

    private OnFlowersTypeSelectListener listener;

    public FlowersTypeLayout(@NonNull Context context) {
        this(context, null);
    }

    public FlowersTypeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowersTypeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflated against this layout without attaching, then added with addView, so the root's
        // layout params are generated by this FrameLayout.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_flowers_type_qn, this, false);
        bgView = rootView.findViewById(R.id.layout_flowers_type_bg);
        bgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap during the show or hide animation is dropped, so hide is not restarted
                // mid-animation.
                if (!isAnimating) {
                    hide();
                }
            }
        });
        listView = rootView.findViewById(R.id.layout_flowers_type_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FlowersType2024Adapter(getContext());
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FlowerTypeItem bean = adapter.getItemBean(position);
                if (bean != null) {
                    // A null bean does nothing. Otherwise the list's own selection is updated
                    // before hiding, and the listener hears of the pick last, with the bean and
                    // its row position.
                    selectType(bean.id);
                    hide();
                    if (listener != null) {
                        listener.onTypeSelect(bean, position);
                    }
                }
            }
        });
        listView.setAdapter(adapter);
        addView(rootView);
        setVisibility(GONE);
    }

    /**
     * Marks the item with this id as selected, or the first one when none matches.
     */
    private void selectType(String id) {
        // Null becomes an empty id so that equals can be called on it.
        if (TextUtils.isEmpty(id)) {
            id = "";
        }
        if (ListUtils.isList(adapter.getList())) {
            boolean found = false;
            // Every item's flag is rewritten, which clears the old selection; if several items
            // share the matching id, all of them are selected.
            for (FlowerTypeItem item : adapter.getList()) {
                item.selected = id.equals(item.id);
                found = found || item.selected;
            }
            // Example: with ids a, b and c and selectedId x nothing matches, so a, the first item,
            // is selected.
            if (!found) {
                adapter.getList().get(0).selected = true;
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void setData(List<FlowerTypeItem> list) {
        adapter.setData(list);
    }

    public void setLayoutMarginTop(int marginTop) {
        // Needs the parent to supply MarginLayoutParams; if the view has no layout params yet, the
        // call does nothing.
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        if (params != null) {
            params.topMargin = marginTop;
            setLayoutParams(params);
        }
    }

    public View getListView() {
        return listView;
    }

    public View getBgView() {
        return bgView;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public boolean isAnimating() {
        return isAnimating;
    }

    public void show(String selectedId) {
        selectType(selectedId);
        // Both flags are set before the animation starts; isAnimating is cleared only by
        // onAnimationEnd.
        isShowing = true;
        isAnimating = true;
        TypeLayoutAnimator.showTypeLayout(this, new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
            }
        });
    }

    public void hide() {
        isShowing = false;
        isAnimating = true;
        // GONE is set only when the hide animation ends, so the panel stays drawn while the
        // animation runs.
        TypeLayoutAnimator.hideTypeLayout(this, new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
                setVisibility(GONE);
            }
        });
    }

    public void setOnFlowersTypeSelectListener(OnFlowersTypeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Leaves start and repeat empty, so the listeners above only need to implement onAnimationEnd.
     */
    private abstract static class SimpleAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
