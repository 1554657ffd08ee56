/*
 * Grid page inside ChatPhotoAlbumActivity that fills the base adapter from the album list held by
 * AlbumDataHolderManager and routes the two base-class actions. Sending returns the path through
 * the host activity. Previewing opens the pager at the tapped index, and its result comes back to
 * the host activity, not to this fragment.
 */
package com.quatelin.dating.livechat.picture.change;

import androidx.fragment.app.FragmentActivity;

import com.quatelin.baselibs.view.camera.AlbumDataHolderManager;
import com.quatelin.baselibs.view.camera.ImageBean;
import com.quatelin.dating.googleanalytics.AnalyticsManager;

import java.util.List;

/**
 * 相册选择列表页
 */
public class ChatPhotoAlbumFragment extends ChatPhotoSelectBaseFragment {

    @Override
    protected ChatPhotoSelectBottomView.ViewType getViewType() {
        return ChatPhotoSelectBottomView.ViewType.PHOTO_SELECT_ALBUM;
    }

    @Override
    protected void initData(){
        List<ImageBean> pictures = AlbumDataHolderManager.getInstance().getDataList();
        adapter.setData(pictures);
    }

    @Override
    protected void sendPhoto(String photoPath, int position) {
        FragmentActivity fragmentActivity = getActivity();
        // The cast assumes the host is ChatPhotoAlbumActivity. The analytics event below is sent
        // even when the fragment is detached.
        if(null != fragmentActivity){
            ((ChatPhotoAlbumActivity)fragmentActivity).returnPicturePath(photoPath);
        }
        AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking", "11107");
    }

    @Override
    protected void previewPhoto(String photoPath, int position) {
        // Only the index is passed, because the preview reads the same shared album list. The
        // index must therefore match that list.
        ChatPhotoAlbumPreviewActivity.startAct(mContext, position, ChatPhotoAlbumActivity.REQUEST_CODE);
        AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking", "11105");
    }
}
