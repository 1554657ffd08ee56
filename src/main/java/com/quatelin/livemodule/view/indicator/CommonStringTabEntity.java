/*
 * Tab entry that holds only the title string passed in, which getTabTitle returns unchanged.
 */
package com.quatelin.livemodule.view.indicator;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 只有文字的tab
 */
public class CommonStringTabEntity implements CustomTabEntity {

    private String title;

    public CommonStringTabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }
}
