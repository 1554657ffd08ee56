package com.quatelin.manager.model.inviteBubble;

public enum BubbleMessageType {
}
