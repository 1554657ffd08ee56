/*
 * Pairs one ContactBean with a flag marking whether it is selected.
 */
package com.quatelin.dating.flowergift.sendTheSame;

import com.quatelin.dating.bean.ContactBean;

/** 带选中状态的联系人Lady */
public class SelectableContact {
    ContactBean contact;
    boolean selected;
}
