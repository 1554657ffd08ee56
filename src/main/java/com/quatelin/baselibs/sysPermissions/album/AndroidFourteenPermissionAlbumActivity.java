/*
 * Shows a grid of the device's album images and returns the one the user taps to the caller. On
 * every onResume it re-checks media permission. With full access it lists images alone; with
 * partial or no access it also shows the settings banner and appends an add-more tile that asks
 * for permission again. Tapping a normal image puts its path and Uri into the result and finishes.
 * The adapter, helper and banner set up in onCreate are shared by every later reload.
 */
package com.quatelin.baselibs.sysPermissions.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.R;
import com.quatelin.baselibs.sysPermissions.manager.PermissionManager;
import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.RecyclerViewUtil;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.util.SysCompatActivity;
import com.quatelin.baselibs.view.camera.AlbumHelper;
import com.quatelin.baselibs.view.camera.ImageBean;
import com.quatelin.baselibs.view.statusBar.ImmersionBar;

import java.util.List;

public class AndroidFourteenPermissionAlbumActivity extends SysCompatActivity {

    /**
     * Extra key for the selected image's file path; the content Uri travels as the result Intent's
     * data instead.
     */
    public static final String REQUEST_RESULT = "image_data";
    private RecyclerView mRv;
    private Context mContext;
    private AlbumHelper albumHelper;
    private AlbumPermissionAdapter mAdapter;
    private AlbumPermissionTopLayout permissionTopLayout;

    /**
     * The context must be an Activity, since it is cast to one to start this screen for a result.
     */
    public static void startAct(Context context, int requestCode) {
        Intent intent = new Intent(context, AndroidFourteenPermissionAlbumActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        setContentView(R.layout.act_android_fourteen_permission_album);

        setImmersionBarArtts(R.color.transparent_7, false);
        initViews();
        initData();
    }

    /**
     * Releases the status bar setup made by setImmersionBarArtts in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    /**
     * Re-checking here, not only in onCreate, refreshes the list after the user returns from the
     * settings page opened by the banner.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkPermission();
    }

    private void checkPermission() {
        AlbumCheckPermissionHandler.checkPermissionResult(this, new AlbumCheckPermissionHandler.ResultCallback() {
            @Override
            public void onCompleteAccess() {
                // Full access: hide the banner and list images without the add tile.
                loadData(false);
            }

            @Override
            public void onNoPermission() {
                // Without permission the album query still runs, and the banner and add tile are
                // shown so the user can request access.
                loadData(true);
            }

            @Override
            public void onPartAccess() {
                loadData(true);
            }
        });
    }


    private void initViews() {
        // 退出
        ImageView mIvFinish = findViewById(R.id.iv_finish);
        mIvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 权限
        permissionTopLayout = findViewById(R.id.top_view);
        permissionTopLayout.setTextColor(R.color.color_cccccc);

        mRv = (RecyclerView) findViewById(R.id.rv_list);
        // Column count comes from the adapter so the grid matches the adapter's cell size.
        GridLayoutManager go = new GridLayoutManager(this, AlbumPermissionAdapter.GRID_COUNT);
        mRv.setLayoutManager(go);
        int space = DisplayUtil.dip2px(this, 5);
        SpacingDecoration mItemDecoration = new SpacingDecoration(space, space, true);
        mRv.addItemDecoration(mItemDecoration);
        RecyclerViewUtil.clearItemAnimator(mRv);
        mRv.setFocusable(false);
        mAdapter = new AlbumPermissionAdapter(this);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A null item ignores the click; the add tile triggers a new permission request
                // instead of returning a result.
                ImageBean item = mAdapter.getItemBean(position);
                if (item == null) {
                    return;
                }
                if (item.imageType == ImageBean.ImageType.ADD_MORE) {
                    requestPermission();
                } else {
                    handlerBackIntent(item);
                }
            }
        });

    }

    /**
     * Sets both path and Uri because the adapter loads from one or the other depending on Android
     * version, then returns RESULT_OK and closes.
     */
    private void handlerBackIntent(ImageBean bean){
        Intent intent = new Intent();
        intent.putExtra(REQUEST_RESULT, bean.imagePath);
        intent.setData(bean.imageUri);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void initData() {
        albumHelper = new AlbumHelper(mContext);
    }

    /**
     * Clearing the adapter first empties the grid while the asynchronous album query runs, so the
     * previous list is not shown in between.
     */
    private void loadData(final boolean showAddMore) {
        permissionTopLayout.setVisibility(showAddMore ? View.VISIBLE : View.GONE);
        mAdapter.setData(null);
        albumHelper.getAlbumImageListNoPngAsyn(new AlbumHelper.OnAlbumImageDataChangeListener() {
            @Override
            public void onDataChange(List<ImageBean> data) {
                // 添加按钮
                if (showAddMore) {
                    // The add tile is appended to the end of the list the helper returned, so that
                    // list must be mutable.
                    ImageBean imageAdd = new ImageBean();
                    imageAdd.imageType = ImageBean.ImageType.ADD_MORE;
                    data.add(imageAdd);
                }
                mAdapter.setData(data);
            }
        });
    }

    /**
     * 设置沉浸栏
     *
     * @param color  颜色
     * @param isDark 状态栏字体和图标是否深色
     */
    private void setImmersionBarArtts(int color, boolean isDark) {
        ImmersionBar.with(this).statusBarColor(color).statusBarDarkFont(isDark).init();
    }
    /**
     * 权限请求->添加相册
     */
    private void requestPermission() {
        // A new PermissionManager is made for each tap. Success reloads with full access, and
        // failure is re-checked for a partial grant.
        new PermissionManager(this, new PermissionManager.PermissionCallback() {

            @Override
            public void onSuccessful() {
                loadData(false);

            }

            @Override
            public void onFailure(List<String> permissions) {
                Log.i("DevTrace", "ChatActivity 拒绝");
                AlbumCheckPermissionHandler.onPermissionFailure14(mContext, new AlbumCheckPermissionHandler.PermissionFailureResultCallBack() {
                    @Override
                    public void onNoPermission() {
                        // Still no access: this is only logged, and the grid keeps its current
                        // contents.
                        Log.i("DevTrace", "ChatActivity 拒绝");
                    }

                    @Override
                    public void onPartAccess() {
                        Log.i("DevTrace", "ChatActivity 显示部分图片");
                        loadData(true);
                    }
                });
            }
        }).requestAlbumPhoto(this);
    }

}
