/*
 * Supplies, per adapter position, the group name that decides grouping and the view drawn as that
 * group's header.
 */
package com.quatelin.baselibs.view.stickyDecoration4Recyclerview.listener;

import android.view.View;

/**
 * 分组信息
 */
public interface PowerGroupListener {
    /**
     * 组名, 相同为同一组, null为不分组
     */
    String getGroupName(int position);

    View getGroupView(int position);
}
