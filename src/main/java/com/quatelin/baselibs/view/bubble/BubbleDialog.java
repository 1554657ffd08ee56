/*
 * Shows a dialog whose window holds a BubbleLayout wrapping the caller's content, placed in
 * top-start window coordinates beside a clicked view. Setters only store options and return the
 * dialog for chaining. show attaches the content and a transparent background, then updateLocation
 * runs: it measures the bubble, takes the first preferred side with room, clamps it horizontally
 * between the margins and aims the arrow at the clicked view's centre. Setting a clicked view
 * while the dialog is showing repositions it at once, and with no clicked view the window is
 * centred.
 */
package com.quatelin.baselibs.view.bubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quatelin.baselibs.util.DisplayUtil;

/**
 * 气泡弹窗: shows its content in a BubbleLayout next to the clicked view, on the first side of
 * the given positions that has room, the arrow pointing at the view's centre
 */
public class BubbleDialog extends Dialog {

    /**
     * 弹窗相对点击View的位置
     */
    public enum Position {
        TOP, BOTTOM
    }

    private BubbleLayout mBubbleLayout;
    private View mContentView;
    private View mClickedView;
    /**
     * Sides are tried in this order; by default below first, then above.
     */
    private Position[] mPositions = {Position.BOTTOM, Position.TOP};
    /**
     * WRAP_CONTENT (negative) or a size in px. A positive width is measured exactly; any other
     * value is limited to the screen width minus both margins.
     */
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mMargin = 0;
    private int mOffsetY = 0;
    private int mRelativeOffset = 0;
    private int mRootViewTopSpacing = 0;
    /**
     * When true, the status bar height is subtracted from the clicked view's screen y and from the
     * room below it.
     */
    private boolean mCalBar = false;
    private boolean mTransParentBackground = false;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    public BubbleDialog setBubbleContentView(View contentView) {
        mContentView = contentView;
        return this;
    }

    public BubbleDialog addContentView(View contentView) {
        return setBubbleContentView(contentView);
    }

    public BubbleDialog setBubbleLayout(BubbleLayout bubbleLayout) {
        mBubbleLayout = bubbleLayout;
        return this;
    }

    public BubbleDialog setClickedView(View clickedView) {
        mClickedView = clickedView;
        if (isShowing()) {
            updateLocation();
        }
        return this;
    }

    /**
     * 可选位置, 按顺序取第一个放得下的
     */
    public BubbleDialog setPosition(Position... positions) {
        if (positions != null && positions.length > 0) {
            mPositions = positions;
        }
        return this;
    }

    /**
     * @param margin 距屏幕边缘的最小距离
     */
    public BubbleDialog setLayout(int width, int height, int margin) {
        mWidth = width;
        mHeight = height;
        mMargin = margin;
        return this;
    }

    public BubbleDialog setOffsetY(int offsetY) {
        mOffsetY = offsetY;
        return this;
    }

    /**
     * 与点击View的间距
     */
    public BubbleDialog setRelativeOffset(int relativeOffset) {
        mRelativeOffset = relativeOffset;
        return this;
    }

    /**
     * 顶部不可用的高度 (e.g. the action bar): the bubble is not shown above it
     */
    public BubbleDialog setRootViewTopSpacing(int topSpacing) {
        mRootViewTopSpacing = topSpacing;
        return this;
    }

    /**
     * 位置是否扣除状态栏高度
     */
    public BubbleDialog calBar(boolean calBar) {
        mCalBar = calBar;
        return this;
    }

    public BubbleDialog setTransParentBackground() {
        mTransParentBackground = true;
        return this;
    }

    @Override
    public void show() {
        if (mBubbleLayout == null) {
            mBubbleLayout = new BubbleLayout(getContext());
        }
        // The content may still belong to another parent. Removing it first avoids the exception
        // addView throws for a view that already has a parent, and the parent check stops a second
        // show from adding it twice.
        if (mContentView != null && mContentView.getParent() != mBubbleLayout) {
            if (mContentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            }
            mBubbleLayout.addView(mContentView);
        }
        // setContentView runs only while the bubble has no parent, which in practice means on the
        // first show.
        if (mBubbleLayout.getParent() == null) {
            setContentView(mBubbleLayout);
        }
        Window window = getWindow();
        if (window != null) {
            // The window background is made transparent so only the bubble's drawn shape and its
            // arrow are visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (mTransParentBackground) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        // The position is set before super.show so the window first appears in its final place.
        updateLocation();
        super.show();
    }

    private void updateLocation() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = mWidth;
        params.height = mHeight;
        int screenWidth = DisplayUtil.getScreenWidth(getContext());
        int screenHeight = DisplayUtil.getScreenHeight(getContext());
        int statusBar = mCalBar ? DisplayUtil.getStatusBarHeight(getContext()) : 0;

        // Measurement comes first because the fit test and clamping need the bubble's size. For
        // example, WRAP_CONTENT on a 1080 px screen with margin 20 gives an AT_MOST 1040 width
        // spec.
        mBubbleLayout.measure(
                View.MeasureSpec.makeMeasureSpec(mWidth > 0 ? mWidth : screenWidth - 2 * mMargin,
                        mWidth > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
        int bubbleWidth = mBubbleLayout.getMeasuredWidth();
        int bubbleHeight = mBubbleLayout.getMeasuredHeight();

        if (mClickedView == null) {
            // With no anchor the size is still applied, but the window is centred and no arrow
            // side or position is set.
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            return;
        }
        int[] location = new int[2];
        mClickedView.getLocationOnScreen(location);
        int anchorCenterX = location[0] + mClickedView.getWidth() / 2;
        int anchorTop = location[1] - statusBar;
        int anchorBottom = anchorTop + mClickedView.getHeight();

        // The first preferred side is the fallback when none fits. With screenHeight 2000, no
        // status bar and offset 0, a 300 px bubble under an anchor bottom of 1800 fails BOTTOM
        // (2100 > 2000); with the anchor top at 1750, TOP fits if 1450 ≥ mRootViewTopSpacing.
        Position position = mPositions[0];
        for (Position p : mPositions) {
            if (p == Position.BOTTOM && anchorBottom + mRelativeOffset + bubbleHeight <= screenHeight - statusBar) {
                position = p;
                break;
            }
            if (p == Position.TOP && anchorTop - mRelativeOffset - bubbleHeight >= mRootViewTopSpacing) {
                position = p;
                break;
            }
        }
        int x = anchorCenterX - bubbleWidth / 2;
        // Centres on the anchor, then clamps between the margins. Anchor centre 1000, bubble 400,
        // screen 1080 and margin 20 give x = 800, then min(660, 800) = 660, so the bubble hugs the
        // right margin.
        x = Math.max(mMargin, Math.min(screenWidth - mMargin - bubbleWidth, x));
        int y;
        if (position == Position.BOTTOM) {
            // The arrow faces the anchor, so a bubble placed below points up.
            mBubbleLayout.setLook(BubbleLayout.Look.TOP);
            y = anchorBottom + mRelativeOffset;
        } else {
            mBubbleLayout.setLook(BubbleLayout.Look.BOTTOM);
            y = anchorTop - mRelativeOffset - bubbleHeight;
        }
        // The arrow position is relative to the bubble's left edge, so it still points at the
        // anchor after clamping: in the example above it is 1000 - 660 = 340.
        mBubbleLayout.setLookPosition(anchorCenterX - x);
        params.x = x;
        // mOffsetY is added only here and plays no part in choosing the side.
        params.y = y + mOffsetY;
        window.setAttributes(params);
    }
}
