/*
 * Shows one private photo of a mail. It reads the cached large file for the blur or clear mode and
 * downloads that file when it is absent. initView picks the mode through isClear, and showPhoto
 * either loads the cached file or calls loadPhoto. The download answer returns through
 * sendUiMessage to handleUiMessage, which marks the photo paid when a clear copy arrived and shows
 * it from the cache without requesting again. The mode travels in the message, so each answer is
 * shown in the mode it was fetched for.
 */
package com.quatelin.dating.emf.change.preview;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.PrivatePhotoBean;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.emf.EMFPrivatePhotoManager;
import com.quatelin.request.OnEMFPrivatePhotoViewCallback;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.view.IndexFragment;

import java.io.File;

/**
 * One private photo of a mail, full size. A photo the lady sent (WM) stays blurred until the man
 * opens it, which the server charges; a photo the man sent (MW) shows clear.
 */
public class EMFAttachmentPrivatePhotoNewFragment extends IndexFragment implements View.OnClickListener {

	/** Who sent the photo: WM lady to man, MW man to lady. */
	public enum PrivatePhotoDirection {
		WM,
		MW
	}

	public static final String PRIVATE_PHOTO_ITEM_ARG = "privatePhotoItem";
	public static final String DIRECTION_ARG = "direction";

	/**
	 * The only message code; handleUiMessage ignores any other.
	 */
	private static final int MSG_PHOTO_LOADED = 0;

	private PrivatePhotoBean privatePhoto;
	/**
	 * WM stays in place when the direction argument is missing or empty.
	 */
	private PrivatePhotoDirection direction = PrivatePhotoDirection.WM;

	private SimpleDraweeView imageView;
	private View lockView;
	private TextView descriptionText;

	public static EMFAttachmentPrivatePhotoNewFragment newInstance(int index, PrivatePhotoBean photo, String direction) {
		EMFAttachmentPrivatePhotoNewFragment fragment = new EMFAttachmentPrivatePhotoNewFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(INDEX, index);
		bundle.putParcelable(PRIVATE_PHOTO_ITEM_ARG, photo);
		bundle.putString(DIRECTION_ARG, direction);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			privatePhoto = bundle.getParcelable(PRIVATE_PHOTO_ITEM_ARG);
			String directionName = bundle.getString(DIRECTION_ARG);
			if (!TextUtils.isEmpty(directionName)) {
				// valueOf throws IllegalArgumentException for any name that is not WM or MW.
				direction = PrivatePhotoDirection.valueOf(directionName);
			}
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_emf_attachment_private_photo_new;
	}

	@Override
	protected void initView(View view) {
		imageView = (SimpleDraweeView) view.findViewById(R.id.imageView);
		lockView = view.findViewById(R.id.ll_private_photo_lock);
		descriptionText = (TextView) view.findViewById(R.id.textViewDescription);
		view.findViewById(R.id.btn_view_photo).setOnClickListener(this);
		if (privatePhoto != null) {
			descriptionText.setText(privatePhoto.photoDesc);
			// The first call may download, because nothing has been fetched for this page yet.
			showPhoto(isClear(), true);
		}
	}

	private boolean isClear() {
		// The photo is clear if it is already paid for or the man sent it. For example, an unpaid
		// WM photo gives false, so it shows blurred with the lock.
		return privatePhoto.photoFee || direction == PrivatePhotoDirection.MW;
	}

	private RequestJniEMF.PrivatePhotoMode modeOf(boolean clear) {
		// The mode also chooses which cached file is read, since blur and clear copies have
		// separate paths.
		return clear ? RequestJniEMF.PrivatePhotoMode.MODE_DISTINCT : RequestJniEMF.PrivatePhotoMode.MODE_BLUR;
	}

	/**
	 * Shows the cached copy; a missing copy is downloaded when request is true.
	 */
	private void showPhoto(boolean clear, boolean request) {
		// The lock overlay shows only in blur mode.
		lockView.setVisibility(clear ? View.GONE : View.VISIBLE);
		// This builds the same path EMFPrivatePhotoManager passes to the download for the LARGE
		// type, so a finished download is found here.
		String path = FileCacheManager.getInstance().CachePrivatePhotoImagePath(privatePhoto.sendId, privatePhoto.photoId,
				RequestJniEMF.PrivatePhotoType.LARGE.name(), modeOf(clear).name());
		File file = new File(path);
		if (file.exists() && file.isFile()) {
			int width = DisplayUtil.getScreenWidth(mContext);
			FrescoLoadUtil.loadFile(imageView, path, width, width);
		} else if (request) {
			// After a download answer, request is false, so a file that is still missing does not
			// start another request.
			loadPhoto(clear);
		}
	}

	private void loadPhoto(final boolean clear) {
		EMFPrivatePhotoManager.getInstance().loadPrivatePhoto(privatePhoto, modeOf(clear), RequestJniEMF.PrivatePhotoType.LARGE,
				new OnEMFPrivatePhotoViewCallback() {
					@Override
					public void OnEMFPrivatePhotoView(boolean isSuccess, String errno, String errmsg, String photoPath) {
						Message message = Message.obtain();
						message.what = MSG_PHOTO_LOADED;
						// The clear flag is sent as 1 or 0 in the message's int field and read
						// back as arg1 == 1.
						message.arg1 = clear ? 1 : 0;
						message.obj = new RequestBaseResponse(isSuccess, errno, errmsg, photoPath);
						sendUiMessage(message);
					}
				});
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		// An answer that arrives after the fragment has left its activity is ignored, because the
		// toast and getString need it.
		if (msg.what == MSG_PHOTO_LOADED && getActivity() != null) {
			RequestBaseResponse response = (RequestBaseResponse) msg.obj;
			boolean clear = msg.arg1 == 1;
			if (response.isSuccess) {
				if (clear) {
					// The clear copy is paid for now.
					privatePhoto.photoFee = true;
				}
				// Passing false shows the downloaded file without asking the server again if it
				// cannot be read.
				showPhoto(clear, false);
			} else {
				ToastUtil.showToast(mContext, TextUtils.isEmpty(response.errmsg)
						? getString(R.string.emf_private_photo_load_fail) : response.errmsg);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_view_photo && privatePhoto != null) {
			// This always requests the clear copy, even when one is cached. A successful answer
			// then marks the photo paid.
			loadPhoto(true);
		}
	}
}
