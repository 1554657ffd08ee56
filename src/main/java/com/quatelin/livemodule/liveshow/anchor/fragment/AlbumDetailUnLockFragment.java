/*
 * Shows an unlocked album photo loaded from the network. The item's imgUrl and bigerImgUrl are
 * handed to FrescoLoadUtil together with a pixel size for each. A controller listener hides the
 * ThreeBallLoading spinner once the final image is set. The view sits inside the base fragment's
 * touch container, and zoom is switched on once the load has been started.
 */
package com.quatelin.livemodule.liveshow.anchor.fragment;

import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.AnchorAlbumItem;
import com.quatelin.livemodule.view.ThreeBallLoading;

public class AlbumDetailUnLockFragment extends BaseAlbumDetailFragment {

    private SimpleDraweeView imgPhoto;
    private ThreeBallLoading loadingView;

    public static BaseAlbumDetailFragment newInstance(AnchorAlbumItem item){
        BaseAlbumDetailFragment f = new AlbumDetailUnLockFragment();
        Bundle bundle = createArguments(item);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void initContentView(View contentView) {
        imgPhoto = contentView.findViewById(R.id.img_photo);
        loadingView = contentView.findViewById(R.id.loading);

        // Only onFinalImageSet acts. Submit, intermediate results, failures and release leave the
        // spinner as it is, so it stays visible until a final image arrives.
        ControllerListener controllerListener = new ControllerListener() {
            @Override
            public void onSubmit(String id, Object callerContext) {

            }

            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {

            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
            }

            @Override
            public void onRelease(String id) {

            }
        };

        Resources resources = getResources();
        // imgUrl is paired with the dimen_size_100dp resource, which getDimensionPixelSize
        // converts to whole pixels for the current density. bigerImgUrl is paired with the value
        // from DisplayUtil.getScreenWidth.
        int viewSize = resources.getDimensionPixelSize(R.dimen.dimen_size_100dp);
        int screenWidth = DisplayUtil.getScreenWidth(getContext());

        FrescoLoadUtil.loadUrl(imgPhoto,
                albumItem.imgUrl, viewSize,
                albumItem.bigerImgUrl, screenWidth,
                controllerListener);
        setZoomEnabled(true);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_anchor_profile_album_detail_unlock;
    }
}
