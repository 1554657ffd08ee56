package com.quatelin.livemodule.liveshow.bubble;

/**
 * Kind of invite bubble
 */
public enum BubbleMessageType {
    Hangout
}
