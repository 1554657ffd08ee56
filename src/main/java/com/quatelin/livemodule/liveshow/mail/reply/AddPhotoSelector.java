/*
 * Shows a grid of picked photos for a mail reply, ending in an add button while fewer than
 * maxCount photos are held. The host calls addPhoto for each picked file, and a tap on the add
 * button is passed to the host's OnPhotoSelectorEventListener. The adapter's events come back
 * through the listener built in initView: deletes drop an item and recount, upload results store
 * the URL on the matching item, and taps open PhotoPreviewActivity with only the uploaded photos.
 * photoCount and the adapter list are kept in step by addPhoto, onDel and updateAddButton.
 */
package com.quatelin.livemodule.liveshow.mail.reply;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.R;

import java.util.ArrayList;
import java.util.List;

public class AddPhotoSelector extends FrameLayout {

    private Context context;

    private RecyclerView recyclerView;
    private AddPhotoSelectorAdapter adapter;

    /**
     * Number of interface columns
     */
    private int spanCount = 3;

    /**
     * Maximum number of photos
     */
    private int maxCount = 4;

    /**
     * Currently selected number of photos
     */
    private int photoCount = 0;

    private int selectedPosition = 0;

    private OnPhotoSelectorEventListener listener;

    public interface OnPhotoSelectorEventListener {
        void onAddPhotoClicked();
    }

    /**
     * Keeps the add button present exactly when photoCount is below maxCount, looking for it only
     * in the last slot. For example, with maxCount 4, the fourth addPhoto makes photoCount 4 and
     * the button is removed; a later delete brings it to 3 and appends a new button.
     */
    private void updateAddButton() {
        boolean shouldDisplayAdd = (photoCount < maxCount);
        int addBtnPos = -1;
        if (adapter.getList().size() > 0 && adapter.getList().get(adapter.getList().size() - 1).viewType == PhotoAttachment.ViewType.addBtn) {
            addBtnPos = adapter.getList().size() - 1;
        }

        if (!shouldDisplayAdd) {
            adapter.removeItem(addBtnPos);
        } else {
            if (addBtnPos == -1) {
                PhotoAttachment bean = new PhotoAttachment();
                bean.viewType = PhotoAttachment.ViewType.addBtn;
                adapter.addData(bean);
            }
        }
    }

    /**
     * Finds an item by local path, skipping the add button, and returns its adapter index or -1;
     * addPhoto relies on this to reject the same file twice.
     */
    private int indexOfPhoto(PhotoAttachment bean) {
        synchronized (adapter.getList()) {
            for (int i = 0; i < adapter.getList().size(); i++) {
                if (adapter.getItemBean(i).viewType == PhotoAttachment.ViewType.photo
                        && adapter.getItemBean(i).path.equals(bean.path)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void initView(Context context) {
        this.context = context;

        // The task manager instance is obtained here, and onDetachedFromWindow later reaches it
        // through peekInstance to clear its tasks.
        AddPhotoTaskManager.getInstance();

        View rootView = LayoutInflater.from(context).inflate(R.layout.view_mail_add_photo_selector, null, true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false);
        recyclerView = rootView.findViewById(R.id.rcv_photos);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new AddPhotoSelectorAdapter(context, new AddPhotoSelectorAdapter.OnAddPhotoEventListener() {
            @Override
            public void onAddPhotoClicked() {
                if (listener != null) {
                    listener.onAddPhotoClicked();
                }
            }

            @Override
            public void onDel(PhotoAttachment bean) {
                // Looks the item up by path rather than by bound position, so the index is current
                // even after earlier items were removed.
                adapter.removeItem(indexOfPhoto(bean));
                photoCount--;
                updateAddButton();
                // A full refresh is needed because bound positions captured by the remaining photo
                // holders shift after a removal.
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onUploadSuccess(PhotoAttachment bean, String url, String path) {
                int pos = indexOfPhoto(bean);
                adapter.getItemBean(pos).uploadedUrl = url;
            }

            @Override
            public void onUploadFail(String errorMsg) {
                ToastUtil.showToast(context, errorMsg);
            }

            @Override
            public void onPhotoClicked(int pos) {
                // pos is the adapter index; getUploadedPhotoList rewrites selectedPosition into an
                // index within the uploaded-only list before the preview starts.
                selectedPosition = pos;
                ArrayList<PhotoAttachment> uploadedPhotoList = getUploadedPhotoList();
                PhotoPreviewActivity.start(context, uploadedPhotoList, selectedPosition);
            }

        });
        recyclerView.setAdapter(adapter);
        int itemMarginVer = getResources().getDimensionPixelSize(R.dimen.mail_reply_add_photo_list_item_margin_tb);
        int itemMarginHor = getResources().getDimensionPixelSize(R.dimen.mail_reply_add_photo_list_item_margin_lr);
        SpacingDecoration decoration = new SpacingDecoration(itemMarginHor, itemMarginVer, true);
        recyclerView.addItemDecoration(decoration);

        // On a fresh, empty list this inserts the add button as the only item.
        updateAddButton();

        addView(rootView);
    }

    /**
     * Returns the photo items in grid order, whether uploaded or not, leaving out the add button.
     */
    public List<PhotoAttachment> getPhotoAttachmentList() {
        List<PhotoAttachment> data = new ArrayList<>();
        synchronized (adapter.getList()) {
            for (int i = 0; i < adapter.getList().size(); i++) {
                if (adapter.getItemBean(i).viewType == PhotoAttachment.ViewType.photo) {
                    data.add(adapter.getItemBean(i));
                }
            }
        }
        return data;
    }

    /**
     * Collects photos that have an uploaded URL and maps selectedPosition onto that list. For
     * example, with [A uploaded, B not, C uploaded, add], a tap on C at index 2 gives the list [A,
     * C] and selectedPosition 1. If the tapped photo has no URL, selectedPosition keeps its
     * adapter index.
     */
    private ArrayList<PhotoAttachment> getUploadedPhotoList() {
        ArrayList<PhotoAttachment> data = new ArrayList<>();
        synchronized (adapter.getList()) {
            int index = 0;
            for (int i = 0; i < adapter.getList().size(); i++) {
                if (adapter.getItemBean(i).viewType == PhotoAttachment.ViewType.photo) {
                    if (!TextUtils.isEmpty(adapter.getItemBean(i).uploadedUrl)) {
                        data.add(adapter.getItemBean(i));
                        if (selectedPosition == i)
                            selectedPosition = index;
                        index++;
                    }
                }
            }
        }
        return data;
    }

    public void addPhoto(PhotoAttachment path) {
        if (indexOfPhoto(path) > -1) {
            ToastUtil.showToast(context, context.getString(R.string.mail_add_2_same_photo_error));
            return;
        }
        path.viewType = PhotoAttachment.ViewType.photo;
        // Inserts just before the last item, which is the add button while photoCount is below
        // maxCount, so the button stays at the end.
        adapter.addData(adapter.getList().size() - 1, path);
        photoCount++;

        updateAddButton();
    }

    /**
     * An item counts as uploaded once uploadedUrl is non-empty; with no photos the method returns
     * true.
     */
    public boolean isAllUploaded() {
        boolean isAllUploaded = true;
        synchronized (adapter.getList()) {
            for (int i = 0; i < adapter.getList().size(); i++) {
                if (adapter.getItemBean(i).viewType == PhotoAttachment.ViewType.photo) {
                    if (TextUtils.isEmpty(adapter.getItemBean(i).uploadedUrl)) {
                        return false;
                    }
                }
            }
        }
        return isAllUploaded;
    }

    /**
     * Stores both limits; they are read when the add button is next updated.
     */
    public void setLimits(int maxCount, int spanCount) {
        this.maxCount = maxCount;
        this.spanCount = spanCount;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AddPhotoTaskManager.peekInstance().clearTasks();
    }

    public void setOnPhotoSelectorEventListener(OnPhotoSelectorEventListener listener) {
        this.listener = listener;
    }

    /**
     * Photo attachments, including normal images, buttons contained in the View list, as well as the corresponding picture path
     */
    public static class PhotoAttachment implements Parcelable {
        public enum ViewType {
            photo,
            addBtn,
        }

        /**
         * Must be set before parceling, since writeToParcel writes its ordinal.
         */
        ViewType viewType;

        // Photo local path
        String path = "";

        // Uploaded address
        String uploadedUrl = "";

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Stored as an ordinal, so reordering the enum constants would change what earlier
            // parcels read back; the write order here must match the read order in the Parcel
            // constructor.
            dest.writeInt(viewType.ordinal());
            dest.writeString(path);
            dest.writeString(uploadedUrl);
        }

        public static final Creator<PhotoAttachment> CREATOR = new Creator<PhotoAttachment>() {
            @Override
            public PhotoAttachment createFromParcel(Parcel in) {
                return new PhotoAttachment(in);
            }

            @Override
            public PhotoAttachment[] newArray(int size) {
                return new PhotoAttachment[size];
            }
        };

        public PhotoAttachment() {
        }

        private PhotoAttachment(Parcel in) {
            this.viewType = ViewType.values()[in.readInt()];
            this.path = in.readString();
            this.uploadedUrl = in.readString();
        }
    }

    public AddPhotoSelector(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AddPhotoSelector(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
}
