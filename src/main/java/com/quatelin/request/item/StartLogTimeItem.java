/*
 * Serializable holder for three start-related values, an int start time and long install and
 * last-update times, all stored exactly as passed.
 */
package com.quatelin.request.item;

import java.io.Serializable;

/**
 * app启动参数
 */
public class StartLogTimeItem implements Serializable {

	private static final long serialVersionUID = -1954442991423789276L;
	public StartLogTimeItem(){
		
	}
	
	public StartLogTimeItem(int _startTime, long _installTime, long _lastUpdateTime){
		startTime = _startTime;
		installTime = _installTime;
		lastUpdateTime = _lastUpdateTime;
	}
	
	public int startTime;
	public long installTime;
	public long lastUpdateTime;
}
