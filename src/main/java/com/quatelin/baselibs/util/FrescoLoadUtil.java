/*
 * Sets up Fresco SimpleDraweeView instances in two stages. One stage builds a drawee hierarchy: a
 * fade, optional placeholder and failure images, the scale type of the actual image, and corner or
 * circle rounding. The other stage builds an image request and controller for a local file path, a
 * URI, a drawable resource or a network URL, and attaches it to the view. Most public overloads
 * only fill in defaults and pass them to a few full-parameter methods: setHierarchyWithType,
 * loadFile(Uri…), the 13-argument loadRes and the 14-argument loadUrl and loadUrlCenterCrop. The
 * loaders that take a Context rebuild the hierarchy before they attach the controller, so the
 * placeholder and rounding exist before the request starts.
 */
package com.quatelin.baselibs.util;

import android.content.Context;
import android.graphics.PointF;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Holds static helpers only and has no fields, so calls for different views share no state here.
 */
public class FrescoLoadUtil {

    /**
     * Gives a placeholder-only hierarchy with square corners, because the zero radii go all the
     * way down to setCornersRadii. No failure image is set, since the chain below passes -1 for
     * it.
     */
    public static void setHierarchy(Context context, SimpleDraweeView draweeView, @DrawableRes int placeResId, boolean isCircle) {
        setHierarchy(context, draweeView, placeResId, isCircle, 0, 0, 0, 0);
    }

    public static void setHierarchy(Context context, SimpleDraweeView draweeView, @DrawableRes int placeResId, boolean isCircle, float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        // Passes -1 for the failure image and a border width of 0, so setRoundingParams skips the
        // border whatever the colour. The top-anchored focus crop of setHierarchyWithPoint is
        // used.
        setHierarchyWithPoint(context, draweeView, placeResId, -1, isCircle, 0, -1, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
    }

    public static void setHierarchy(Context context, SimpleDraweeView draweeView, @DrawableRes int placeResId, boolean isCircle, float borderWidth, @ColorInt int borderColor) {
        // Resolves to the 11-argument setHierarchy below, with no failure image and square
        // corners. A border appears only when borderWidth is above 0 and borderColor is non-zero.
        setHierarchy(context, draweeView, placeResId, -1, isCircle, borderWidth, borderColor, 0, 0, 0, 0);
    }

    public static void setHierarchy(Context context, SimpleDraweeView draweeView, @DrawableRes int placeResId, @DrawableRes int faildResId, boolean isCircle, float borderWidth, @ColorInt int borderColor, float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        // Passes straight through to setHierarchyWithPoint, so every setHierarchy overload gives
        // the focus-crop layout anchored at the top centre.
        setHierarchyWithPoint(context, draweeView, placeResId, faildResId, isCircle, borderWidth, borderColor, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
    }

    /**
     * Chooses the scale type of the actual image in setHierarchyWithType: WithPoint crops around a
     * top-centre focus point, and CenterCrop crops around the middle.
     */
    private enum HierarchyType {
        WithPoint,
        CenterCrop,
    }

    public static void setHierarchyCenterCrop(Context context, SimpleDraweeView draweeView, @DrawableRes int placeResId, boolean isCircle, float borderWidth, @ColorInt int borderColor, float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius){
        // Behaves like setHierarchyWithPoint without a failure image, but crops around the centre
        // of the image instead of its top.
        setHierarchyWithType(context, draweeView, placeResId, -1, isCircle, borderWidth, borderColor, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius,HierarchyType.CenterCrop);
    }


    public static void setHierarchyWithPoint(Context context, SimpleDraweeView draweeView, @DrawableRes int placeResId, @DrawableRes int faildResId, boolean isCircle, float borderWidth, @ColorInt int borderColor, float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius){
        setHierarchyWithType(context, draweeView, placeResId, faildResId, isCircle, borderWidth, borderColor, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius,HierarchyType.WithPoint);
    }

    /**
     * Builds a new hierarchy on every call and replaces the view's old one, so the placeholder,
     * failure image, scale type and rounding must all be passed together; none carry over. A
     * placeResId or faildResId of -1 means that layer is left unset. Any other value, 0 included,
     * is handed to the builder.
     */
    private static void setHierarchyWithType(Context context, SimpleDraweeView draweeView, @DrawableRes int placeResId, @DrawableRes int faildResId, boolean isCircle, float borderWidth, @ColorInt int borderColor, float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius, HierarchyType hierarchyType) {
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        //设置渐隐
        builder.setFadeDuration(300);

        if (placeResId != -1) {
            builder.setPlaceholderImage(placeResId)
                    .setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_XY); /*图片拉升方式 FIT_XY:全屏 最完整的显示图片*/
        }
        if (faildResId != -1) {
            builder.setFailureImage(faildResId).
                    setFailureImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        }

        if(hierarchyType == HierarchyType.WithPoint) {
            // Uses relative coordinates for the focus point, so (0.5, 0.0) means horizontally
            // centred at the top edge. FOCUS_CROP therefore keeps the top of a tall image visible
            // and cuts the bottom.
            PointF focusPoints = new PointF();
            focusPoints.x = 0.5f;
            focusPoints.y = 0.0f;
            builder.setActualImageFocusPoint(focusPoints).setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP); //图片居顶
        }else if(hierarchyType == HierarchyType.CenterCrop){
            builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        }
        draweeView.setHierarchy(builder.build());
        // Rounding is set on the hierarchy only after it is attached. Setting it before
        // setHierarchy would change the previous hierarchy, which this call discards.
        draweeView.getHierarchy().setRoundingParams(setRoundingParams(isCircle, borderWidth, borderColor, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius));
    }


    /**
     * Starts from zero-radius params; a circle ignores all four radii. Fresco's setCornersRadii
     * takes the corners clockwise (top-left, top-right, bottom-right, bottom-left), which is why
     * the last two arguments are swapped against this method's parameter order. A border needs
     * both a width above 0 and a non-zero colour, so colour 0 turns the border off even at width
     * 2f.
     */
    private static RoundingParams setRoundingParams(boolean isCircle, float borderWidth, @ColorInt int borderColor, float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(0);
        if(isCircle){
            roundingParams.setRoundAsCircle(true);
        }else{
            roundingParams.setCornersRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
        }
        if(borderWidth > 0 && borderColor != 0){
            roundingParams.setBorder(borderColor, borderWidth);
        }
        return roundingParams;
    }

    /**
     * Treats the string as a local file path, not as a URL. It reaches the 11-argument loadFile,
     * which wraps it in a file-scheme URI, and the 0×0 size means no resize.
     */
    public static void loadFile(SimpleDraweeView draweeView, String url) {
        loadFile(draweeView, url, 0, 0);
    }

    /**
     * Evicts the parsed URI from Fresco's image pipeline caches so that the next load fetches it
     * again. A null or empty URL is ignored, and any exception is printed, not thrown.
     */
    public static void cleanUrlCache(String url){
        if(!TextUtils.isEmpty(url)){
            try {
                Fresco.getImagePipeline().evictFromCache(Uri.parse(url));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static void loadFile(SimpleDraweeView draweeView, String path, int expectWidth, int expectHeight) {
        // Gives square corners and no border, because isCircle is false, the radii are 0 and the
        // width is 0, so the colour -1 is never used.
        loadFile(draweeView, path, expectWidth, expectHeight, false, 0, -1, 0, 0, 0, 0);
    }

    public static void loadFile(SimpleDraweeView draweeView, String path, int expectWidth, int expectHeight, int radius) {
        // Uses one radius for all four corners; the int is widened to float.
        loadFile(draweeView, path, expectWidth, expectHeight, false, 0, -1, radius, radius, radius, radius);
    }

    public static void loadFile(SimpleDraweeView draweeView, String path, int expectSize, boolean isCircle) {
        // Uses a square resize box, so an expectSize of 200 gives ResizeOptions(200, 200).
        loadFile(draweeView, path, expectSize, expectSize, isCircle, 0, -1, 0, 0, 0, 0);
    }

    public static void loadFile(SimpleDraweeView draweeView, String path, int expectWidth, int expectHeight, boolean isCircle, float borderWidth, @ColorInt int borderColor, float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        // Returns before touching the view when the path is null or empty, so the view keeps its
        // current controller and image.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // Turns the path into a URI with the local file scheme; no authority is set.
        Uri.Builder uri = new Uri.Builder().scheme(UriUtil.LOCAL_FILE_SCHEME).path(path);
        loadFile(draweeView, uri.build(), expectWidth, expectHeight, isCircle, borderWidth, borderColor, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
    }

    /**
     * Builds the URI from the caller's scheme and path without checks and autoplays animations.
     * Unlike the other loaders, it does not pass the old controller and sets no resize, listener
     * or rounding, so the existing hierarchy is left untouched.
     */
    public static void loadLocalUri(SimpleDraweeView draweeView, String scheme, String path){
        Uri.Builder uri = new Uri.Builder().scheme(scheme).path(path);
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri.build())
                .setAutoPlayAnimations(true)
                .build();
        draweeView.setController(controller);
    }

    /**
     * Does not rebuild the hierarchy; after attaching the controller it only replaces the
     * rounding. A border is set only in the circle branch, so rounded-rectangle calls ignore
     * borderWidth and borderColor.
     */
    public static void loadFile(SimpleDraweeView draweeView, Uri uri, int expectWidth, int expectHeight, boolean isCircle, float borderWidth, @ColorInt int borderColor, float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {

        ImageRequestBuilder imgRequest = ImageRequestBuilder.newBuilderWithSource(uri);
        // Enables resize only when both sides are positive. A 300×0 request, for example, loads at
        // full decoded size.
        if (expectWidth > 0 && expectHeight > 0) {
            imgRequest.setResizeOptions(new ResizeOptions(expectWidth, expectHeight));
        } else {
            ImageRequestBuilder.newBuilderWithSource(uri);
        }
        ImageRequest request = imgRequest.build();

        // Starts animated images automatically. Passing the view's previous controller lets Fresco
        // reuse it instead of building a fresh one.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>())
                .build();
        draweeView.setController(controller);

        RoundingParams roundingParams = RoundingParams.fromCornersRadius(0);
        if (isCircle) {
            roundingParams.setRoundAsCircle(true);
            if (borderWidth > 0 && borderColor != 0) {
                roundingParams.setBorder(borderColor, borderWidth);
            }
        } else {
            roundingParams.setCornersRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
        }
        draweeView.getHierarchy().setRoundingParams(roundingParams);
    }

    /**
     * Shows the low-resolution request first and replaces it when the full request arrives. Both
     * URLs are required: if either one is empty, nothing is loaded. Each size is a square box, so
     * lowSizeInPx 50 and sizeInPx 400 give 50×50 and 400×400 resize hints. Unlike the other URL
     * loaders, this one leaves the hierarchy alone and does not autoplay animations.
     */
    public static void loadUrl(SimpleDraweeView draweeView, String lowResUrl, int lowSizeInPx, String url, int sizeInPx, ControllerListener controllerListener) {
        //if url is null no show image
        if(TextUtils.isEmpty(lowResUrl) || TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequest lowImgRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(lowResUrl))
                .setResizeOptions(new ResizeOptions(lowSizeInPx, lowSizeInPx))
                .build();
        ImageRequest imgRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(sizeInPx, sizeInPx))
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(lowImgRequest)
                .setImageRequest(imgRequest)
                .setOldController(draweeView.getController())
                .setControllerListener(controllerListener != null ? controllerListener : new BaseControllerListener<ImageInfo>())
                .build();
        draweeView.setController(controller);
    }

    /**
     * Loads the URL at a square resize of sizeInPx and relies on whatever hierarchy the view
     * already has, for example one set by setHierarchy. An empty URL leaves the view as it is.
     */
    public static void loadUrl(SimpleDraweeView draweeView, String url, int sizeInPx) {
        if(TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequest imgRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(sizeInPx, sizeInPx))
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setImageRequest(imgRequest)
                .setOldController(draweeView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>())
                .build();
        draweeView.setController(controller);
    }

    public static void loadRes(SimpleDraweeView draweeView, @DrawableRes int resId) {
        // Builds a URI with Fresco's local resource scheme, with the resource id written in
        // decimal as its path.
        Uri.Builder uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(resId));

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri.build())
                .setOldController(draweeView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>())
                .build();
        draweeView.setController(controller);
    }

    /**
     * Uses square corners with no border and passes the resize box through.
     */
    public static void loadRes(Context context, SimpleDraweeView draweeView, @DrawableRes int resId, @DrawableRes int placeResId, int expectWidth, int expectHeights) {
        loadRes(context, draweeView, resId, placeResId, false, 0, 0, 0, 0, 0, 0, expectWidth, expectHeights);
    }

    public static void loadRes(Context context, SimpleDraweeView draweeView, @DrawableRes int resId, @DrawableRes int placeResId) {
        // Loads without resize, because the expected sizes default to 0.
        loadRes(context, draweeView, resId, placeResId, false, 0, 0, 0, 0, 0, 0);
    }

    public static void loadRes(Context context, SimpleDraweeView draweeView, @DrawableRes int resId, @DrawableRes int placeResId, boolean isCircle, float borderWidth, @ColorInt int borderColor) {
        loadRes(context, draweeView, resId, placeResId, isCircle, borderWidth, borderColor, 0, 0, 0, 0);
    }

    public static void loadRes(Context context, SimpleDraweeView draweeView, @DrawableRes int resId, @DrawableRes int placeResId, boolean isCircle, float borderWidth, @ColorInt int borderColor, float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        loadRes(context, draweeView, resId, placeResId, isCircle, borderWidth, borderColor, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius, 0, 0);
    }

    /**
     * Rebuilds the hierarchy first, with the top focus crop and no failure image, then loads the
     * resource. Resize applies only when both expected sizes are positive, so 120×0 loads
     * unresized. Both setUri and setImageRequest are given the same resource URI, and only the
     * request object carries the resize options.
     */
    public static void loadRes(Context context, SimpleDraweeView draweeView, @DrawableRes int resId, @DrawableRes int placeResId, boolean isCircle, float borderWidth, @ColorInt int borderColor, float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius, int expectWidth, int expectHeights) {
        setHierarchy(context, draweeView, placeResId, -1, isCircle, borderWidth, borderColor, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);

        Uri.Builder uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(resId));

        ImageRequest request;
        if (expectWidth > 0 && expectHeights > 0) {
            request = ImageRequestBuilder
                    .newBuilderWithSource(uri.build())
                    .setResizeOptions(new ResizeOptions(expectWidth, expectHeights))
                    .build();
        } else {
            request = ImageRequestBuilder
                    .newBuilderWithSource(uri.build())
                    .build();
        }

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri.build())
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>())
                .build();
        draweeView.setController(controller);
    }

    public static void loadUrlCenterCrop(Context context, SimpleDraweeView draweeView, String url, int sizeInPx, @DrawableRes int placeResId, boolean isCircle){
        // Gives a circle or square corners, with no failure image and no border, since the width
        // is 0.
        loadUrlCenterCrop(context, draweeView, url, null, sizeInPx, placeResId, -1, isCircle, 0, -1, 0, 0, 0, 0);
    }

    public static void loadUrlCenterCrop(Context context, SimpleDraweeView draweeView, String url, int sizeInPx, @DrawableRes int placeResId, float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius){
        // Uses per-corner radii, with no failure image and no border.
        loadUrlCenterCrop(context, draweeView, url, null, sizeInPx, placeResId, -1, false, 0, -1, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
    }

    /**
     * Rebuilds the center-crop hierarchy before checking the URL. An empty URL therefore still
     * gets the new placeholder, failure image and rounding, but the method returns without
     * replacing the view's controller.
     */
    public static void loadUrlCenterCrop(Context context, SimpleDraweeView draweeView, String url, BaseControllerListener<ImageInfo> listener, int sizeInPx, @DrawableRes int placeResId, @DrawableRes int failResId, boolean isCircle, float borderWidth, @ColorInt int borderColor, float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius){
        setHierarchyWithType(context, draweeView, placeResId, failResId, isCircle, borderWidth, borderColor, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius, HierarchyType.CenterCrop);

        if(TextUtils.isEmpty(url)) {
            return;
        }

        ImageRequest imgRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(sizeInPx, sizeInPx))
                .build();

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setImageRequest(imgRequest)
                .setOldController(draweeView.getController())
                .setControllerListener(listener != null?listener:new BaseControllerListener<ImageInfo>())
                .build();
        draweeView.setController(controller);

    }

    public static void loadUrl(Context context, SimpleDraweeView draweeView, String url, int sizeInPx, @DrawableRes int placeResId, boolean isCircle) {
        // Resolves to the 10-argument loadUrl with zero radii, so the shape is either a circle or
        // plain square corners.
        loadUrl(context, draweeView, url, sizeInPx, placeResId, isCircle, 0, 0, 0, 0);
    }

    public static void loadUrl(Context context, SimpleDraweeView draweeView, String url, BaseControllerListener<ImageInfo> listener, int sizeInPx, @DrawableRes int placeResId, boolean isCircle) {
        // Keeps the caller's listener and sets no failure image and no border.
        loadUrl(context, draweeView, url, listener, sizeInPx, placeResId, -1, isCircle, 0, -1, 0, 0, 0, 0);
    }

    public static void loadUrl(Context context, SimpleDraweeView draweeView, String url, int sizeInPx, @DrawableRes int placeResId, boolean isCircle, float borderWidth, @ColorInt int borderColor) {
        // Applies the border, which setRoundingParams draws only for a positive width and a
        // non-zero colour.
        loadUrl(context, draweeView, url, null, sizeInPx, placeResId, -1, isCircle, borderWidth, borderColor, 0, 0, 0, 0);
    }

    public static void loadUrl(Context context, SimpleDraweeView draweeView, String url, int sizeInPx, @DrawableRes int placeResId, float radius) {
        // Gives all four corners the same float radius; isCircle is false.
        loadUrl(context, draweeView, url, null, sizeInPx, placeResId, -1, false, 0, -1, radius, radius, radius,radius);
    }

    public static void loadUrl(Context context, SimpleDraweeView draweeView, String url, int sizeInPx, @DrawableRes int placeResId, boolean isCircle, float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius){
        // Disables the border by passing a width of 0.
        loadUrl(context, draweeView, url, null, sizeInPx, placeResId, -1, isCircle, 0, -1, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
    }

    public static void loadUrl(Context context, SimpleDraweeView draweeView, String url, BaseControllerListener<ImageInfo> listener, int sizeInPx, @DrawableRes int placeResId, @DrawableRes int failResId, boolean isCircle, float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius)  {
        loadUrl(context, draweeView, url, listener, sizeInPx, placeResId, failResId, isCircle, 0, -1, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
    }

    /**
     * Works like loadUrlCenterCrop, except that the hierarchy uses the top-anchored focus crop
     * through setHierarchy. The hierarchy is built before the URL check, so an empty URL still
     * shows the placeholder and rounding. sizeInPx is a square resize hint: 300 gives 300×300.
     */
    public static void loadUrl(Context context, SimpleDraweeView draweeView, String url, BaseControllerListener<ImageInfo> listener, int sizeInPx, @DrawableRes int placeResId, @DrawableRes int failResId, boolean isCircle, float borderWidth, @ColorInt int borderColor, float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        setHierarchy(context, draweeView, placeResId, failResId, isCircle, borderWidth, borderColor, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);

        if(TextUtils.isEmpty(url)) {
            return;
        }

        ImageRequest imgRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(sizeInPx, sizeInPx))
                .build();

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setImageRequest(imgRequest)
                .setOldController(draweeView.getController())
                .setControllerListener(listener != null?listener:new BaseControllerListener<ImageInfo>())
                .build();
        draweeView.setController(controller);
    }
}
