/*
 * A centered dialog shown after mail is sent to a lady, offering follow-up cam, chat and call
 * links picked from her cached status. Each show() first reads her detail from LadyDetailManager
 * by ladyId and chooses one of three layouts. Offline or unknown shows only call, online with cam
 * shows cam and chat, and otherwise chat and call are shown. Each layout also inserts a weighted
 * spacer into the function row. The close icon dismisses the dialog and then runs the subclass's
 * onCloseAction.
 */
package com.quatelin.dating.emf.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.CallEntranceManager;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.cam.AnswerCallActivity;
import com.quatelin.dating.dialog.BaseCustomDialog;
import com.quatelin.dating.lady.LadyDetailManager;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.request.item.LadyDetail;

public abstract class SendSuccessDialog extends BaseCustomDialog {

    private LinearLayout functionLayout;

    private TextView camView;
    private TextView chatView;
    private TextView callView;

    private LadyDetail ladyDetail;
    private String ladyId;
    public SendSuccessDialog(Context context, String ladyId) {
        super(context, R.layout.dialog_emf_send_success);
        this.ladyId = ladyId;
    }

    private void refreshLadyStatus(){
        // A null result, such as no cached detail for this id, is handled the same way as offline.
        ladyDetail = LadyDetailManager.getInstance().getLadyDetail(ladyId);
        if(ladyDetail != null){
            if(!ladyDetail.isonline){
                //lady offline
                showOfflineLayout();
            } else{
                if(ladyDetail.isCanCam){
                    showCamChatLayout();
                } else {
                    showChatCallLayout();
                }
            }
        } else{
            showOfflineLayout();
        }
    }

    private View createSpacer(float weight){
        // Zero width with a weight makes the spacer take a share of the row's leftover space in
        // proportion to that weight; its height is 1 pixel.
        View spacer = new View(context);
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(
                0, // width
                1  // height
        );
        spacerParams.weight = weight;
        spacer.setLayoutParams(spacerParams);
        return spacer;
    }

    private void showOfflineLayout(){
        camView.setVisibility(View.GONE);
        chatView.setVisibility(View.GONE);
        callView.setVisibility(View.VISIBLE);

        functionLayout.addView(createSpacer(1f));
    }

    private void showCamChatLayout(){
        // cam and text chat
        callView.setVisibility(View.GONE);
        camView.setVisibility(View.VISIBLE);
        chatView.setVisibility(View.VISIBLE);

        // Indexes 1 here and 2 in showChatCallLayout are child positions in the row as inflated,
        // and views set to GONE still count toward those positions.
        functionLayout.addView(createSpacer(1f), 1);
    }

    private void showChatCallLayout(){
        // text chat and call
        camView.setVisibility(View.GONE);
        callView.setVisibility(View.VISIBLE);
        chatView.setVisibility(View.VISIBLE);

        functionLayout.addView(createSpacer(1f), 2);
    }

    /**
     * Only the close icon goes through here; onCloseAction runs after dismiss has been called.
     */
    private void closeDialog(){
        dismiss();
        onCloseAction();
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width =  context.getResources().getDimensionPixelSize(R.dimen.emf_dialog_select_wh);
        setWindowParams(layoutParams);

        setCancelableAndOutside(false);
    }

    @Override
    public void bindContentView(View contentView) {
        //update the item view listener
        ImageView closeView = contentView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        functionLayout = contentView.findViewById(R.id.ll_function);

        this.camView = contentView.findViewById(R.id.tv_cam);
        this.chatView = contentView.findViewById(R.id.tv_chat);
        this.callView = contentView.findViewById(R.id.tv_call);

        // Each link's current text from the layout is reapplied with underline formatting.
        TextViewUtil.formatUnderLineText(camView, camView.getText().toString());
        TextViewUtil.formatUnderLineText(chatView, chatView.getText().toString());
        TextViewUtil.formatUnderLineText(callView, callView.getText().toString());

        // ladyDetail is read when the link is tapped, so it reflects the last refresh in show().
        // Without a cached detail, the name and photo fall back to empty strings and only ladyId
        // carries through.
        camView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动直播
                AnswerCallActivity.launchAnswer(
                        context,
                        ladyId,
                        ladyDetail != null ? ladyDetail.firstname : ""
                );
            }
        });
        chatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActivity.launchChat(
                        context,
                        ladyId,
                        ladyDetail != null ? ladyDetail.firstname : "",
                        ladyDetail != null ? ladyDetail.photoMinURL : ""
                );
            }
        });
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new CallEntranceManager is created on each tap using the dialog's context. The
                // call passes the full photoURL, while chat passes photoMinURL.
                CallEntranceManager manager = new CallEntranceManager(context);
                manager.startInstantCall(new DialBean(ladyId,
                        ladyDetail != null ? ladyDetail.firstname : "",
                        ladyDetail != null ? ladyDetail.photoURL : ""));
            }
        });
    }

    @Override
    public void show() {
        //while show dialog refresh the status
        refreshLadyStatus();
        // refreshLadyStatus touches the views assigned in bindContentView, so those must already
        // be set when show() is called.
        super.show();
    }

    public abstract void onCloseAction();
}
