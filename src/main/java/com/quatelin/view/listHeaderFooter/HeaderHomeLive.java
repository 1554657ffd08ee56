/*
 * Builds a collapsible header for a HeaderAndFooterRecyclerView: the constructor inflates the
 * layout, adds it as a header and wires three click targets. Tapping the title switches between
 * collapsed and expanded. Each switch changes which of the two go buttons shows, shows or hides
 * the content area and swaps the title's end icon. Both go buttons forward to the same onClic
 * callback. mIsExpan holds the state the next toggle will draw, not the state on screen.
 */
package com.quatelin.view.listHeaderFooter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quatelin.dating.R;
import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

//首页头部操作view
public class HeaderHomeLive {

    public interface onGoBtnClickedListener {
        /**
         * Both the top button and the bottom button call this, with no argument saying which one
         * was tapped.
         */
        void onClic();
    }

    /**
     * toggle draws this value and then flips it, so after the constructor's toggle the header is
     * collapsed and this flag is true.
     */
    private boolean mIsExpan = false;
    private final Activity mActivity;
    private final HeaderAndFooterRecyclerView recyclerView;
    private final View headerView;

    private LinearLayout mLinearLayoutHeadTitle;
    private LinearLayout mLinearLayoutHeadContent;
    private TextView mTextViewTitle;
    private Button mBtnGoTop;
    private Button mBtnGoBottom;
    private onGoBtnClickedListener mOnGoBtnClickedListener;

    public HeaderHomeLive(@NonNull Activity mActivity, @NonNull HeaderAndFooterRecyclerView recyclerView) {
        this.mActivity = mActivity;
        this.recyclerView = recyclerView;
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_home_live_entrance, recyclerView.getHeaderContainer(), false);
        recyclerView.addHeaderView(headerView);

        mLinearLayoutHeadTitle = headerView.findViewById(R.id.ll_header_title);
        mLinearLayoutHeadTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleClick();
            }
        });
        mLinearLayoutHeadContent = headerView.findViewById(R.id.ll_header);
        mTextViewTitle = headerView.findViewById(R.id.tv_header);
        mBtnGoTop = headerView.findViewById(R.id.btn_go_top);
        mBtnGoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGoBtnClickedListener != null) {
                    mOnGoBtnClickedListener.onClic();
                }
            }
        });
        mBtnGoBottom = headerView.findViewById(R.id.btn_go_bottom);
        mBtnGoBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGoBtnClickedListener != null) {
                    mOnGoBtnClickedListener.onClic();
                }
            }
        });
        // mIsExpan is false here, so the first draw hides the content and shows the top button.
        toggle();
    }

    private void onTitleClick() {
        toggle();
    }

    //设置【到顶】，【到底】按钮显示状态
    private void setBtnGoVisibleState(){
        // Expanded shows only the bottom button and collapsed shows only the top one.
        if(mIsExpan){
            mBtnGoTop.setVisibility(View.GONE);
            mBtnGoBottom.setVisibility(View.VISIBLE);
        }
        else{
            mBtnGoTop.setVisibility(View.VISIBLE);
            mBtnGoBottom.setVisibility(View.GONE);
        }
    }

    //设置内容区展示状态
    private void setContentVisibleState(){
        if(mIsExpan){
            mLinearLayoutHeadContent.setVisibility(View.VISIBLE);
        }
        else{
            mLinearLayoutHeadContent.setVisibility(View.GONE);
        }
    }

    //设置标题显示图标
    private void setShowIcon(){
        Drawable d;
        if(mIsExpan){
            //收缩
            d = mActivity.getResources().getDrawable(R.drawable.ic_live_entrance_hide);
        }
        else{
            //展开
            d = mActivity.getResources().getDrawable(R.drawable.ic_live_entrance_show);
        }
        d.setBounds(0, 0, mActivity.getResources().getDimensionPixelSize(R.dimen.dimen_size_20dp), mActivity.getResources().getDimensionPixelSize(R.dimen.dimen_size_20dp));// 这一步必须要做,否则不会显示.
        mTextViewTitle.setCompoundDrawables(null, null, d,null);
    }

    //开关
    private void toggle(){
        //设置【到顶】，【到底】按钮显示状态
        setBtnGoVisibleState();

        //设置内容展示状态
        setContentVisibleState();

        //设置标题图标
        setShowIcon();

        //修改状态值
        if(mIsExpan){
            mIsExpan = false;
        }
        else{
            mIsExpan = true;
        }
    }

    //关闭
    public void close(){
        // Setting false before toggle draws the collapsed state whatever was on screen; mIsExpan
        // then becomes true, so a later title tap expands.
        mIsExpan = false;
        toggle();
    }

    //打开
    public void open(){
        // Draws the expanded state the same way and leaves mIsExpan false.
        mIsExpan = true;
        toggle();
    }

    public void setOnGoBtnClickedListener(onGoBtnClickedListener listener) {
        this.mOnGoBtnClickedListener = listener;
    }
}
