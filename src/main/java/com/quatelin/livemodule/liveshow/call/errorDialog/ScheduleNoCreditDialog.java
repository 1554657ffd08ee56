package com.quatelin.livemodule.liveshow.call.errorDialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.baselibs.urlRouter.LiveUrlBuilder;
import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.urlhandle.UrlHandler;
import com.quatelin.livemodule.utils.StringUtil;
import com.quatelin.livemodule.view.AnchorImageView;

/**
 * Shown when a scheduled call fails for lack of credits. It offers the add-credit page or closing.
 */
public class ScheduleNoCreditDialog extends BaseDialog implements View.OnClickListener {

    private Handler handler;

    public ScheduleNoCreditDialog(Context context, Handler handler, String title, String nickname, String photoUrl, String errorMsg) {
        super(context);
        this.handler = handler;

        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_call_schedule_no_credit, null);

        if (!TextUtils.isEmpty(title)) {
            TextView titleView = rootView.findViewById(R.id.tv_title);
            titleView.setText(title);
        }

        AnchorImageView photoView = rootView.findViewById(R.id.iv_photo);
        photoView.loadPhotoUrl(photoUrl, context.getResources().getDimensionPixelSize(R.dimen.dimen_size_40dp));

        TextView nameView = rootView.findViewById(R.id.tv_name);
        nameView.setText(StringUtil.truncateName(nickname));

        ImageView closeButton = rootView.findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);

        TextView errorMsgView = rootView.findViewById(R.id.tv_error_msg);
        errorMsgView.setText(errorMsg);

        ButtonRaised addCreditsButton = rootView.findViewById(R.id.btn_add_credits);
        addCreditsButton.setOnClickListener(this);

        setContentView(rootView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        msg.what = ErrorDialogHelper.DEFAULT_DISMISS_CODE;
        if (handler != null) {
            msg.setTarget(handler);
        }
        if (v.getId() == R.id.btn_add_credits) {
            String addCreditUrl = LiveUrlBuilder.createAddCreditUrl("", "B30", "");
            new UrlHandler(getContext()).handleUrl(addCreditUrl);
        }
        setDismissMessage(msg);
        dismiss();
    }
}
