/*
 * Serializable image record holding names, paths, id, selection flag and type. android.net.Uri is
 * not serialized by default, so imageUri is transient. After the default fields it is written as a
 * string, or null, and parsed back on read.
 */
package com.quatelin.baselibs.view.camera;

import android.net.Uri;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

public class ImageBean implements Serializable {

    private static final long serialVersionUID = 594001293054851923L;

    public String imageFileName;
    public String imagePath;
    public String thumbnailPath;

    public String imageId;//图片的唯一ID

    public boolean isSelect;
    public transient Uri imageUri;

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(imageUri == null ? null : imageUri.toString());
    }

    /**
     * Reads the extra string written by writeObject; a stream without it throws
     * OptionalDataException, and imageUri then stays null.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            String uri = (String) in.readObject();
            imageUri = uri == null ? null : Uri.parse(uri);
        } catch (OptionalDataException e) {
            imageUri = null;
        }
    }

    /**
     * New beans default to NORMAL; ADD_MORE marks the special add-more entry.
     */
    public ImageType imageType = ImageType.NORMAL;

    public enum ImageType {
        NORMAL,//普通图片
        ADD_MORE//添加更多图片，特殊类型
    }

}
