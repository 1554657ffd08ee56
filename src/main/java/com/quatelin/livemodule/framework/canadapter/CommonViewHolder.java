package com.quatelin.livemodule.framework.canadapter;

public class CommonViewHolder {
}
