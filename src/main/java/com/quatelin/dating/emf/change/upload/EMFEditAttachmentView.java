/*
 * Hosts a five-column RecyclerView of attachment thumbnails and keeps it consistent as photos are
 * added, updated and removed. The beans live in the adapter's list, where an add tile bean can sit
 * after the photos; checkAddButton appends it while fewer than maxAttachmentSum normal pictures
 * are listed and removes it once the limit is reached. Upload results are matched to beans by
 * local path, deletions by server id or by path, and each change ends in refreshView, which
 * redraws, re-checks the add tile and updates visibility. Clicks from the adapter are passed on to
 * the listener the owner sets.
 */
package com.quatelin.dating.emf.change.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.EMFEditAttachmentBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EMFEditAttachmentView extends FrameLayout {
    /**
     * Returned by the lookups when nothing matches; any real index is 0 or more.
     */
    private static final int NO_POSITION = -1;
    private Context context;
    /**
     * Limit on normal pictures only; gifts and the add tile are not counted.
     */
    private int maxAttachmentSum = 6;

    private EMFEditAttachmentAdapter adapter;
    private OnAttachmentViewEventListener listener;

    public EMFEditAttachmentView(Context context) {
        this(context, null);
    }

    public EMFEditAttachmentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EMFEditAttachmentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * 检查“添加”照片按钮
     **/
    private void checkAddButton() {
        boolean needShowAdd = !isMaxAttachmentReached();
        int positionAddBtn = getAddItemPosition();
        Log.i("Jagger", "checkAddBtn needShowAddBtn:" + needShowAdd + ",positionAddBtn:" + positionAddBtn);
        // At the limit an existing tile is removed; below it a tile is appended only when none is
        // listed, so repeated calls do not add a second tile.
        if (!needShowAdd) {
            //需要移除“添加”按钮
            if (positionAddBtn > 0 && positionAddBtn < adapter.getList().size()) {
                adapter.removeItem(positionAddBtn);
            }
        } else {
            //需要添加“添加”按钮
            if (positionAddBtn == NO_POSITION) {
                EMFEditAttachmentBean bean = new EMFEditAttachmentBean();
                bean.mViewType = EMFEditAttachmentBean.ViewType.addBtn;
                // Appended at the end, which is where addAttachment expects the tile when it
                // inserts photos in front of it.
                adapter.addData(bean);
            }
        }
    }

    private void updateVisibility() {
        // Only hides; making the view visible again is left to addAttachment.
        if (!hasItems()) {
            //没有元素，隐藏
            setVisibility(View.GONE);
        }
    }

    /**
     * 寻找照片对应Position(无position返回-1)
     */
    private int findPhotoPosition(String path) {
        int position = NO_POSITION;
        // Locks on the adapter's list object, the same lock the removal methods take while
        // iterating it.
        synchronized (adapter.getList()) {
            int size = adapter.getItemCount();
            for (int i = 0; i < size; i++) {
                EMFEditAttachmentBean bean = adapter.getItemBean(i);
                // Only normal pictures match, so a gift with the same path is not found; path must
                // be non-null because equals is called on it.
                if (null != bean
                        && bean.mAttachType == EMFEditAttachmentBean.AttachType.NORAML_PICTURE
                        && path.equals(bean.mPhotoLocalUrl)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    private void initViews(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_emf_edit_attachment_view, this, false);

        RecyclerView rvAttachments = rootView.findViewById(R.id.rv_attachments);
        // Five columns, matching the adapter's thumbnails of a fifth of the screen width.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        rvAttachments.setLayoutManager(layoutManager);

        //设置间距
        int space = DisplayUtil.dip2px(context, 2);
        rvAttachments.addItemDecoration(new SpacingDecoration(space, space, true));

        this.adapter = new EMFEditAttachmentAdapter(context);
        rvAttachments.setAdapter(adapter);
        // Adapter events are forwarded without the position, so listeners identify items by bean.
        this.adapter.setOnEventListener(new EMFEditAttachmentAdapter.OnEventListener() {
            @Override
            public void onAddPhotoClick() {
                if (null != listener) {
                    listener.onAddPhotoClick();
                }
            }

            @Override
            public void onItemClick(int position, EMFEditAttachmentBean bean) {
                if (null != listener) {
                    listener.onItemClick(bean);
                }
            }

            @Override
            public void onItemDelete(int position, EMFEditAttachmentBean bean) {
                if (null != listener) {
                    listener.onItemDelete(bean);
                }
            }
        });
        // Inflated with attachToRoot false and added here, so the inflated root becomes a child of
        // this frame.
        addView(rootView);
    }

    /**
     * 增加图片列表
     */
    public void addAttachment(EMFEditAttachmentBean attachment) {
        setVisibility(View.VISIBLE);

        // With an add tile present the photo goes at size-1, in front of the tile that
        // checkAddButton keeps last; e.g. [A, B, add] becomes [A, B, C, add].
        if (getAddItemPosition() >= 0 && !adapter.getList().isEmpty()) {
            //在“添加”照片按钮前添加照片
            adapter.addData(adapter.getList().size() - 1, attachment);
        } else {
            //添加照片
            adapter.addData(attachment);
        }

        // Re-checked afterwards because this photo may have reached the limit, which removes the
        // tile.
        checkAddButton();
    }

    /**
     * @param attachment 要增加的图片列表
     */
    @Deprecated
    public void addAttachmentToHead(EMFEditAttachmentBean attachment) {
        setVisibility(View.VISIBLE);
        // Inserts at index 0 without re-checking the add tile or the limit.
        adapter.addData(0, attachment);
    }

    /**
     * 检查是否到达图片上限数
     */
    public boolean isMaxAttachmentReached() {
        // Counts on a copy of the list; with the default limit of 6, five pictures plus a gift
        // still leave room for one more.
        List<EMFEditAttachmentBean> dataList = getDataList();
        Log.i("Jagger", "checkMaxAttachment dataList:" + dataList.size() + ",max_attachment_sum:" + maxAttachmentSum);
        boolean isMaxReached = false;
        int count = 0;
        for (EMFEditAttachmentBean bean : dataList) {
            if (bean.mAttachType == EMFEditAttachmentBean.AttachType.NORAML_PICTURE) {
                count++;
            }
        }

        isMaxReached = count >= maxAttachmentSum;
        return isMaxReached;
    }

    /**
     * 判断列表中是否含有该图片
     */
    public boolean containsPhoto(String path) {
        int index = findPhotoPosition(path);
        // NO_POSITION is -1, so any index of 0 or more counts as found.
        return index > NO_POSITION;
    }

    /**
     * 查找“添加”按钮位置
     */
    public int getAddItemPosition() {
        List<EMFEditAttachmentBean> datas = adapter.getList();
        int pos = NO_POSITION;
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            EMFEditAttachmentBean bean = datas.get(i);
            if (bean.mViewType == EMFEditAttachmentBean.ViewType.addBtn) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    public List<EMFEditAttachmentBean> getDataList() {
        List<EMFEditAttachmentBean> list = new ArrayList<>();
        // A new list, so callers can iterate or change it without altering the adapter's list.
        list.addAll(adapter.getList());
        return list;
    }

    public boolean hasItems() {
        return adapter.getItemCount() > 0;
    }

    public void markUploadSuccess(EMFEditAttachmentBean attachment) {
        // Only the first normal picture with the same local path is marked; unlike onUploadResult,
        // its id is left unchanged.
        int position = findPhotoPosition(attachment.mPhotoLocalUrl);
        if (position == NO_POSITION) {
            return;
        }
        EMFEditAttachmentBean bean = adapter.getItemBean(position);
        bean.mPhotoUploadStatus = EMFEditAttachmentBean.PhotoUploadStatus.UPLOAD_SUCCESS;
        refreshView();
    }

    /**
     * Marks the first normal picture with this local path as succeeded or failed and stores the
     * server id even on failure, where removeAttachmentById can later match it.
     */
    public void onUploadResult(boolean isSuccess, String localPath, String attachId) {
        int position = findPhotoPosition(localPath);
        if (position != NO_POSITION) {
            EMFEditAttachmentBean bean = adapter.getItemBean(position);
            if (isSuccess) {
                bean.mPhotoUploadStatus = EMFEditAttachmentBean.PhotoUploadStatus.UPLOAD_SUCCESS;
            } else {
                bean.mPhotoUploadStatus = EMFEditAttachmentBean.PhotoUploadStatus.UPLOAD_FAILED;
            }

            bean.mId = attachId;
            refreshView();
        }
    }

    //刷新View
    public void refreshView() {
        // Redraws first, then adjusts the add tile, then visibility, which sees the list including
        // any tile just added.
        adapter.notifyDataSetChanged();
        checkAddButton();
        updateVisibility();
    }

    /**
     * 删除所有上传失败图片
     */
    public List<String> removeFailedAttachments() {
        // Collects the local path of every failed upload while removing it, so the caller can act
        // on those files.
        List<String> localPaths = new ArrayList<>();
        synchronized (adapter.getList()) {
            // Removal goes through the iterator, so the list can change during the walk.
            Iterator<EMFEditAttachmentBean> it = adapter.getList().iterator();
            while (it.hasNext()) {
                EMFEditAttachmentBean bean = it.next();
                if (bean != null && bean.mPhotoUploadStatus == EMFEditAttachmentBean.PhotoUploadStatus.UPLOAD_FAILED) {
                    localPaths.add(bean.mPhotoLocalUrl);
                    it.remove();
                }
            }
        }
        refreshView();
        return localPaths;
    }

    /**
     * 根据id删除照片
     */
    public void removeAttachmentById(String attachId) {
        // An empty id is ignored, so beans without an id are never matched; every bean with an
        // equal id is removed.
        if (!TextUtils.isEmpty(attachId)) {
            synchronized (adapter.getList()) {
                Iterator<EMFEditAttachmentBean> it = adapter.getList().iterator();
                while (it.hasNext()) {
                    EMFEditAttachmentBean bean = it.next();
                    if (attachId.equals(bean.mId)) {
                        it.remove();
                    }
                }
            }
            refreshView();
        }
    }

    /**
     * 根据本地路径删除照片
     */
    public void removeAttachmentByPath(String path) {
        // Works like removal by id, but matches on local path and for any attachment type.
        if (!TextUtils.isEmpty(path)) {
            synchronized (adapter.getList()) {
                Iterator<EMFEditAttachmentBean> it = adapter.getList().iterator();
                while (it.hasNext()) {
                    EMFEditAttachmentBean bean = it.next();
                    if (path.equals(bean.mPhotoLocalUrl)) {
                        it.remove();
                    }
                }
            }
            refreshView();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setMaxAttachmentSum(int maxSum) {
        this.maxAttachmentSum = maxSum;
        // Re-checked at once, so a new limit adds or removes the add tile without waiting for the
        // next change.
        checkAddButton();
    }

    public void setOnEventListener(OnAttachmentViewEventListener listener) {
        this.listener = listener;
    }

    public interface OnAttachmentViewEventListener {
        public void onAddPhotoClick();

        public void onItemClick(EMFEditAttachmentBean bean);

        public void onItemDelete(EMFEditAttachmentBean bean);
    }
}
