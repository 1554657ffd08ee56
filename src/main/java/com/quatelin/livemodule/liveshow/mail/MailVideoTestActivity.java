/*
 * Test screen that shows the mail video test fragment under a fixed title; launch starts it from
 * any Context.
 */
package com.quatelin.livemodule.liveshow.mail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quatelin.baselibs.util.FragmentUtils;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.liveshow.mail.video.MailVideoTestFragment;

/***
 * 视频信测试入口
 */
public class MailVideoTestActivity extends BaseActionBarFragmentActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, since the fragment is added into its
        // activity_fl_content container.
        inflateContent(R.layout.activity_mail_video_test);
        initViews3();
    }

    private void initViews3(){
        setTitleText("Mail Video Test");
        MailVideoTestFragment testFragment = new MailVideoTestFragment();
        FragmentUtils.addFragment(getSupportFragmentManager(),testFragment,R.id.activity_fl_content);
    }


    public static void launch(Context context){
        Intent intent = new Intent(context, MailVideoTestActivity.class);
        context.startActivity(intent);
    }

}
