/*
 * Subclasses supply the layout id and two init steps. onCreateView runs them each time the
 * fragment's view is created, inflating without attaching to the container because the fragment
 * manager attaches the view. Because initData runs second, it sees the views that initView has
 * already bound.
 */
package com.quatelin.livemodule.liveshow.mail.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.livemodule.framework.base.BaseFragment;

/**
 * Base of the mail video pages: inflates getLayoutResId, then initView, then initData.
 */
public abstract class MailVideoBaseFragment extends BaseFragment {

    protected abstract int getLayoutResId();

    protected abstract void initView(View rootView);

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        initView(rootView);
        initData();
        return rootView;
    }
}
