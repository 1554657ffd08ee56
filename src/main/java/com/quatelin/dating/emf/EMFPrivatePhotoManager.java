package com.quatelin.dating.emf;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.dating.bean.PrivatePhotoBean;
import com.quatelin.request.OnEMFPrivatePhotoViewCallback;
import com.quatelin.request.RequestJniEMF;

/**
 * Downloads the private photos of mails into the private photo cache.
 */
public class EMFPrivatePhotoManager {

	private static EMFPrivatePhotoManager instance;

	public static synchronized EMFPrivatePhotoManager getInstance() {
		if (instance == null) {
			instance = new EMFPrivatePhotoManager();
		}
		return instance;
	}

	/**
	 * The file goes to the cache path for its send id, photo id, size and mode, where the mail
	 * screens look for it.
	 */
	public void loadPrivatePhoto(PrivatePhotoBean photo, RequestJniEMF.PrivatePhotoMode mode, RequestJniEMF.PrivatePhotoType type,
			OnEMFPrivatePhotoViewCallback callback) {
		String filePath = FileCacheManager.getInstance().CachePrivatePhotoImagePath(photo.sendId, photo.photoId, type.name(), mode.name());
		RequestJniEMF.PrivatePhotoView(photo.womanid, photo.photoId, photo.sendId, photo.messageid, filePath, type, mode, callback);
	}
}
