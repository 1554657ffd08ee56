/*
 * The PHOTO_SELECT variant of the picker, hosted by ChatActivity or CamShareActivity2020. The
 * album button opens the full album screen, send converts the selected path and passes it to the
 * host activity, and view opens the preview screen at the selected position. The selection holder
 * is a singleton, so onDestroy clears it and a later picker starts empty.
 */
package com.quatelin.dating.livechat.picture.change;

import androidx.fragment.app.FragmentActivity;

import com.quatelin.baselibs.view.camera.AlbumDataHolderManager;
import com.quatelin.dating.cam.CamShareActivity2020;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.livemodule.liveshow.livechat.album.AlbumImageConverter;

public class ChatPhotoSelectFragment extends ChatPhotoSelectBaseFragment{

    @Override
    protected ChatPhotoSelectBottomView.ViewType getViewType() {
        return ChatPhotoSelectBottomView.ViewType.PHOTO_SELECT;
    }

    @Override
    protected void openAlbum() {
        super.openAlbum();
        ChatPhotoAlbumActivity.startAct(mContext, 1001);
        //GA统计
        AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking", "11106");
    }

    protected void sendPhoto(String path, int position) {
        String afterPath = AlbumImageConverter.convert(path);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Only these two hosts receive the photo; under any other activity nothing is sent,
            // but the selection is still cleared.
            if (activity instanceof ChatActivity) {
                ((ChatActivity) activity).sendPhoto(afterPath);
            } else if (activity instanceof CamShareActivity2020) {
                ((CamShareActivity2020) activity).sendPhotoPath(afterPath);
            }
            refreshSelection();
        }
        //GA统计
        AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking", "11107");
    }

    protected void previewPhoto(String path, int position) {
        ChatPhotoAlbumPreviewActivity.startAct(mContext, position, 1003);
        //GA统计
        AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking", "11105");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AlbumDataHolderManager.getInstance().clear();
    }

    /**
     * Redraws every cell and recomputes the send state from the position stored in the shared
     * holder.
     */
    public void refreshAdapter(){
        adapter.notifyDataSetChanged();
        // 检查当前是否有选中的项目，以设置初始的发送按钮状态
        bottomView.setSendEnabled(AlbumDataHolderManager.getInstance().isValidLastPosition());
    }
}
