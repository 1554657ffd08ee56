/*
 * Abstract base for the tabs that pick a lady from a list. onCreateView inflates a paged grid with
 * left and right arrows plus an empty-state panel, and takes the grid's adapter from the
 * subclass's createAdapter. The PagerGridLayoutManager's page callbacks update pageCount and
 * currentPage, and updateArrowState turns them into the arrows' clickability and icons. Subclasses
 * call showEmptyMessage to replace the grid with a message, and its to-search link forwards to
 * selectListener.onEmptyClicked.
 */
package com.quatelin.dating.flowergift.sendTheSame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gcssloop.widget.PagerGridLayoutManager;
import com.gcssloop.widget.PagerGridSnapHelper;
import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.dating.R;

public abstract class STSSelectLadyBaseFragment extends STSSaveLadyIdFragment {

    private View contentView;

    private LinearLayout emptyLayout;
    private TextView errorText;
    private TextView toSearchText;

    private ImageView leftArrow;
    private RecyclerView ladyList;
    private ImageView rightArrow;
    /**
     * Passed as the column argument to the PagerGridLayoutManager built in onCreateView.
     */
    private int columnCount = 4;
    /**
     * Both page fields start at 0 and are changed only by the page listener, each change followed
     * by an arrow update.
     */
    private int pageCount; // 页数
    private int currentPage; // 当前页
    private PagerGridLayoutManager pageLayoutManager; // 列表的LayoutManager

    public interface OnSelectEventListener{
        void onEmptyClicked();
    }

    protected OnSelectEventListener selectListener;

    public STSSelectLadyBaseFragment(String key) {
        super(key);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_send_the_same_select_lady, null);
        contentView = view.findViewById(R.id.v_list);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_empty);
        errorText = (TextView) view.findViewById(R.id.txt_error);
        toSearchText = (TextView) view.findViewById(R.id.txt_to_search);
        // The link does nothing unless a selectListener has been set.
        toSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( selectListener != null ){
                    selectListener.onEmptyClicked();
                }
            }
        });

        leftArrow = (ImageView) view.findViewById(R.id.img_left);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrows stay wired at all times; setArrowState only toggles whether they are
                // clickable.
                pageLayoutManager.smoothPrePage();
            }
        });
        ladyList = (RecyclerView) view.findViewById(R.id.rcv_ladies);
        rightArrow = (ImageView) view.findViewById(R.id.img_right);
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageLayoutManager.smoothNextPage();
            }
        });

        pageLayoutManager = new PagerGridLayoutManager(
                1, columnCount, 1);
        // A change in page count or in the selected page both recompute the arrows, so they stay
        // right when the list grows or shrinks as well as when it is swiped.
        pageLayoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
            @Override
            public void onPageSizeChanged(int pageSize) {
                pageCount = pageSize;
                updateArrowState();
            }

            @Override
            public void onPageSelect(int pageIndex) {
                currentPage = pageIndex;
                updateArrowState();
            }
        });
        ladyList.setLayoutManager(pageLayoutManager);
        // The snap helper is attached to the same RecyclerView as the page manager so that
        // scrolling settles on page boundaries.
        new PagerGridSnapHelper().attachToRecyclerView(ladyList);
        // The subclass's adapter is created here, so fields that createAdapter assigns exist only
        // once the view has been built.
        ladyList.setAdapter(createAdapter());

        return view;
    }

    /**
     * 子有各自的Adapter
     */
    protected abstract BaseRecyclerViewAdapter createAdapter();

    private void updateArrowState() {
        // Example with pageCount 3: on page 0 only the right arrow is active, on page 2 only the
        // left, and on page 1 both. A pageCount of 0 or 1 deactivates both.
        if (pageCount <= 1) {
            setArrowState(false, false);
        } else if (currentPage == 0) {
            setArrowState(false, true);
        } else if (currentPage == pageCount - 1) {
            setArrowState(true, false);
        } else {
            setArrowState(true, true);
        }
    }

    /**
     * A true argument makes that arrow clickable with the normal icon; false makes it unclickable
     * with the _unable icon. The four branches cover every combination.
     */
    private void setArrowState(boolean unableLeft, boolean unableRight) {
        if (!unableLeft && !unableRight) {
            leftArrow.setClickable(false);
            rightArrow.setClickable(false);
            leftArrow.setImageResource(R.drawable.ic_left_arrow_666_unable);
            rightArrow.setImageResource(R.drawable.ic_right_arrow_666_unable);
        } else if (unableLeft && !unableRight) {
            leftArrow.setClickable(true);
            rightArrow.setClickable(false);
            leftArrow.setImageResource(R.drawable.ic_left_arrow_666);
            rightArrow.setImageResource(R.drawable.ic_right_arrow_666_unable);
        } else if (!unableLeft && unableRight) {
            leftArrow.setClickable(false);
            rightArrow.setClickable(true);
            leftArrow.setImageResource(R.drawable.ic_left_arrow_666_unable);
            rightArrow.setImageResource(R.drawable.ic_right_arrow_666);
        } else if (unableLeft && unableRight) {
            leftArrow.setClickable(true);
            rightArrow.setClickable(true);
            leftArrow.setImageResource(R.drawable.ic_left_arrow_666);
            rightArrow.setImageResource(R.drawable.ic_right_arrow_666);
        }
    }

    /**
     * 空列表时，显示空页面
     *
     * @param errorMsg
     * @param showToSearch 是否显示“to search”提示操作
     */
    protected void showEmptyMessage(String errorMsg, boolean showToSearch) {
        // The list area is hidden and the message panel shown. showToSearch decides whether the
        // to-search link appears, so a timeout message can be shown without it.
        contentView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        errorText.setText(errorMsg);
        if (showToSearch) {
            toSearchText.setVisibility(View.VISIBLE);
        } else {
            toSearchText.setVisibility(View.GONE);
        }
    }

    public void setSelectListener(OnSelectEventListener listener){
        this.selectListener = listener;
    }
}
