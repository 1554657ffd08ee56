/*
 * Shows a full-width modal dialog with a warning text and an OK button that closes it. The layout
 * is inflated and its views are looked up in onCreate, which the platform runs on the first show.
 * For that reason showWarning calls show before setting the text; on first use, setting the text
 * earlier would find no view yet.
 */
package com.quatelin.livemodule.liveshow.liveroom.announcement;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;

/**
 * <P>警告信 dialog</P>
 */

public class WarningDialog extends Dialog implements View.OnClickListener {

    private final String logTag = WarningDialog.class.getSimpleName();

    private Context context;
    private View dialogView;

    private TextView warningContentView;
    private TextView okButton;

    public WarningDialog(Context context) {
        super(context, R.style.CustomTheme_SimpleDialog);
        Log.d(logTag, "WarningDialog");
        this.context = context;
    }

    private void bindViews() {
        okButton = (TextView)dialogView.findViewById(R.id.tv_OK);
        okButton.setOnClickListener(this);

        warningContentView = (TextView)dialogView.findViewById(R.id.tv_warningContent);
    }

    /**
     * Later calls reuse the views already created and only replace the text.
     */
    public void showWarning(String warning){
        super.show();
        warningContentView.setText(warning);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_OK) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogView = View.inflate(context, R.layout.view_warning_dialog, null);
        setContentView(dialogView);
        bindViews();

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 点击外部都是禁止 dialog 隐藏
        setCanceledOnTouchOutside(false);
        // The back key can still cancel the dialog even though outside touches cannot.
        setCancelable(true);
    }
}
