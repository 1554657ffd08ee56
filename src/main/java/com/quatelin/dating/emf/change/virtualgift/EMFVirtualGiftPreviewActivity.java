/*
 * Shows a virtual gift attachment full screen and is started for a result by the caller. The two
 * start methods pass the gift bean, and one of them also passes a delete-video flag. initViews2
 * reads these extras, adds an EMFAttachmentVirtualGiftFragment2024 to R.id.fl_fragment, and hands
 * it the gift id and one of two opposite modes.
 */
package com.quatelin.dating.emf.change.virtualgift;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quatelin.baselibs.util.FragmentUtils;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.EMFAttachmentBean;
import com.quatelin.dating.emf.EMFAttachmentVirtualGiftFragment;
import com.quatelin.dating.emf.EMFAttachmentVirtualGiftFragment2024;
import com.quatelin.framework.base.BaseFragmentActivity;

public class EMFVirtualGiftPreviewActivity extends BaseFragmentActivity {

    private EMFAttachmentBean attachment;//礼物bean
    /**
     * Stays false when the extra is absent, so startPreview opens the fragment in normal mode.
     */
    private boolean delVideo = false;
    public static final String EXTRA_DEL_VIDEO = "delVideo";

    /**
     * Both the start methods and initViews2 use this constant, so its value only has to match
     * itself.
     */
    public static final String EXTRA_ATTACHMENT = "targetName";
    public static final String EXTRA_VGID = "vgid";

    public static void startPreview(Activity parentActivity, EMFAttachmentBean attachmentBean, int requestCode){
        Intent intent = new Intent(parentActivity, EMFVirtualGiftPreviewActivity.class);
        // The gift bean travels under EXTRA_ATTACHMENT, and initViews2 reads it back with the
        // same key.
        intent.putExtra(EXTRA_ATTACHMENT, attachmentBean);
        parentActivity.startActivityForResult(intent, requestCode);
    }

    public static void startPreviewDelVideo(Activity parentActivity, EMFAttachmentBean attachmentBean, int requestCode){
        Intent intent = new Intent(parentActivity, EMFVirtualGiftPreviewActivity.class);
        intent.putExtra(EXTRA_ATTACHMENT, attachmentBean);
        intent.putExtra(EMFVirtualGiftPreviewActivity.EXTRA_DEL_VIDEO, true);
        parentActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initViews2() {
        setContentView(R.layout.activity_emf_virtual_gift_preview);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.containsKey(EXTRA_ATTACHMENT)){
                attachment = bundle.getParcelable(EXTRA_ATTACHMENT);
            }
            if(bundle.containsKey(EMFVirtualGiftPreviewActivity.EXTRA_DEL_VIDEO)){
                delVideo = bundle.getBoolean(EMFVirtualGiftPreviewActivity.EXTRA_DEL_VIDEO);
            }
        }

        EMFAttachmentVirtualGiftFragment fragment = new EMFAttachmentVirtualGiftFragment2024();
        FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.fl_fragment);
        // This line needs the EXTRA_ATTACHMENT extra, because attachment stays null without it and
        // reading vgId then throws.
        fragment.setVgId(attachment.vgId);
        // Normal mode and delete-video mode are always set as opposites.
        if(delVideo){
            fragment.setNormalMode(false);
            fragment.setDelVideoMode(true);
        }else{
            fragment.setNormalMode(true);
            fragment.setDelVideoMode(false);
        }
    }

}
