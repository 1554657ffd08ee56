/*
 * Hosts a MailVideoView on a fixed remote MP4 URL, with two buttons that switch its bottom bar
 * between the full controls and a time-only display. initView binds the view and the buttons, then
 * initData sets the URL. Every player callback only writes a log line.
 */
package com.quatelin.livemodule.liveshow.mail.video;

import android.view.View;
import android.widget.Button;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;

public class MailVideoTestFragment extends MailVideoBaseFragment {
    private MailVideoView videoView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mail_video_test;
    }

    @Override
    protected void initData() {
        // Only sets the source; startPlayer is not called, so nothing here begins playback.
        videoView.setUp("http://vfx.mtime.cn/Video/2019/02/04/mp4/190204084208765161.mp4");
    }

    @Override
    protected void initView(View rootView) {
        videoView = (MailVideoView) rootView.findViewById(R.id.mail_video_view);
        videoView.setVideoOnPlayOperaListener(playOperaListener);

        Button btn = (Button) rootView.findViewById(R.id.btn_normal);
        Button btn2 = (Button) rootView.findViewById(R.id.btn_only_time);
        // NORMAL shows the small play button and seek bar; ONLY_TIME hides them and shows the left
        // spacer and divider. Both keep the position and duration text.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoView.setBottomViewType(MailVideoView.BottomViewType.NORMAL);
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoView.setBottomViewType(MailVideoView.BottomViewType.ONLY_TIME);
            }
        });
    }

    private void logEvent(String log) {
        Log.i("info", "mail video test----> " + log);
    }

    /**
     * Logs each player event under the tag "info"; isVideoFileExists always answers false.
     */
    MailVideoPreviewControl.OnPlayOperaListener playOperaListener = new MailVideoPreviewControl.OnPlayOperaListener() {
        @Override
        public void onVideoPreparing() {
            logEvent("onVideoPreparing");
        }

        @Override
        public void onVideoStart() {
            logEvent("onVideoStart");
        }

        @Override
        public void onVideoPause() {
            logEvent("onVideoPause");
        }

        @Override
        public void onVideoCompleted() {
            logEvent("onVideoCompleted");
        }

        @Override
        public void onVideoError() {
            logEvent("onVideoError");
        }

        @Override
        public void onVideoContentClick() {
            logEvent("onVideoContentClick");
        }

        @Override
        public boolean isVideoFileExists() {
            return false;
        }
    };
}
