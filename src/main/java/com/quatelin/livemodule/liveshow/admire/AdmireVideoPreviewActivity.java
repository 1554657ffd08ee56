/*
 * Opens a video preview screen: start puts the video item, an incomplete flag and two id strings
 * into the Intent, and setupPreview reads them back with defaults and passes all four to a
 * NormalVideoPreviewFragment placed in flContent. It reuses the photo preview layout and its back
 * button, which finishes the activity.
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
import com.quatelin.livemodule.httprequest.item.LoiVideoListItem;

/**
 * 邮件视频播放页面
 */
public class AdmireVideoPreviewActivity extends BaseFragmentActivity{
    /**
     * These keys are shared by start and setupPreview and hold the same strings that
     * NormalVideoPreviewFragment uses for its own arguments.
     */
    private static final String videoItemInfoKey = "videoItemInfo";
    private static final String incompleteFlagKey = "incompleteFlag";
    private static final String emfIdKey = "emfID";
    private static final String anchorIdKey = "anchorID";

    /**
     * incompleteFlag decides which bottom bar and end-of-playback overlay the fragment shows;
     * emfID and anchorID are only passed on, for the reply screen.
     */
    public static void start(Context context, LoiVideoListItem videoItemInfo, boolean incompleteFlag, String emfID, String anchorID){
        Intent intent = new Intent(context, AdmireVideoPreviewActivity.class);
        intent.putExtra(videoItemInfoKey, videoItemInfo);
        intent.putExtra(incompleteFlagKey, incompleteFlag);
        intent.putExtra(emfIdKey, emfID);
        intent.putExtra(anchorIdKey, anchorID);
        context.startActivity(intent);
    }

    private void setupPreview() {
        ImageView ivBack = (ImageView) findViewById(R.id.act_livechat_photo_and_video_preview_iv_back);
        ivBack.setOnClickListener(this);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivBack.getLayoutParams();
            lp.topMargin += DisplayUtil.getStatusBarHeight(activity);
            ivBack.setLayoutParams(lp);
        }

        //加载视频内容
        LoiVideoListItem videoItemInfo = null;
        // Defaults used when an extra is absent: not incomplete and empty id strings; a key that
        // is present keeps whatever value was stored, even null.
        boolean incompleteFlag = false;
        String emfId = "";
        String anchorId = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            if (bundle.containsKey(videoItemInfoKey)){
                videoItemInfo = (LoiVideoListItem) bundle.getSerializable(videoItemInfoKey);
            }
            if (bundle.containsKey(incompleteFlagKey)){
                incompleteFlag = bundle.getBoolean(incompleteFlagKey);
            }
            if (bundle.containsKey(emfIdKey)){
                emfId = bundle.getString(emfIdKey);
            }
            if (bundle.containsKey(anchorIdKey)){
                anchorId = bundle.getString(anchorIdKey);
            }
        }
        // Without a video item nothing is added, so the screen shows only the back button.
        if(videoItemInfo != null){
            Fragment fragment = NormalVideoPreviewFragment.newInstance(videoItemInfo, incompleteFlag, emfId, anchorId);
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
        // The photo preview layout is reused here; it must contain the back button and flContent
        // that setupPreview looks up.
        setContentView(R.layout.activity_admire_photo_preview);
        setupPreview();
    }
}
