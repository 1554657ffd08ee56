package com.quatelin.livemodule.liveshow.sayhi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnSendEmfCallback;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter.LetterCommsumeType;

/**
 * Say hi to an anchor: a short greeting, sent as a letter (stamps first, then credits).
 */
public class SayHiEditActivity extends BaseActionBarFragmentActivity {

    private static final String EXTRA_ANCHOR_ID = "anchorId";
    private static final String EXTRA_ANCHOR_NAME = "anchorName";

    private static final int MSG_SEND_RESULT = 1;

    private String anchorId;
    private EditText contentEdit;
    private Button sendButton;

    public static void launch(Context context, String anchorId, String anchorName) {
        Intent intent = new Intent(context, SayHiEditActivity.class);
        intent.putExtra(EXTRA_ANCHOR_ID, anchorId);
        intent.putExtra(EXTRA_ANCHOR_NAME, anchorName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_live_say_hi_edit);
        anchorId = getIntent().getStringExtra(EXTRA_ANCHOR_ID);
        String anchorName = getIntent().getStringExtra(EXTRA_ANCHOR_NAME);
        setTitleText(getString(R.string.live_say_hi_title, anchorName == null ? "" : anchorName));

        contentEdit = (EditText) findViewById(R.id.etSayHiContent);
        contentEdit.setText(getString(R.string.live_say_hi_default_content));
        sendButton = (Button) findViewById(R.id.btnSayHiSend);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btnSayHiSend) {
            String content = contentEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast(this, getString(R.string.live_say_hi_empty));
                return;
            }
            sendButton.setEnabled(false);
            showProgressDialog(getString(R.string.live_sending));
            LiveRequestOperator.getInstance().SendEmf(anchorId, getString(R.string.live_say_hi_subject), content, "", new String[0],
                    LetterCommsumeType.Unkown, "", false, "", "", 0, false, new OnSendEmfCallback() {
                        @Override
                        public void onSendEmf(boolean isSuccess, int errCode, String errMsg, String emfId) {
                            Message msg = Message.obtain();
                            msg.what = MSG_SEND_RESULT;
                            msg.arg1 = isSuccess ? 1 : 0;
                            msg.obj = errMsg;
                            sendUiMessage(msg);
                        }
                    });
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        if (msg.what == MSG_SEND_RESULT) {
            dismissLoading();
            if (msg.arg1 == 1) {
                ToastUtil.showToast(this, getString(R.string.live_say_hi_sent));
                finish();
            } else {
                sendButton.setEnabled(true);
                ToastUtil.showToast(this, (String) msg.obj);
            }
        }
    }
}
