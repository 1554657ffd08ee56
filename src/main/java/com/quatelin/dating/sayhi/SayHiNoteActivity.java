/*
 * Shows one Say Hi note full screen. start packs the recipient name, the note text and a
 * background image URL into the launch Intent, and onCreate reads the same three extras back to
 * fill the name line, the note body and the background picture. The three key constants are the
 * only link between the two sides, so a new field needs a putExtra in start and a matching read in
 * onCreate.
 */
package com.quatelin.dating.sayhi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;

/**
 * My Say Hi note shown full screen on its theme picture.
 */
public class SayHiNoteActivity extends BaseActionBarFragmentActivity {

    private static final String EXTRA_LADY_NAME = "ladyName";
    private static final String EXTRA_NOTE = "note";
    private static final String EXTRA_IMAGE_URL = "imageUrl";

    /**
     * Launches from any Context. The values travel as Intent string extras, so a null passed here
     * comes back as null from getStringExtra in onCreate.
     */
    public static void start(Context context, String ladyName, String note, String imageUrl) {
        Intent intent = new Intent(context, SayHiNoteActivity.class);
        intent.putExtra(EXTRA_LADY_NAME, ladyName);
        intent.putExtra(EXTRA_NOTE, note);
        intent.putExtra(EXTRA_IMAGE_URL, imageUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, or those lookups find
        // no views.
        inflateContent(R.layout.activity_say_hi_note);

        getAppBar().setTitle(getString(R.string.say_hi_note_title), ContextCompat.getColor(this, R.color.black));

        Intent intent = getIntent();
        TextView toNameView = (TextView) findViewById(R.id.tv_lady_name);
        TextView noteView = (TextView) findViewById(R.id.tv_note_content);
        SimpleDraweeView bgView = (SimpleDraweeView) findViewById(R.id.iv_note_bg);
        toNameView.setText(getString(R.string.say_hi_note_to, intent.getStringExtra(EXTRA_LADY_NAME)));
        noteView.setText(intent.getStringExtra(EXTRA_NOTE));
        // The background fills the screen, so it is decoded at the full screen width.
        FrescoLoadUtil.loadUrl(this, bgView, intent.getStringExtra(EXTRA_IMAGE_URL),
                DisplayUtil.getScreenWidth(this), R.drawable.ic_default_photo_woman_rect, false);
    }
}
