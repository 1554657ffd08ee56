/*
 * Shows the device photo album as a grid on the cam-share screen and passes a tapped photo's path
 * to the host activity. onCreateView inflates the layout, binds the grid and the ivScale button
 * and registers for system photo changes. onActivityCreated then attaches an empty adapter and the
 * item click handler and starts an asynchronous album load. The load result and each later
 * photo-change callback replace the adapter's whole list, and the load also stores its list in the
 * AlbumDataHolderManager singleton. The photo-change registration made in onCreateView is dropped
 * in onDestroyView.
 */
package com.quatelin.dating.cam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.quatelin.baselibs.view.camera.AlbumDataHolderManager;
import com.quatelin.baselibs.view.camera.AlbumHelper;
import com.quatelin.baselibs.view.camera.ImageBean;
import com.quatelin.baselibs.view.camera.observer.SystemPhotoChangeListener;
import com.quatelin.baselibs.view.camera.observer.SystemPhotoChangeManager;
import com.quatelin.dating.R;
import com.quatelin.dating.livechat.picture.change.ChatPhotoAlbumActivity;
import com.quatelin.framework.base.BaseFragment;

import java.util.List;

/**
 * Cam Share图片选择-相册
 */
public class CamSharePictureSelectFragment extends BaseFragment implements SystemPhotoChangeListener {

    private CamShareAlbumAdapter adapter;
    private GridView albumGrid;
    private ImageView scaleButton;

    private void initViews(View view) {
        albumGrid = view.findViewById(R.id.gvAlbum);
        scaleButton = view.findViewById(R.id.ivScale);
        // The fragment is its own click listener; onClick below filters by view id.
        scaleButton.setOnClickListener(this);
    }

    private void registerPhotoListener(){
        SystemPhotoChangeManager.getInstance(mContext).registerListener(this);
    }

    private void unregisterPhotoListener(){
        SystemPhotoChangeManager.getInstance(mContext).unregisterListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created with null data; rows appear only once the album load or a photo-change callback
        // calls setData.
        adapter = new CamShareAlbumAdapter(getActivity(), null);
        albumGrid.setAdapter(adapter);
        albumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragmentActivity activity = getActivity();
                // Only a CamShareActivity2020 host receives the path; in any other host, or once
                // detached, a tap does nothing.
                if (activity != null && activity instanceof CamShareActivity2020) {
                    ((CamShareActivity2020) activity).sendPhotoPath(adapter.getItem(position).imagePath);
                }
            }
        });
        AlbumHelper albumHelper = new AlbumHelper(getActivity());
        albumHelper.getAlbumImageListAsyn(new AlbumHelper.OnAlbumImageDataChangeListener() {
            @Override
            public void onDataChange(List<ImageBean> list) {
                AlbumDataHolderManager.getInstance().setDataList(list);
                adapter.setData(list);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ivScale) {
            ChatPhotoAlbumActivity.startAct(mContext, ChatPhotoAlbumActivity.REQUEST_CODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_picture_select_cam_share, container, false);
        initViews(root);
        // Paired with the unregister in onDestroyView, so the photo listener lives as long as this
        // view rather than the whole fragment.
        registerPhotoListener();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterPhotoListener();
    }

    @Override
    public void onSystemPhotoChange(List<ImageBean> allPhotoList) {
        // Replaces the grid's list with the full photo list reported by SystemPhotoChangeManager.
        adapter.setData(allPhotoList);
    }
}
