/*
 * Full-screen preview of a greeting card. start() packs the message text and the sender name into
 * the Intent, onCreate finds the views, and onStart puts the extras on screen over a fixed card
 * background.
 */
package com.quatelin.dating.flowergift.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragmentActivity;

public class GreetingPreviewActivity extends BaseFragmentActivity {
    private static final String EXTRA_CONTENT = "KEY_CONTENT";
    private static final String EXTRA_NAME = "KEY_NAME";

    private ImageView backView;
    private SimpleDraweeView cardImage;
    private TextView contentView;
    private TextView nameView;

    private String content;
    private String name;

    /**
     * Starts the preview from any Context, with content and name carried as Intent string extras
     * under the two private keys.
     */
    public static void start(Context context, String content, String name) {
        Intent intent = new Intent(context, GreetingPreviewActivity.class);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_NAME, name);
        context.startActivity(intent);
    }

    @Override
    public void initViews2() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greeting_preview);

        backView = findViewById(R.id.iv_commBack);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        cardImage = findViewById(R.id.img_card);
        contentView = findViewById(R.id.tv_content);
        // Lets the message scroll inside its TextView when it is longer than the view.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        nameView = findViewById(R.id.tv_name);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Extras are read on every start; a missing key leaves the field at its earlier value,
        // which is null on the first start.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(EXTRA_CONTENT)) {
                content = bundle.getString(EXTRA_CONTENT);
            }
            if (bundle.containsKey(EXTRA_NAME)) {
                name = bundle.getString(EXTRA_NAME);
            }
        }
        FrescoLoadUtil.loadRes(cardImage, R.drawable.bg_qn_greetingcard);
        contentView.setText(content);
        // The name is shown after a dash prefix; a null name prints as the word null.
        nameView.setText("—— " + name);
    }
}
