/*
 * Chains two dialogs that lead to a mail detail screen. showMailTipDialog shows the given text
 * with a Read button and a later button. Read opens a confirmation dialog whose continue button
 * builds a mail detail URL from the constructor's refId and anchorId and hands it to UrlHandler.
 * Neither dialog closes on an outside touch, and each is shown only while the activity still
 * exists.
 */
package com.quatelin.livemodule.liveshow.schedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import com.quatelin.baselibs.urlRouter.LiveUrlBuilder;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.util.UIUtils;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.urlhandle.UrlHandler;

/**
 *  弹出窗口跳转
 */
public class ScheduleMailDialogHelper {

    private Activity activity;
    private String refId;
    private String anchorId;

    /**
     * refId may be empty here; it is checked only when the user presses continue.
     */
    public ScheduleMailDialogHelper(Activity activity, String refId, String anchorId) {
        this.activity = activity;
        this.refId = refId;
        this.anchorId = anchorId;
    }

    /**
     * Second step of the chain, reached only from the Read button of showMailTipDialog.
     */
    private void showMailDetailDialog(){
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(activity.getResources().getString(R.string.schedule_ooo_go_to_mail_detail_tip))
                .setPositiveButton(activity.getResources().getString(R.string.txt_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A null or empty refId ends in a toast instead of navigation.
                        if(!TextUtils.isEmpty(refId)){
                            String mailDetailUrl = LiveUrlBuilder.createScheduleInviteMailDetailUrl(refId,anchorId, 1);
                            UrlHandler urlHandler = new UrlHandler(activity);
                            urlHandler.handleUrl(mailDetailUrl);
                        }else{
                            ToastUtil.showToast(activity, "Mail refId is null");
                        }
                    }
                })
                .setNegativeButton(activity.getResources().getString(R.string.common_btn_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).create();
        // A touch outside doesn't dismiss the dialog; the back key keeps its default behaviour.
        dialog.setCanceledOnTouchOutside(false);

        // If the activity is gone, the built dialog is dropped without being shown.
        if(!UIUtils.isActExist(activity)){
            return;
        }
        dialog.show();
        // AlertDialog creates its buttons only when shown, so this lookup and the case change must
        // come after show().
        TextView nbtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        TextView pbtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Keeps the button labels in the case they were written in.
        nbtn.setAllCaps(false);
        pbtn.setAllCaps(false);
    }

    /**
     * content becomes the dialog message, and the later button only closes the dialog.
     */
    public void showMailTipDialog(String content){
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(content)
                .setPositiveButton("Read", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The tip dialog dismisses itself on a button press, so the two dialogs
                        // are not stacked.
                        showMailDetailDialog();
                    }
                })
                .setNegativeButton(activity.getResources().getString(R.string.common_btn_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);

        if(!UIUtils.isActExist(activity)){
            return;
        }
        dialog.show();
        TextView nbtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        TextView pbtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        nbtn.setAllCaps(false);
        pbtn.setAllCaps(false);
    }
}
