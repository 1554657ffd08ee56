/*
 * A centered dialog explaining mail credits and attachments, built from its layout resource by
 * BaseCustomDialog. bindContentView wires the close icon and fills both photo tips from EMFHelper.
 * It hides each empty tip, and hides the whole photo section when both are empty. Callers then
 * choose the credit wording through setCreditDescription and toggle the virtual gift section. Both
 * setters use views that are assigned only in bindContentView, so that must run before either is
 * called.
 */
package com.quatelin.dating.emf.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.dating.dialog.BaseCustomDialog;
import com.quatelin.dating.emf.EMFHelper;

/**
 * 用邮件说明Dialog
 */
public class LearnMoreDialog extends BaseCustomDialog {

    private TextView mailTipView;
    private View virtualGiftView;//虚拟礼物说明

    public LearnMoreDialog(Context context) {
        super(context, R.layout.dialog_emf_edit_learn_more);
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.gravity = Gravity.CENTER;
        // Only gravity and width are set here; the height keeps whatever value the passed params
        // already hold.
        layoutParams.width =  context.getResources().getDimensionPixelSize(R.dimen.emf_dialog_select_wh);
        setWindowParams(layoutParams);
    }

    @Override
    public void bindContentView(View contentView) {
        ImageView closeView = contentView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mailTipView = contentView.findViewById(R.id.tv_mail_tip);

        TextView photoTipView = contentView.findViewById(R.id.tv_freephoto_tip);
        TextView privatePhotoTipView = contentView.findViewById(R.id.tv_privatephoto_tips);
        virtualGiftView = contentView.findViewById(R.id.ll_virtual_gift);

        View photoItemView = contentView.findViewById(R.id.ll_photo_item);


        //photo attachment description
        String attachPhotoTip = EMFHelper.getFreePhotoTip(context);
        // TextUtils.isEmpty treats null and an empty string alike, so a tip that is missing or
        // blank hides its row.
        if(TextUtils.isEmpty(attachPhotoTip)){
            photoTipView.setVisibility(View.GONE);
        }else {
            photoTipView.setVisibility(View.VISIBLE);
            photoTipView.setText(attachPhotoTip);
        }

        //private photo tips
        String privatePhotoTip = EMFHelper.getPrivatePhotoTip(context);
        if(TextUtils.isEmpty(privatePhotoTip)){
            privatePhotoTipView.setVisibility(View.GONE);
        }else {
            privatePhotoTipView.setVisibility(View.VISIBLE);
            privatePhotoTipView.setText(privatePhotoTip);
        }

        // Example: if only the private-photo tip is present, the free-photo row is hidden but the
        // surrounding photo item stays visible; it disappears only when both tips are empty.
        if(TextUtils.isEmpty(attachPhotoTip) && TextUtils.isEmpty(privatePhotoTip)){
            photoItemView.setVisibility(View.GONE);
        } else {
            photoItemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true selects the BP wording and false selects the credit wording; the text is replaced on
     * each call.
     */
    public void setCreditDescription(boolean isBpMail){
        if(isBpMail){
            mailTipView.setText(context.getString(R.string.emf_edit_credit_des_BP_dialog));
        }else{
            mailTipView.setText(context.getString(R.string.emf_edit_credit_des_credit_dialog));
        }
    }

    public void setVirtualGiftVisible(boolean visible){
        if(!visible){
            virtualGiftView.setVisibility(View.GONE);
        }else{
            virtualGiftView.setVisibility(View.VISIBLE);
        }
    }
}
