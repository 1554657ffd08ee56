package com.quatelin.livemodule.liveshow.mail.video;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the attachment previewer shows: the attachments of a mail and the one to open first
 */
public class MailImageAndVideoPreviewBean implements Serializable {
    public int switchPos;
    public String emfId;
    public ArrayList<MailImageAndVideoItemBean> list;
}
