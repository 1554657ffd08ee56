package com.quatelin.livemodule.im;

import com.quatelin.livemodule.im.listener.IMClientListener;
import com.quatelin.livemodule.im.listener.IMProgramInfoItem;

/**
 * 节目接口回调监听接口
 */
public interface IMShowEventListener {

    //退票通知
    public void OnRecvRetTicketNotice(IMProgramInfoItem programInfoItem, double ticket);

    //取消节目通知
    public void OnRecvCancelProgramNotice(IMProgramInfoItem programInfoItem);

    //节目播放准备就绪通知
    public void OnRecvProgramPlayNotice(IMProgramInfoItem programInfoItem, IMClientListener.IMProgramPlayType type, String playMsg);
}
