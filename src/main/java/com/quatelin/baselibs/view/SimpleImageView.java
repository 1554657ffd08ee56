/*
 * Fresco image view whose hierarchy is built once at construction from XML attributes or
 * overridable defaults: circle or corner radius, border width and color, placeholder, and a crop
 * focus point. URL loads pass a requested width to FrescoLoadUtil, taken from the view's longer
 * side when not given, with 100 used when that width is 0.
 */
package com.quatelin.baselibs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.R;
import com.quatelin.baselibs.util.FrescoLoadUtil;

/**
 * fresco加载的自定义View，用法同SimpleDraweeView
 * 1、优势在于，根据控件宽度自动调用封装后不同的的获取缩略图的方法,获取中间切图
 * 2、可以在布局文件中配置 属性值
 *      1>、是否是圆形
 *      2>、边框颜色
 *      3>、边框大小
 *      4>、圆角率
 *      5>、默认图
 *      6>、缩放形式
 *      注意：如果部分属性没有设置值，则该View没有该属性，或者属性值为默认
 *      0、可以配置 是否是圆形， getCircleDefault();
 *      1、可以配置 边框颜色， getBorderColorDefault();
 *      2、可以配置 边框大小， getBorderDefault();
 *      3、可以配置 圆角率， getRadiusDefault();
 *      4、可以配置 默认图， getPlaceholderResIdDefault();
 *      5、可以配置 是否有缩放形式， 根据配置不同，进行头图的不同缩放
 * 3、可以直接通过方法配置 属性值
 *      1、可以 设置边框颜色， setBorderColor();
 */
public class SimpleImageView extends SimpleDraweeView {
    /**
     * Read only by setHierarchy, so changing these fields after construction has no effect, apart
     * from borderColor through setBorderColor.
     */
    protected boolean isCircle = false;
    protected float border = 0;
    @ColorInt protected int borderColor = Color.WHITE;
    protected float radius = 0;
    protected int placeholderResId = -1;
    /**
     * 1 crops toward the top edge; any other value crops around the center.
     */
    protected int scale_direction = 0;

    /**
     * Attributes are not read here: only the placeholder takes its overridable default, and the
     * other fields keep their initial values.
     */
    public SimpleImageView(Context context) {
        super(context);
        placeholderResId = getPlaceholderResIdDefault();
        setHierarchy(context);
    }

    public SimpleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before setHierarchy, which builds from these fields.
        setAttr(attrs);
        setHierarchy(context);
    }

    private void setAttr(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SimpleImageView);
            // An attribute present in XML wins; otherwise the matching overridable default method
            // supplies the value, so subclasses change defaults by overriding those methods.
            if (typedArray.hasValue(R.styleable.SimpleImageView_circle)) {
                isCircle = typedArray.getBoolean(R.styleable.SimpleImageView_circle, false);
            } else {
                isCircle = getCircleDefault();
            }

            if (typedArray.hasValue(R.styleable.SimpleImageView_radius)) {
                radius = typedArray.getDimensionPixelSize(R.styleable.SimpleImageView_radius, 0);
            } else {
                radius = getRadiusDefault();
            }

            if (typedArray.hasValue(R.styleable.SimpleImageView_border_size)) {
                border = typedArray.getDimensionPixelSize(R.styleable.SimpleImageView_border_size, 0);
            } else {
                border = getBorderDefault();
            }

            if (typedArray.hasValue(R.styleable.SimpleImageView_border_color)) {
                borderColor = typedArray.getColor(R.styleable.SimpleImageView_border_color, Color.WHITE);
            } else {
                borderColor = getBorderColorDefault();
            }

            if (typedArray.hasValue(R.styleable.SimpleImageView_placeholder_res)) {
                placeholderResId = typedArray.getResourceId(R.styleable.SimpleImageView_placeholder_res, 0);
            } else {
                placeholderResId = getPlaceholderResIdDefault();
            }

            // scale_direction has no default method and stays 0 when absent.
            if (typedArray.hasValue(R.styleable.SimpleImageView_scale_direction)) {
                scale_direction = typedArray.getInt(R.styleable.SimpleImageView_scale_direction, 0);
            }

            // Recycling returns the TypedArray to the system; it must not be read after this.
            typedArray.recycle();
        }
    }

    protected int getPlaceholderResIdDefault() {
        return R.color.text_color_grey;
    }

    protected boolean getCircleDefault() {
        return false;
    }

    protected float getBorderDefault() {
        return 0;
    }

    protected int getBorderColorDefault() {
        return Color.WHITE;
    }

    protected float getRadiusDefault() {
        return 0;
    }


    /**
     * 加载本地资源图
     *
     * @param data
     */
    public void loadLocalRes(@DrawableRes int data) {
        FrescoLoadUtil.loadRes(this, data);
    }

    public void loadPhotoUrl(String url) {
        // Uses the longer side so the request covers both dimensions, e.g. a 300x200 view requests
        // 300. Before layout both sides are 0, and the overload then uses 100.
        int longSide = getWidth() > getHeight() ? getWidth() : getHeight();
        loadPhotoUrl(url, longSide);
    }

    public void loadPhotoUrlWithPlaceHolder(String url, @DrawableRes int placeHolder) {
        int longSide = getWidth() > getHeight() ? getWidth() : getHeight();
        loadPhotoUrl(url, longSide, placeHolder);
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        // Takes effect only when rounding params exist, which setHierarchy always installs; the
        // changed params are passed back through setRoundingParams.
        RoundingParams roundingParams = getHierarchy().getRoundingParams();
        if (roundingParams != null) {
            roundingParams.setBorderColor(this.borderColor);
            getHierarchy().setRoundingParams(roundingParams);
        }
    }

    protected void setHierarchy(Context context) {
        // 优化 头像圆形显示
        PointF pointF = new PointF();
        // FOCUS_CROP keeps the focus point in view: (0.5, 0) for scale_direction 1 keeps the top
        // center, and (0.5, 0.5) keeps the center.
        if (scale_direction == 1) {
            pointF.x = 0.5f;
            pointF.y = 0.0F;
        } else {
            pointF.x = 0.5f;
            pointF.y = 0.5F;
        }
        // 300 ms fade; the placeholder is stretched to fill the view, while the loaded image is
        // cropped around the focus point.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(300)
                .setPlaceholderImage(placeholderResId)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setActualImageFocusPoint(pointF)
                .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                .build();
        this.setHierarchy(hierarchy);
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(0f);
        // A circle takes precedence over the corner radius.
        if (isCircle) {
            roundingParams.setRoundAsCircle(true);
        } else {
            roundingParams.setCornersRadii(radius, radius, radius, radius);
        }
        // A border is drawn only with positive width and a color other than 0, so a fully
        // transparent color also disables it.
        if (border > 0 && borderColor != 0) {
            roundingParams.setBorder(borderColor, border);
        }
        getHierarchy().setRoundingParams(roundingParams);
    }

    public void loadPhotoUrl(String path, int reqWidth) {
        // A width of 0, as from a view not yet laid out, becomes 100; negative values pass through
        // unchanged.
        if (reqWidth == 0) {
            reqWidth = 100;
        }
        FrescoLoadUtil.loadUrl(this, path, reqWidth);
    }

    /**
     * 带默认图
     *
     * @param path
     * @param reqWidth
     * @param placeholderRes
     */
    public void loadPhotoUrl(String path, int reqWidth, @DrawableRes int placeholderRes) {
        if (reqWidth == 0) {
            reqWidth = 100;
        }
        // The placeholder is set on the view's hierarchy, so it also stays for later loads.
        getHierarchy().setPlaceholderImage(placeholderRes);
        FrescoLoadUtil.loadUrl(this, path, reqWidth);
    }
}
