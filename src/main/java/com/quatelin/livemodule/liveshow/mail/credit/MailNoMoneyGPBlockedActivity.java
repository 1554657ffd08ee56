/*
 * Variant of the no-balance block screen that sends the user to separate stamp and credit purchase
 * activities instead of showing a price list. onCreate reads the block type and target id from the
 * extras written by start. initViews then sets the HTML title, wires the three buttons, loads the
 * target's header when an id is present and builds a tips line. That line ends in a tappable link
 * that opens a dialog of stamp tips. Both purchase buttons open their activity and finish this
 * one, while back and the back key return RESULT_OK.
 */
package com.quatelin.livemodule.liveshow.mail.credit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.liveshow.pay.GPBuyCreditActivity;
import com.quatelin.livemodule.liveshow.pay.GPBuyStampActivity;
import com.quatelin.livemodule.view.MaterialDialogAlert;
import com.quatelin.livemodule.view.ViewMailTopLadyInfo;

public class MailNoMoneyGPBlockedActivity extends BaseFragmentActivity {

    /**
     * Same keys and encoding as the other block screen: the block type is stored as its enum
     * ordinal.
     */
    private static final String blockTypeKey = "BlockType";
    private static final String targetIdKey = "targetId";

    private BlockType blockType  = BlockType.BLOCK_READ;
    private String targetId = "";

    /**
     * GP tips
     */
    private void setupTipsText(TextView textView){
        // The view ends up as tips1 in plain text followed by tips2 as a link: setText writes the
        // plain part and append adds the spanned part. A transparent highlight colour means
        // tapping the link shows no selection background.
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        StringBuffer tipsText = new StringBuffer();
        tipsText.append(getResources().getString(R.string.get_post_stamp_tips2));
        textView.setText(getResources().getString(R.string.get_post_stamp_tips1));
        // The span runs from 0 to the length of tips2, so a tap anywhere on that part opens the
        // dialog.
        SpannableString spannableString = new SpannableString(tipsText.toString());
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The dialog takes its message from MailCreditUtils.getStampTips and has a single
                // OK button with a null handler.
                MaterialDialogAlert dlg = new MaterialDialogAlert(MailNoMoneyGPBlockedActivity.this);
                dlg.setMessage(MailCreditUtils.getStampTips(activity));
                dlg.addButton(dlg.createButton(getString(R.string.common_btn_ok), null));
                dlg.show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link grey and underlined, replacing the colour set by the default
                // drawing in super.
                super.updateDrawState(ds);
                ds.setColor(android.graphics.Color.GRAY);
                ds.setUnderlineText(true);
            }
        };
        spannableString.setSpan(span, 0, tipsText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spannableString);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * onCreate reads the ordinal back by index into BlockType.values(), so the enum's order must
     * match on both sides.
     */
    public static void start(Activity context, BlockType blockType, String targetId, int requestCode){
        Intent intent = new Intent(context, MailNoMoneyGPBlockedActivity.class);
        intent.putExtra(blockTypeKey, blockType.ordinal());
        intent.putExtra(targetIdKey, targetId);
        context.startActivityForResult(intent, requestCode);
    }

    private void initViews(){
        ((TextView)findViewById(R.id.tvTitle)).setText(Html.fromHtml(getResources().getString(R.string.get_post_stamp_to_tips)));

        findViewById(R.id.btnGetPostStamp).setOnClickListener(this);
        findViewById(R.id.btnGetCredit).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);

        //加载头部信息
        if(!TextUtils.isEmpty(targetId)) {
            // The header is loaded only when a non-empty target id arrived; otherwise the header
            // view keeps its layout defaults.
            ViewMailTopLadyInfo anchorInfo = (ViewMailTopLadyInfo) findViewById(R.id.v_lady_info);
            MailCreditUtils.loadAnchorInfo(targetId, blockType, anchorInfo);
        }
        setupTipsText((TextView) findViewById(R.id.tvStampTips));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        int id = view.getId();
        if (id == R.id.btnGetPostStamp) {
            //获取邮票
            GPBuyStampActivity.startActivity(activity);
            finish();
        } else if (id == R.id.btnGetCredit) {
            //获取余额
            GPBuyCreditActivity.start(activity);
            finish();
        } else if (id == R.id.img_back) {
            Intent data = new Intent();
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_mail_nomoney_gpblocked);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.containsKey(blockTypeKey)){
                // Indexes the enum by the stored ordinal, so a number outside the range of
                // BlockType.values() would throw here.
                blockType = BlockType.values()[bundle.getInt(blockTypeKey)];
            }
            if(bundle.containsKey(targetIdKey)){
                targetId = bundle.getString(targetIdKey);
            }
        }

        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and returns RESULT_OK like the top-left back button; other keys
        // fall through to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent data = new Intent();
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
