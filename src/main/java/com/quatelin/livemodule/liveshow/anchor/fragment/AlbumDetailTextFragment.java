/*
 * Shows an album entry made of text over a background. The item supplies both the drawable
 * resource id and the description string, and they fill this fragment's layout inside the base
 * fragment's touch container.
 */
package com.quatelin.livemodule.liveshow.anchor.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.AnchorAlbumItem;

public class AlbumDetailTextFragment extends BaseAlbumDetailFragment {

    private SimpleDraweeView imgPhoto;
    private TextView descView;

    public static BaseAlbumDetailFragment newInstance(AnchorAlbumItem item){
        BaseAlbumDetailFragment f = new AlbumDetailTextFragment();
        Bundle bundle = createArguments(item);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void initContentView(View contentView) {
        imgPhoto = contentView.findViewById(R.id.img_photo);
        descView = contentView.findViewById(R.id.tv_des);
        // fileDescBgResId is a resource id, so it goes through loadRes rather than a URL load.
        // albumItem is already set here because onCreate fills it before onCreateView calls
        // initContentView.
        FrescoLoadUtil.loadRes(imgPhoto, albumItem.fileDescBgResId);
        descView.setText(albumItem.fileDesc);
        setZoomEnabled(true);

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_anchor_profile_album_detail_text;
    }

}
