/*
 * Receives the whole reloaded image list after the system album changes.
 */
package com.quatelin.baselibs.view.camera.observer;

import com.quatelin.baselibs.view.camera.ImageBean;

import java.util.List;

public interface SystemPhotoChangeListener {
    void onSystemPhotoChange(List<ImageBean> allPhotoList);
}
