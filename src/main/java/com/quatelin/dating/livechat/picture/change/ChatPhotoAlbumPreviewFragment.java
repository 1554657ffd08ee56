/*
 * Shows one album picture full-screen as a pager page. newInstance stores the path and Uri in the
 * arguments, and initView finds the drawee. initData reads the arguments and draws into that view,
 * so it relies on initView having run first. Selection is reported to analytics only when the host
 * is an AnalyticsFragmentActivity.
 */
package com.quatelin.dating.livechat.picture.change;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.CompatAboveQPhotoUtil;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.googleanalytics.AnalyticsFragmentActivity;
import com.quatelin.framework.base.BaseFragment;

/**
 * 相册预览Fragment
 */
public class ChatPhotoAlbumPreviewFragment extends BaseFragment {

    private static final String ARG_PHOTO_URL = "photoUrl";
    private static final String ARG_PHOTO_URI = "photoUri";

    private String photoUrl = "";

    private SimpleDraweeView photoView;
    private Uri photoUri;

    /**
     * 获取AnalyticsFragmentActivity
     */
    private AnalyticsFragmentActivity getAnalyticsActivity() {
        if (getActivity() instanceof AnalyticsFragmentActivity) {
            return (AnalyticsFragmentActivity) getActivity();
        }
        return null;
    }

    public static ChatPhotoAlbumPreviewFragment newInstance(String photoUrl, Uri photoUri) {
        ChatPhotoAlbumPreviewFragment fragment = new ChatPhotoAlbumPreviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PHOTO_URL, photoUrl);
        args.putParcelable(ARG_PHOTO_URI, photoUri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_chat_photo_album_preview;
    }

    @Override
    protected void initData() {
        super.initData();

        Bundle arguments = getArguments();
        // Both values are read only when the path key exists. Nothing loads when the path is
        // empty, even on the Uri branch.
        if (arguments != null && arguments.containsKey(ARG_PHOTO_URL)) {
            photoUrl = arguments.getString(ARG_PHOTO_URL);
            photoUri = arguments.getParcelable(ARG_PHOTO_URI);
        }
        if(!TextUtils.isEmpty(photoUrl)){
            int screewWidth = DisplayUtil.getScreenWidth(mContext);
            int screenHeight = DisplayUtil.getScreenHeight(mContext);
            // Both branches request the screen's width and height as the target size. Android Q
            // and later load from the Uri; older versions load from the file path.
            if (CompatAboveQPhotoUtil.getInstance().isAndroidQ()){
                //设备系统版本在安卓Q以上 使用Uri加载图片
                FrescoLoadUtil.loadFile(photoView, photoUri, screewWidth, screenHeight, false,
                        0, -1, 0, 0, 0, 0);
            }else{
                //设备系统版本在安卓Q一下 使用filePath加载图片
                FrescoLoadUtil.loadFile(photoView, photoUrl, screewWidth, screenHeight);
            }
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        photoView = view.findViewById(R.id.imageView);
    }

    @Override
    public void onFragmentSelected(int position) {
        AnalyticsFragmentActivity analyticsActivity = getAnalyticsActivity();
        if(analyticsActivity != null){
            analyticsActivity.trackFragment(this, position);
        }
    }

    @Override
    public void onFragmentPause(int position) {

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells the drawee's controller the view is detached when the view goes away. The field is
        // then cleared so the fragment no longer refers to the destroyed view.
        if(photoView.getController() != null){
            photoView.getController().onDetach();
        }
        if(photoView != null){
            photoView = null;
        }
    }

}
