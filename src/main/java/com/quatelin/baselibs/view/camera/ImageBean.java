package com.quatelin.baselibs.view.camera;

import android.net.Uri;

import java.io.Serializable;

public class ImageBean implements Serializable {

    /**
     * Fixed ID keeps earlier serialized instances readable.
     */
    private static final long serialVersionUID = 594001293054851923L;

    public String imageFileName;
    public String imagePath;
    public String thumbnailPath;

    public String imageId;//图片的唯一ID

    public boolean isSelect;
    public Uri imageUri;

    /**
     * Defaults to NORMAL; only explicitly marked entries are ADD_MORE.
     */
    public ImageType imageType = ImageType.NORMAL;

    public enum ImageType {
        NORMAL,//普通图片
        ADD_MORE//添加更多图片，特殊类型
    }

}
