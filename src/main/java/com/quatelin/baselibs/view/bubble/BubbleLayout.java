/*
 * Draws an optionally bordered and shadowed bubble behind its children. The bubble is a rounded
 * rectangle, inset for shadow and border, joined with a triangular arrow on one side. Padding is
 * recomputed from the arrow side, arrow length, bubble padding and shadow so that children stay
 * clear of the arrow. Every draw rebuilds the outline path from the current fields.
 */
package com.quatelin.baselibs.view.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 气泡布局: a rounded box with a small triangle ("look") on one side pointing at the anchor
 */
public class BubbleLayout extends FrameLayout {

    /**
     * 箭头所在的边
     */
    public enum Look {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    /**
     * The side that carries the arrow; any value other than LEFT, TOP or RIGHT is treated as
     * BOTTOM.
     */
    private Look mLook = Look.BOTTOM;
    /**
     * A negative value centres the arrow on its side. Otherwise it is a px coordinate in this
     * view, along that side, and is clamped at draw time.
     */
    private int mLookPosition = -1;
    private int mLookLength;
    private int mLookWidth;
    private int mBubbleRadius;
    private int mBubblePadding;
    private int mBubbleColor = Color.WHITE;
    private int mBorderSize = 0;
    private int mBorderColor = Color.TRANSPARENT;
    private int mShadowRadius = 0;
    private int mShadowColor = Color.TRANSPARENT;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; this turns drawing of the bubble back on.
        setWillNotDraw(false);
        // A software layer ensures the paint's shadow layer is rendered around the path.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mPaint.setStyle(Paint.Style.FILL);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        float density = context.getResources().getDisplayMetrics().density;
        // The dp defaults are converted to px and truncated; at density 2.75 the 12 dp arrow
        // length becomes 33 px.
        mLookLength = (int) (12 * density);
        mLookWidth = (int) (14 * density);
        mBubbleRadius = (int) (8 * density);
        mBubblePadding = (int) (8 * density);
        updatePadding();
    }

    private void updatePadding() {
        // Each side gets bubble padding plus shadow, and the arrow side also gets the arrow
        // length. With padding 22, shadow 0 and a 33 px TOP arrow, top padding is 55 and every
        // other side is 22.
        int p = mBubblePadding + mShadowRadius;
        int left = p, top = p, right = p, bottom = p;
        switch (mLook) {
            case LEFT:
                left += mLookLength;
                break;
            case TOP:
                top += mLookLength;
                break;
            case RIGHT:
                right += mLookLength;
                break;
            default:
                bottom += mLookLength;
                break;
        }
        setPadding(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The inset by the shadow radius keeps the blur inside the view, and the extra half border
        // is needed because a stroke is centred on the path.
        float inset = mShadowRadius + mBorderSize / 2f;
        RectF box = new RectF(inset, inset, w - inset, h - inset);
        // Pulls the box in on the arrow side so the arrow fits outside it, matching the space
        // updatePadding added there.
        switch (mLook) {
            case LEFT:
                box.left += mLookLength;
                break;
            case TOP:
                box.top += mLookLength;
                break;
            case RIGHT:
                box.right -= mLookLength;
                break;
            default:
                box.bottom -= mLookLength;
                break;
        }
        mPath.reset();
        mPath.addRoundRect(box, mBubbleRadius, mBubbleRadius, Path.Direction.CW);
        if (mLookLength > 0 && mLookWidth > 0) {
            Path look = new Path();
            float half = mLookWidth / 2f;
            boolean horizontal = mLook == Look.TOP || mLook == Look.BOTTOM;
            // The arrow centre stays clear of the rounded corners, no closer to either end of its
            // side than the radius plus half the arrow width.
            float min = (horizontal ? box.left : box.top) + mBubbleRadius + half;
            float max = (horizontal ? box.right : box.bottom) - mBubbleRadius - half;
            // A negative mLookPosition centres the arrow. Other values are view coordinates, such
            // as the 340 px that BubbleDialog measures from the left edge.
            float center = mLookPosition < 0 ? (horizontal ? box.centerX() : box.centerY()) : mLookPosition;
            // If the side is too short for the arrow, min exceeds max and the arrow sits at min.
            center = Math.max(min, Math.min(max, center));
            switch (mLook) {
                case LEFT:
                    look.moveTo(box.left, center - half);
                    look.lineTo(box.left - mLookLength, center);
                    look.lineTo(box.left, center + half);
                    break;
                case TOP:
                    look.moveTo(center - half, box.top);
                    look.lineTo(center, box.top - mLookLength);
                    look.lineTo(center + half, box.top);
                    break;
                case RIGHT:
                    look.moveTo(box.right, center - half);
                    look.lineTo(box.right + mLookLength, center);
                    look.lineTo(box.right, center + half);
                    break;
                default:
                    look.moveTo(center - half, box.bottom);
                    look.lineTo(center, box.bottom + mLookLength);
                    look.lineTo(center + half, box.bottom);
                    break;
            }
            look.close();
            // The union merges arrow and box into one outline, so the border runs around both as a
            // single shape with no line across the arrow's base.
            mPath.op(look, Path.Op.UNION);
        }
        mPaint.setColor(mBubbleColor);
        if (mShadowRadius > 0) {
            // The shadow is centred with no offset and spreads mShadowRadius px on every side,
            // which is the space the inset reserved.
            mPaint.setShadowLayer(mShadowRadius, 0, 0, mShadowColor);
        } else {
            mPaint.clearShadowLayer();
        }
        // Children are drawn later by dispatchDraw, so they appear on top of this fill.
        canvas.drawPath(mPath, mPaint);
        if (mBorderSize > 0) {
            mBorderPaint.setStrokeWidth(mBorderSize);
            mBorderPaint.setColor(mBorderColor);
            canvas.drawPath(mPath, mBorderPaint);
        }
        super.onDraw(canvas);
    }

    public void setLook(Look look) {
        mLook = look;
        updatePadding();
        invalidate();
    }

    /**
     * 箭头中心在所在边上的位置(px), -1为居中
     */
    public void setLookPosition(int lookPosition) {
        mLookPosition = lookPosition;
        invalidate();
    }

    public int getLookLength() {
        return mLookLength;
    }

    public void setLookLength(int lookLength) {
        mLookLength = lookLength;
        updatePadding();
        invalidate();
    }

    public void setLookWidth(int lookWidth) {
        mLookWidth = lookWidth;
        invalidate();
    }

    public void setBubbleRadius(int bubbleRadius) {
        mBubbleRadius = bubbleRadius;
        invalidate();
    }

    public void setBubblePadding(int bubblePadding) {
        mBubblePadding = bubblePadding;
        updatePadding();
    }

    public void setBubbleColor(int bubbleColor) {
        mBubbleColor = bubbleColor;
        invalidate();
    }

    public void setBubbleBorderSize(int borderSize) {
        mBorderSize = borderSize;
        invalidate();
    }

    public void setBubbleBorderColor(int borderColor) {
        mBorderColor = borderColor;
        invalidate();
    }

    public void setShadowRadius(int shadowRadius) {
        mShadowRadius = shadowRadius;
        updatePadding();
        invalidate();
    }

    public void setShadowColor(int shadowColor) {
        mShadowColor = shadowColor;
        invalidate();
    }
}
