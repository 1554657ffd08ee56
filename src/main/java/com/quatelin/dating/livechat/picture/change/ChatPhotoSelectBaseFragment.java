/*
 * Shows the device album as a four-column grid with at most one selected photo, plus a bottom bar
 * whose send and view actions act on that photo; subclasses pick the bar type and implement
 * sending and previewing. The current selection is kept as a bean plus a position in the
 * AlbumDataHolderManager singleton, not in the fragment, so toggleItemSelection,
 * clearLastSelectedItem and the bar handlers all read and reset it there. initView builds the bar,
 * grid and adapter and registers for system photo changes, and onDestroyView unregisters. initData
 * then loads images; for the PHOTO_SELECT type it goes through the album permission check, which
 * may show the top bar and append an ADD_MORE tile.
 */
package com.quatelin.dating.livechat.picture.change;

import android.view.View;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.sysPermissions.album.AlbumCheckPermissionHandler;
import com.quatelin.baselibs.sysPermissions.album.AlbumPermissionTopLayout;
import com.quatelin.baselibs.sysPermissions.manager.PermissionManager;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.view.camera.AlbumDataHolderManager;
import com.quatelin.baselibs.view.camera.AlbumHelper;
import com.quatelin.baselibs.view.camera.ImageBean;
import com.quatelin.baselibs.view.camera.observer.SystemPhotoChangeListener;
import com.quatelin.baselibs.view.camera.observer.SystemPhotoChangeManager;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.utils.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class ChatPhotoSelectBaseFragment extends BaseFragment implements SystemPhotoChangeListener{

    /**
     * Number of grid columns given to the GridLayoutManager in initView.
     */
    public static final int SPAN_COUNT = 4;
    public final static int INVALID_POSITION = -1;
    protected ChatPhotoSelectBottomView bottomView;
    private View contentLayout;
    protected RecyclerView recyclerView;
    protected ChatPhotoSelectAdapter adapter;
    private AlbumPermissionTopLayout topLayout;
    private AlbumHelper albumHelper;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_chat_photo_select_base;
    }

    /**
     * After a reload or refresh no photo counts as selected, so the stored selection is dropped
     * and send and view are greyed out; isNative decides whether a full adapter redraw follows.
     */
    private void updateSelectionState(boolean isNative){
        clearLastSelectedItem(isNative);
        bottomView.setSendEnabled(false);
    }

    protected abstract ChatPhotoSelectBottomView.ViewType getViewType();

    /**
     * True only when the newer permission handling is active and the bar is of PHOTO_SELECT type;
     * in every other case all album images load with no permission result, top bar or ADD_MORE
     * tile.
     */
    private boolean needsPermissionCheck() {
        return !AlbumCheckPermissionHandler.useOldCode()
                && (getViewType() == ChatPhotoSelectBottomView.ViewType.PHOTO_SELECT);
    }

    private void loadImagesWithPermission() {
        // Full access loads the plain list; no access and partial access both load with the top
        // bar shown and a trailing ADD_MORE tile.
        AlbumCheckPermissionHandler.checkPermissionResult(mContext, new AlbumCheckPermissionHandler.ResultCallback() {
            @Override
            public void onCompleteAccess() {
                loadAlbumImages(false);
            }

            @Override
            public void onNoPermission() {
                loadAlbumImages(true);
            }

            @Override
            public void onPartAccess() {
                loadAlbumImages(true);
            }
        });
    }

    /**
     * A true flag means access is limited or missing: the top bar is shown and an ADD_MORE bean is
     * appended after the images. It uses topLayout and adapter directly, so initView must already
     * have created them.
     */
    private void loadAlbumImages(boolean hasPermissionActivityRelationship){
        topLayout.setVisibility(hasPermissionActivityRelationship? View.VISIBLE : View.GONE);
        // The stored position belongs to the old list, so the selection is cleared before the list
        // is replaced; false skips the full redraw because the adapter is emptied on the next line
        // anyway.
        updateSelectionState(false);
        adapter.setData(null);
        albumHelper.getAlbumImageListNoPngAsyn(new AlbumHelper.OnAlbumImageDataChangeListener() {
            @Override
            public void onDataChange(List<ImageBean> imageBeans) {
                AlbumDataHolderManager.getInstance().setDataList(imageBeans);

                // The tile is added last, so photo positions 0 to n-1 keep their indices and the
                // tile sits at position n.
                if (hasPermissionActivityRelationship){
                    ImageBean bean = new ImageBean();
                    bean.imageType = ImageBean.ImageType.ADD_MORE;
                    imageBeans.add(bean);
                }

                adapter.setData(imageBeans);
            }
        });
    }

    private void registerPhotoChangeListener() {
        SystemPhotoChangeManager.getInstance(mContext).registerListener(this);
    }

    private void requestAlbumPermission() {
        // When the grant succeeds, the list reloads with full access. On denial,
        // onPermissionFailure14 sorts out the result: only partial access reloads, with the tile,
        // while full denial just logs and leaves the grid unchanged.
        PermissionManager permissionManager = new PermissionManager(mContext, new PermissionManager.PermissionCallback() {
            @Override
            public void onSuccessful() {
                loadAlbumImages(false);
            }

            @Override
            public void onFailure(List<String> deniedPermissions) {
                Log.i("Jagger","ChatActivity 拒绝");
                AlbumCheckPermissionHandler.onPermissionFailure14(mContext, new AlbumCheckPermissionHandler.PermissionFailureResultCallBack() {
                    @Override
                    public void onNoPermission() {
                        Log.i("Jagger","ChatActivity 拒绝");
                    }

                    @Override
                    public void onPartAccess() {
                        Log.i("Jagger","ChatActivity 显示部分图片");
                        loadAlbumImages(true);
                    }
                });
            }
        });
        permissionManager.requestAlbumPhoto(getActivity());
    }

    /**
     * Unselects the bean that the adapter currently holds at the stored position, not the stored
     * bean itself, then resets the holder. For example, a stored position of 5 unselects whatever
     * item 5 of the present list is. Nothing is reset when the stored position is invalid or no
     * bean is stored.
     */
    private void clearLastSelectedItem(boolean isNative) {
        ImageBean lastImageBean = AlbumDataHolderManager.getInstance().getLastImageBean();
        int lastPosition = AlbumDataHolderManager.getInstance().getLastPosition();
        if (AlbumDataHolderManager.getInstance().isValidLastPosition() && lastImageBean != null) {
            ImageBean lastImageItem = adapter.getItemBean(lastPosition);
            if(lastImageItem!=null){
                lastImageItem.isSelect = false;
            }
            AlbumDataHolderManager.getInstance().resetItemBean();
        }
        // Only refreshSelection passes true; loadAlbumImages passes false because it replaces the
        // data right afterwards.
        if(isNative) {
            adapter.notifyDataSetChanged();
        }
    }


    private void unregisterPhotoChangeListener() {
        SystemPhotoChangeManager.getInstance(mContext).unregisterListener(this);
    }

    /**
     * 刷新选中状态
     */
    public void refreshSelection(){
        updateSelectionState(true);
    }

    /**
     * Both loading paths deliver results through adapter callbacks, and the permission path also
     * sets topLayout, so the views created in initView must exist.
     */
    protected void initData() {
        super.initData();
        albumHelper = new AlbumHelper(mContext);
        // 新权限逻辑：按相册权限结果加载图片
        if (needsPermissionCheck()) {
            loadImagesWithPermission();
        } else {
            // 原逻辑：获取所有本地相册图片
            albumHelper.getAlbumImageListNoPngAsyn(new AlbumHelper.OnAlbumImageDataChangeListener() {
                @Override
                public void onDataChange(List<ImageBean> imageBeans) {
                    Log.i("Hardy","----getAlbumImageListNoPngAsyn----");
                    AlbumDataHolderManager.getInstance().setDataList(imageBeans);
                    adapter.setData(imageBeans);
                }
            });
        }
    }


    protected void initView(View v) {
        super.initView(v);
        contentLayout = v.findViewById(R.id.fg_chat_photo_select_base_fl_content);
        bottomView = v.findViewById(R.id.layout_chat_photo_bottom_opera_view);
        bottomView.setViewType(getViewType());
        // 检查当前是否有选中的项目，以设置初始的发送按钮状态
        bottomView.setSendEnabled(AlbumDataHolderManager.getInstance().isValidLastPosition());
        bottomView.setOnOperaClickListener(new ChatPhotoSelectBottomView.OnOperaClickListener() {
            @Override
            public void onAlbum() {
                openAlbum();
            }

            @Override
            public void onSend() {
                // Send and view act on the adapter item at the stored position; if getItemBean
                // gives null, nothing happens.
                int lastPosition = AlbumDataHolderManager.getInstance().getLastPosition();
                ImageBean lastImageItem = adapter.getItemBean(lastPosition);
                if (lastImageItem != null){
                    sendPhoto(lastImageItem.imagePath, lastPosition);
                }
            }

            @Override
            public void onView() {
                int lastPosition = AlbumDataHolderManager.getInstance().getLastPosition();
                ImageBean lastImageItem = adapter.getItemBean(lastPosition);
                if (lastImageItem != null){
                    previewPhoto(lastImageItem.imagePath, lastPosition);
                }
            }
        });
        recyclerView = v.findViewById(R.id.fg_chat_photo_select_base_rv);

        // 1.设置面向recyclerView的布局管理
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, SPAN_COUNT);
        recyclerView.setLayoutManager(gridLayoutManager);

        // 2.添加itemDecoration
        int space = DisplayUtil.dip2px(mContext, 5);
        SpacingDecoration decoration =
                new SpacingDecoration(space,
                        space, true);
        recyclerView.addItemDecoration(decoration);

        // 3.设置面向recyclerView的adapter
        RecyclerViewUtil.clearItemAnimator(recyclerView);
        recyclerView.setFocusable(false);
        adapter = new ChatPhotoSelectAdapter(mContext);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            /**
             * Item点击事件
             */
            @Override
            public void onItemClick(View view, int position) {
                ImageBean item = adapter.getItemBean(position);
                if (item == null) {
                    return;
                }

                // 点击“添加更多”时申请相册权限
                if (needsPermissionCheck() && item.imageType == ImageBean.ImageType.ADD_MORE ){
                    requestAlbumPermission();
                    return;
                }
                toggleItemSelection(item, position);
            }
        });

        // 相册权限提示顶部栏
        topLayout = v.findViewById(R.id.top_view);
        // Stays hidden until a permission result shows limited or missing access.
        topLayout.setVisibility(View.GONE);
        // 注册系统相册变化监听
        registerPhotoChangeListener();
    }

    /**
     * Keeps a single selection: a different, previously selected photo is first unselected and
     * redrawn, then the tapped item toggles and send follows its new state. Example: with 3
     * selected, tapping 7 unselects 3 and stores 7. Tapping 7 again matches on path, skips the
     * first step, toggles 7 off and resets the holder.
     */
    protected void toggleItemSelection(ImageBean item, int position) {
        ImageBean lastImageItem = AlbumDataHolderManager.getInstance().getLastImageBean();
        int lastPosition = AlbumDataHolderManager.getInstance().getLastPosition();
        if (lastImageItem != null
                && !lastImageItem.imagePath.equals(item.imagePath)
                && AlbumDataHolderManager.getInstance().isValidLastPosition()) {
            lastImageItem.isSelect = false;
            adapter.notifyItemChanged(lastPosition);
        }
        item.isSelect = !item.isSelect;
        adapter.notifyItemChanged(position);
        bottomView.setSendEnabled(item.isSelect);
        if (item.isSelect) {
            AlbumDataHolderManager.getInstance().setSelectImageItem(item, position);
        } else {
            AlbumDataHolderManager.getInstance().resetItemBean();
        }
    }

    /**
     * 打开相册
     */
    protected void openAlbum() {
    }

    /**
     * 抽象方法发送照片
     */
    protected abstract void sendPhoto(String path, int lastPosition);

    /**
     * 抽象方法预览照片
     */
    protected abstract void previewPhoto(String path, int lastPosition);

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 取消注册系统相册变化监听
        unregisterPhotoChangeListener();
    }

    @Override
    public void onSystemPhotoChange(List<ImageBean> imageBeans) {
        // The holder is set from the incoming list before the tile is added, and the tile goes on
        // a copy.
        AlbumDataHolderManager.getInstance().setDataList(imageBeans);
        // The top bar is visible only while access is limited or missing, so the tile goes last.
        if (topLayout.getVisibility() == View.VISIBLE) {
            // The list is shared with the other listeners, so the tile goes on a copy.
            imageBeans = new ArrayList<>(imageBeans);
            ImageBean bean = new ImageBean();
            bean.imageType = ImageBean.ImageType.ADD_MORE;
            imageBeans.add(bean);
        }
        adapter.setData(imageBeans);
        // The list was replaced, so the stored position may now point at another photo; this drops
        // the selection, redraws every cell and disables send.
        refreshSelection();
    }

    /**
     * Sets the background of the area behind the grid from a color resource; contentLayout exists
     * only after initView.
     */
    protected void setContentBackground(@ColorRes int resId) {
        contentLayout.setBackgroundResource(resId);
    }

}
