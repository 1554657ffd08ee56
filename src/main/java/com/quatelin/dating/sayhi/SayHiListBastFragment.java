/*
 * Shared base for the say-hi list fragments: white list, empty and init backgrounds, a
 * horizontally centred empty container, and an empty view whose title depends on the subclass's
 * getListType.
 */
package com.quatelin.dating.sayhi;

import android.view.Gravity;
import android.view.View;

import com.quatelin.dating.R;
import com.quatelin.dating.emf.EMFEmptyView;
import com.quatelin.framework.base.BaseListFragment;

public abstract class SayHiListBastFragment extends BaseListFragment {

    /**
     * Starts true so a subclass's first load can use its initial mode; subclasses clear it.
     */
    protected boolean dataReceived = true;

    public enum SayHiListType {
        ALL,
        REPLY
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        setListBackground(R.color.white);
        setEmptyBackground(R.color.white);
        setInitBackground(R.color.white);
        getEmptyContainer().setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * ALL gets the "all" title and any other type gets the response title; recommendations are
     * refreshed before the view is returned.
     */
    protected View createEmptyView() {
        EMFEmptyView emptyView = new EMFEmptyView(mContext);

        if (getListType() == SayHiListType.ALL) {
            emptyView.setTitle(R.string.say_hi_list_empty_title_all);
        } else {
            emptyView.setTitle(R.string.say_hi_list_empty_title_response);
        }

        emptyView.setDesc(R.string.say_hi_list_empty_desc);

        emptyView.refreshRecommends();

        return emptyView;
    }

    protected abstract SayHiListType getListType();
}
