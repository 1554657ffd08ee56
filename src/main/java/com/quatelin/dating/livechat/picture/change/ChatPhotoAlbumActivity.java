/*
 * Hosts the album grid in a fragment and hands a chosen picture path back to whichever activity
 * started it for a result. A path reaches returnPicturePath by one of two routes. The grid
 * fragment can call it directly, or the preview screen's result can arrive in onActivityResult
 * under REQUEST_CODE. Both routes end with RESULT_OK, the path under EXTRA_PICTURE_PATH, and
 * finish.
 */
package com.quatelin.dating.livechat.picture.change;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.util.FragmentUtils;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.view.MaterialAppBar;

/**
 * 相册选择
 */
public class ChatPhotoAlbumActivity extends BaseActionBarFragmentActivity {

    /**
     * The grid fragment passes this code when it opens the preview, and onActivityResult reacts
     * only to results that carry it.
     */
    public static final int REQUEST_CODE = 11;
    public static final String EXTRA_PICTURE_PATH = "picturePath";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_chat_photo_album);

        setStatusBarColor(R.color.transparent_7);

        initViews();
        initData();
    }

    private void initViews(){
        getAppBar().setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        getAppBar().addButtonToLeft(R.id.common_button_back,"",R.drawable.ic_arrow_back_grey600_24dp);
        getAppBar().setTitle("Photos", ContextCompat.getColor(this, R.color.black));
        getAppBar().setAppbarBackgroundColor(ContextCompat.getColor(this, R.color.theme_actionbar_secoundary));
        ChatPhotoAlbumFragment fragment = new ChatPhotoAlbumFragment();
        FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.act_chat_photo_album_root_view);
    }

    private void initData(){

    }

    /**
     * The context must be an Activity or the cast throws. The caller gets the path in its own
     * onActivityResult under requestCode.
     */
    public static void startAct(Context context, int requestCode){
        Intent intent = new Intent(context, ChatPhotoAlbumActivity.class);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    /**
     * Both the grid's send action and the preview result below end here. setResult comes before
     * finish so the caller receives the path.
     */
    public void returnPicturePath(String path) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PICTURE_PATH, path);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled preview, a missing intent or an empty path leaves this screen open so the
        // user can choose again.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String picturePath = data.getStringExtra(ChatPhotoAlbumPreviewActivity.EXTRA_LOCAL_FILE_PATH);
                    if (!TextUtils.isEmpty(picturePath)) {
                        returnPicturePath(picturePath);
                    }
                }
            }
        }
    }
}
