/*
 * Shows one image in a zoomable Fresco view: newInstance stores the item in the fragment
 * arguments, onCreateView inflates the layout, and loadImage reads the item back, sets a
 * fit-center hierarchy and, when originImg is non-empty, loads that URI sized to the screen.
 * setUserVisibleHint resets the zoom whenever the fragment becomes visible.
 */
package com.quatelin.livemodule.liveshow.admire;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragment;
import com.quatelin.livemodule.httprequest.item.LoiImgListItem;
import com.quatelin.livemodule.liveshow.livechat.album.ZoomableDraweeView;
import com.quatelin.livemodule.utils.DisplayUtil;

/**
 * 单个大图浏览页
 */
public class NormalPhotoPreviewFragment extends BaseFragment {

    private static final String photoItemInfoKey = "photoItemInfo";
    /**
     * Assigned in loadImage, so it stays null until the view is created, which is why
     * setUserVisibleHint checks it.
     */
    private ZoomableDraweeView zoomableImageView;

    /**
     * Data passed through arguments is restored by the framework when it recreates the fragment,
     * unlike constructor parameters.
     */
    public static NormalPhotoPreviewFragment newInstance(LoiImgListItem photoItemInfo){
        NormalPhotoPreviewFragment fragment = new NormalPhotoPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(photoItemInfoKey, photoItemInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadImage(View rootView) {
        //加载图片内容
        LoiImgListItem photoItemInfo = null;
        Bundle bundle = getArguments();
        if (bundle != null){
            if (bundle.containsKey(photoItemInfoKey)){
                photoItemInfo = (LoiImgListItem)bundle.getSerializable(photoItemInfoKey);
            }
        }

        zoomableImageView = (ZoomableDraweeView) rootView.findViewById(R.id.iv_image_source);
        Resources resources = context.getResources();
        // FIT_CENTER scales the whole image to fit inside the view while keeping its aspect ratio,
        // so nothing is cropped before the user zooms.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(resources)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build();
        zoomableImageView.setHierarchy(hierarchy);

        if(photoItemInfo != null){
            // An empty or missing originImg leaves the view with its hierarchy but no controller,
            // so nothing is loaded.
            if(!TextUtils.isEmpty(photoItemInfo.originImg)) {
                Uri uri = Uri.parse(photoItemInfo.originImg);
                int width = DisplayUtil.getScreenWidth(context);
                int height = DisplayUtil.getScreenHeight(context);
                // ResizeOptions with the screen size asks Fresco to decode a large source near
                // screen size, e.g. a 4000x3000 image on a 1080x1920 screen, instead of at full
                // size.
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(width,height))
                        .build();
                // Passing the old controller lets Fresco reuse it rather than build a new one;
                // auto play starts animated images as soon as they load.
                AbstractDraweeController controller = Fresco
                        .newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true) //自动播放gif
                        .setImageRequest(request)
                        .setOldController(zoomableImageView.getController())
                        .build();
                zoomableImageView.setController(controller);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout attributes are not resolved against a
        // container.
        View rootView = inflater.inflate(R.layout.live_fragment_normal_photo_preview, null);
        loadImage(rootView);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Resetting only when becoming visible restores the default zoom when, for example, a
        // pager returns to this page.
        if(isVisibleToUser){
            if(zoomableImageView != null){
                zoomableImageView.reset();
            }
        }
    }
}
