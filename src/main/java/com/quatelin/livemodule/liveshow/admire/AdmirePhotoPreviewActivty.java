/*
 * Shows one image full screen: start packs a LoiImgListItem into the launch Intent, onCreate
 * inflates the layout, and setupPreview reads the item back and places a
 * NormalPhotoPreviewFragment in the flContent container, while the back button closes the
 * activity.
 */
package com.quatelin.livemodule.liveshow.admire;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.httprequest.item.LoiImgListItem;

/**
 * 单个图片预览页
 */
public class AdmirePhotoPreviewActivty extends BaseFragmentActivity {

    /**
     * Extra key written by start and read by setupPreview; both must use this same constant.
     */
    private static final String photoItemInfoKey = "photoItemInfo";

    public static void start(Context context, LoiImgListItem photoInfo){
        Intent intent = new Intent(context, AdmirePhotoPreviewActivty.class);
        intent.putExtra(photoItemInfoKey, photoInfo);
        context.startActivity(intent);
    }

    /**
     * 初始化预览页
     */
    private void setupPreview() {
        ImageView ivBack = (ImageView) findViewById(R.id.act_livechat_photo_and_video_preview_iv_back);
        ivBack.setOnClickListener(this);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivBack.getLayoutParams();
            // On KITKAT and later the back button is pushed down by the status bar height, e.g. a
            // 24px top margin with a 63px bar becomes 87px.
            lp.topMargin += DisplayUtil.getStatusBarHeight(activity);
            ivBack.setLayoutParams(lp);
        }
        //加载图片内容
        LoiImgListItem photoItemInfo = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            if (bundle.containsKey(photoItemInfoKey)){
                photoItemInfo = (LoiImgListItem)bundle.getSerializable(photoItemInfoKey);
            }
        }
        // If the bundle or the extra is missing, no fragment is added and only the back button is
        // shown.
        if(photoItemInfo != null){
            Fragment fragment = NormalPhotoPreviewFragment.newInstance(photoItemInfo);
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.flContent, fragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.act_livechat_photo_and_video_preview_iv_back){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admire_photo_preview);
        // setupPreview must run after setContentView, since it looks up the back button and
        // flContent in that layout.
        setupPreview();
    }
}
