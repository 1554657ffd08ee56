package com.quatelin.livemodule.liveshow.bubble;

/**
 * 泡泡相关, 移动速度
  */
public enum BubbleScrollSpeed {
	/**
	 * Declaration order fixes ordinal() and values() order, so reordering changes both.
	 */
	NORMAL,// 普通速度
	SLOW,// 慢速
	FAST;//快速
}
