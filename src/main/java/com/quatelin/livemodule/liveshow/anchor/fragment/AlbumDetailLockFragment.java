/*
 * Shows the locked state of an album entry. It ignores the item's image and loads one fixed lock
 * drawable into the touch container built by BaseAlbumDetailFragment, then turns zoom on.
 */
package com.quatelin.livemodule.liveshow.anchor.fragment;

import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.AnchorAlbumItem;

public class AlbumDetailLockFragment extends BaseAlbumDetailFragment {

    private SimpleDraweeView imgPhoto;

    /**
     * Use this factory: the base class reads the item only from the arguments bundle that
     * createArguments builds.
     */
    public static BaseAlbumDetailFragment newInstance(AnchorAlbumItem item){
        BaseAlbumDetailFragment f = new AlbumDetailLockFragment();
        Bundle bundle = createArguments(item);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void initContentView(View contentView) {
        imgPhoto = contentView.findViewById(R.id.img_photo);
        FrescoLoadUtil.loadRes(imgPhoto, R.drawable.bg_anchor_profile_ablum_lock);
        setZoomEnabled(true);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_anchor_profile_album_detail_lock;
    }
}
