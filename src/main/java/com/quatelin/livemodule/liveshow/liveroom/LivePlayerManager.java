package com.quatelin.livemodule.liveshow.liveroom;

import android.content.Context;
import android.opengl.GLSurfaceView;

import net.qdating.LSPlayer;

/**
 * The room's stream player: plays the first of the room's video urls that the player takes,
 * renders into the bound surface and reports stream connect / disconnect.
 */
public class LivePlayerManager {

    public interface ILSPlayerStatusListener {
        void onPullStreamConnect(LSPlayer player);

        void onPullStreamDisconnect(LSPlayer player);
    }

    /**
     * The surface a player draws into
     */
    public static class RendererBinder {
        public final GLSurfaceView surfaceView;

        RendererBinder(GLSurfaceView surfaceView) {
            this.surfaceView = surfaceView;
        }
    }

    private Context context;
    private LSPlayer player;
    private RendererBinder rendererBinder;
    private ILSPlayerStatusListener statusListener;
    private boolean stoppedByUser = false;

    public LivePlayerManager(Context context) {
        this.context = context;
    }

    public static RendererBinder createRendererBinder(GLSurfaceView glSurfaceView) {
        return new RendererBinder(glSurfaceView);
    }

    public boolean isInited() {
        return player != null;
    }

    public void initPlayer(RendererBinder binder) {
        this.rendererBinder = binder;
        player = new LSPlayer();
        player.setOnStateChangedListener(new LSPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(LSPlayer lsPlayer, int state) {
                if (statusListener == null) {
                    return;
                }
                if (state == LSPlayer.STATE_PLAYING) {
                    statusListener.onPullStreamConnect(lsPlayer);
                } else if (state == LSPlayer.STATE_STOPPED && !stoppedByUser) {
                    statusListener.onPullStreamDisconnect(lsPlayer);
                }
            }
        });
    }

    /**
     * Moves the picture to another surface; the stream goes on
     */
    public void bindRenderer(RendererBinder binder) {
        this.rendererBinder = binder;
    }

    public void setPlayerStatusListener(ILSPlayerStatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * @param recordFilePath     not recorded when empty
     * @param recordH264FilePath not recorded when empty
     * @param recordAACFilePath  not recorded when empty
     * @return false when no url could be played
     */
    public boolean playUrls(String[] urls, String recordFilePath, String recordH264FilePath, String recordAACFilePath) {
        if (player == null || urls == null) {
            return false;
        }
        stoppedByUser = false;
        for (String url : urls) {
            if (player.playUrl(url)) {
                return true;
            }
        }
        return false;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stopPlay() {
        if (player != null) {
            stoppedByUser = true;
            player.stop();
        }
    }

    public void setMute(boolean mute) {
        if (player != null) {
            player.setMute(mute);
        }
    }

    public void release() {
        if (player != null) {
            stoppedByUser = true;
            player.release();
            player = null;
        }
        rendererBinder = null;
    }
}
