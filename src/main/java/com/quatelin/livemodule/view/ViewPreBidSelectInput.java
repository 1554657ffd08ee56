/*
 * A reusable selection row that inflates view_select_time into itself and exposes a content text,
 * a description text and a right-side icon. Callers drive it through setters for text, hint,
 * visibility, padding, height and background. Padding, height and background act on the inner root
 * view, not on the FrameLayout itself. getContentVal reads the shown content back.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.livemodule.R;

public class ViewPreBidSelectInput extends FrameLayout {

    private View mRootView;
    private TextView mTvContent;
    private ImageView mIvRight;
    private TextView mTvDesc;

    public ViewPreBidSelectInput(@NonNull Context context) {
        this(context, null);
    }

    public ViewPreBidSelectInput(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPreBidSelectInput(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as the parent attaches the layout to this FrameLayout, and the returned
        // view is this FrameLayout, so the lookup below starts from it.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_select_time, this);
        mRootView = root.findViewById(R.id.rootView);
        // Children are found under mRootView, the view that padding, background and height setters
        // all target.
        mIvRight = mRootView.findViewById(R.id.img_select);
        mTvContent = mRootView.findViewById(R.id.tv_content);
        mTvDesc = mRootView.findViewById(R.id.tv_desc);
    }

    public String getContentVal() {
        // Reads the set text only, never the hint, so a row showing just its hint returns an empty
        // string.
        return getTvContent().getText().toString();
    }


    public TextView getTvContent() {
        return mTvContent;
    }

    public TextView getTvDesc() {
        return mTvDesc;
    }

    public void setContentPadding(int l, int t, int r, int b) {
        mRootView.setPadding(l, t, r, b);
    }

    public void setContentTextNoBold() {
        TextViewUtil.setTextBold(mTvContent, false);
    }

    public void setContentViewHeight(int height) {
        // The cast expects mRootView to carry FrameLayout.LayoutParams. Reassigning the params
        // makes the new height, in pixels, take effect on the next layout.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) mRootView.getLayoutParams();
        layoutParams.height = height;
        mRootView.setLayoutParams(layoutParams);
    }

    /**
     * 设置背景
     */
    public void setInputBackground(@DrawableRes int backgroundRes) {
        mRootView.setBackgroundResource(backgroundRes);
    }

    /**
     * 文本内容
     *
     * @param content
     */
    public void setTextContent(String content) {
        mTvContent.setText(content);
    }

    /**
     * 文本内容提示
     *
     * @param contentHint
     */
    public void setTextContentHint(String contentHint) {
        mTvContent.setHint(contentHint);
    }

    /**
     * 是否显示描述
     *
     * @param b
     */
    public void showDescText(boolean b) {
        // GONE rather than INVISIBLE, so a hidden description takes no space in the row.
        mTvDesc.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public void showRightIcon(boolean b) {
        // Same GONE rule as the description, so hiding the icon frees its space.
        mIvRight.setVisibility(b ? View.VISIBLE : View.GONE);
    }
}
