/*
 * Callbacks that carry bubble message data changes to the adapter side: a full refresh, one added
 * message, or a removal by index with a finish type.
 */
package com.quatelin.livemodule.liveshow.bubble;

/**
 * 该接口用于和与Adapter的回调
 */
public interface IBubbleMessageManagerListener {

    /**
     * 数据源改变，通知Adapter更新Adapter
     */
    void onDataChangeNotify();

    void onDataAdd(BubbleMessage bubbleMessage);

    void onDataRemove(int index, int removeFinishShowType);
}
