/*
 * Centered guide dialog at the normal width with its own style. It can be closed only through its
 * close icon, because back presses and outside touches are turned off. It also colours the keyword
 * FREE inside the third tip.
 */
package com.quatelin.livemodule.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.livemodule.R;

/**
 * Say Hi 引导说明弹窗
 */
public class SayHiGuideDialog extends BaseCommonDialog {

    public SayHiGuideDialog(Context context) {
        super(context, R.layout.dialog_say_hi_guide, R.style.SayHiGuideDialog);
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER;
        params.width = getDialogNormalWidth();
        setDialogParams(params);
        // Works here, unlike in initView, because the dialog already exists; it turns off
        // cancelling by back press and by outside touch.
        setDialogCancelable(false);
    }

    @Override
    public void initView(View view) {
        ImageView ivClose = (ImageView) view.findViewById(R.id.dialog_say_hi_guide_iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tvTipFree = (TextView) view.findViewById(R.id.dialog_say_hi_guide_tv_tip_free);
        String strTipFree = mContext.getString(R.string.say_hi_guide_tip3);
        String strKeyWords = "FREE";
        int keyWordsColor = ContextCompat.getColor(mContext, R.color.color_FF4747);
        // Passes the full tip, the keyword and a colour value that getColor has already resolved
        // from the resource.
        TextViewUtil.formatColorText(tvTipFree, strTipFree, strKeyWords, keyWordsColor);
    }
}
