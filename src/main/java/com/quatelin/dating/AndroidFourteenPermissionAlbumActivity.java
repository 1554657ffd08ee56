/*
 * Shows the device album as a four-column image grid and returns the tapped image to the caller.
 * Each onResume asks AlbumCheckPermissionHandler for the current album access level. Full access
 * loads only the images. Partial or no access also shows the top layout and appends an ADD_MORE
 * tile to the end of the list. Tapping that tile requests album permission through
 * PermissionManager, and the grant or partial-grant callbacks reload the grid the same way, while
 * tapping any other tile finishes with RESULT_OK carrying the image path and URI.
 */
package com.quatelin.dating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.sysPermissions.album.AlbumCheckPermissionHandler;
import com.quatelin.baselibs.sysPermissions.manager.PermissionManager;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.view.camera.AlbumHelper;
import com.quatelin.baselibs.view.camera.ImageBean;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.utils.RecyclerViewUtil;
import com.quatelin.view.AlbumPermissionAdapter;
import com.quatelin.view.AlbumPermissionTopLayout;
import com.quatelin.view.MaterialAppBar;

import java.util.List;

/**
 * 模拟android 14 系统弹窗相册页面
 */
@Deprecated
public class AndroidFourteenPermissionAlbumActivity extends BaseActionBarFragmentActivity {

    /**
     * Result extra holding the chosen image's file path; the image URI travels separately as the
     * result Intent's data.
     */
    public static final String EXTRA_IMAGE_DATA = "image_data";

    private RecyclerView recyclerView;
    private AlbumPermissionAdapter albumAdapter;
    private AlbumPermissionTopLayout topLayout;
    private AlbumHelper albumHelper;

    /**
     * The context is cast to Activity to start for result, so it must be an Activity; the result
     * comes back to its onActivityResult under requestCode.
     */
    public static void startAct(Context context, int requestCode) {
        Intent intent = new Intent(context, AndroidFourteenPermissionAlbumActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_android_fourteen_permission_album);
        setStatusBarColor(R.color.transparent_7);

        // albumHelper is only used by loadData, which is first reached from onResume, and onResume
        // runs after onCreate has built it.
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Access is re-checked on every resume, so a permission change made elsewhere while this
        // screen was hidden is reflected in the grid.
        checkPermission();
    }

    private void initData(){
        albumHelper = new AlbumHelper(activity);
    }

    private void initViews() {
        getAppBar().setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        getAppBar().setTitle("", getResources().getColor(R.color.text_color_dark));
        getAppBar().changeIconById(R.id.common_button_back, R.drawable.ic_close_white_24dp);

        getAppBar().getButtonById(R.id.common_button_back).setBackgroundResource(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);

        getAppBar().setAppbarBackgroundColor(ContextCompat.getColor(this, R.color.transparent_7));
        setContentBackgroundColor(R.color.transparent_7);

        topLayout = (AlbumPermissionTopLayout) findViewById(R.id.top_view);
        topLayout.setTextColor(R.color.color_cccccc);

        recyclerView = findViewById(R.id.rv_list);
        GridLayoutManager manager = new GridLayoutManager(activity, 4);
        recyclerView.setLayoutManager(manager);
        // 5 dp converted to pixels is used for both spacing arguments of the grid decoration.
        final int space = DisplayUtil.dip2px(activity, 5);
        SpacingDecoration spacingDecoration = new SpacingDecoration(space, space, true);
        recyclerView.addItemDecoration(spacingDecoration);
        RecyclerViewUtil.clearItemAnimator(recyclerView);
        recyclerView.setFocusable(false);
        albumAdapter = new AlbumPermissionAdapter(activity);
        recyclerView.setAdapter(albumAdapter);
        //添加点击事件
        albumAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ImageBean item = albumAdapter.getItemBean(position);
                // A tap whose position yields no item is ignored.
                if(null == item){
                    return;
                }

                // The ADD_MORE tile exists only when access is partial or absent, so tapping it
                // asks for wider access instead of returning a result.
                if(item.imageType == ImageBean.ImageType.ADD_MORE){
                    requestPermission();
                }else{
                    handlerBackIntent(item);
                }
            }
        });
    }

    /**
     * Both the path extra and the URI data are set so the caller can read either; finish() then
     * hands control back with RESULT_OK.
     */
    private void handlerBackIntent(ImageBean imageBean){ //处理返回数据
        Intent intent = new Intent();
        intent.putExtra(EXTRA_IMAGE_DATA, imageBean.imagePath);
        intent.setData(imageBean.imageUri);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void checkPermission(){
        AlbumCheckPermissionHandler.checkPermissionResult(activity, new AlbumCheckPermissionHandler.ResultCallback() {
            @Override
            public void onCompleteAccess() {
                // Complete access: the top layout is hidden and no ADD_MORE tile is added.
                loadData(false);
            }

            @Override
            public void onPartAccess() {
                loadData(true);
            }

            @Override
            public void onNoPermission() {
                // No permission is treated like partial access, so the grid shows whatever the
                // helper returns plus the ADD_MORE tile.
                loadData(true);
            }
        });
    }

    private void loadData(boolean showAddMore){
        // The top layout is shown exactly when the grid will carry an ADD_MORE tile.
        topLayout.setVisibility(showAddMore ? View.VISIBLE : View.GONE);

        // The grid is emptied before the asynchronous load, so images from an earlier load are not
        // shown meanwhile.
        albumAdapter.setData(null);
        albumHelper.getAlbumImageListNoPngAsyn(new AlbumHelper.OnAlbumImageDataChangeListener() {
            @Override
            public void onDataChange(List<ImageBean> imageList) {
                // The tile is appended to the end of the loaded list, so it sits after every image
                // in the last grid cell.
                if(showAddMore){
                    ImageBean imageBean = new ImageBean();
                    imageBean.imageType = ImageBean.ImageType.ADD_MORE;
                    imageList.add(imageBean);
                }
                albumAdapter.setData(imageList);
            }
        });
    }

    private void requestPermission() {
        PermissionManager manager = new PermissionManager(activity, new PermissionManager.PermissionCallback() {
            @Override
            public void onFailure(List<String> failurePermissions) {
                Log.i("Jagger", "ChatActivity 拒绝");
                // On denial the handler reports either no access, which only logs, or partial
                // access, which reloads the grid with the tile kept.
                AlbumCheckPermissionHandler.onPermissionFailure14(activity, new AlbumCheckPermissionHandler.PermissionFailureResultCallBack() {
                    @Override
                    public void onNoPermission() {
                        Log.i("Jagger", "ChatActivity 拒绝");
                    }

                    @Override
                    public void onPartAccess() {
                        //显示部分图片
                        Log.i("Jagger", "ChatActivity 显示部分图片");
                        loadData(true);
                    }
                });
            }

            @Override
            public void onSuccessful() {
                // A full grant reloads without the top layout or the ADD_MORE tile.
                loadData(false);
            }
        });
        manager.requestAlbumPhoto(this);
    }

}
