package com.quatelin.livemodule.liveshow.mail.video;

import com.quatelin.livemodule.httprequest.item.LetterImgListItem;
import com.quatelin.livemodule.httprequest.item.LetterVideoListItem;

import java.io.Serializable;

/**
 * One attachment of a mail: a photo (image) or a video (video)
 */
public class MailImageAndVideoItemBean implements Serializable {

    public enum MailResType {
        PHOTO,
        VIDEO
    }

    public MailResType mailResType;
    public String resourceId;
    public LetterImgListItem image;
    public LetterVideoListItem video;
}
