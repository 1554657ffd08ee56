/*
 * Base fragment for the live chat attachment pages: it supplies the layout, sets up a four-column
 * vertical grid with spacing, and finds the loading bar and empty-state views that subclasses
 * toggle. Subclasses create the adapter and load the data. When the view is destroyed, this class
 * unregisters that adapter from the live chat manager's video listeners.
 */
package com.quatelin.dating.livechat.dialog.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.dating.R;
import com.quatelin.dating.livechat.dialog.onAttachmentEventListener;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.view.MaterialProgressBar;

public class BaseChatAttachmentsFragment extends BaseFragment {

    protected RecyclerView recyclerView;
    protected MaterialProgressBar loadingBar;
    protected LinearLayout emptyLayout;
    protected TextView emptyText;

    /**
     * Set by the host before data is loaded; subclasses pass it on to the adapter and use it for
     * count updates.
     */
    protected onAttachmentEventListener listener;  // 子类可直接用
    protected ChatAttachmentsAdapter adapter;

    public void setAttachmentEventListener(onAttachmentEventListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_livechat_attachments_view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false);
        recyclerView = view.findViewById(R.id.rcv_attachments);
        recyclerView.setLayoutManager(layoutManager);

        // Item spacing is 15 dp horizontally and 10 dp vertically, converted to pixels for the
        // current screen density.
        int verticalSpace = DisplayUtil.dip2px(mContext, 10);
        int horizontalSpace = DisplayUtil.dip2px(mContext, 15);
        SpacingDecoration decoration = new SpacingDecoration(horizontalSpace, verticalSpace, true);
        recyclerView.addItemDecoration(decoration);

        loadingBar = view.findViewById(R.id.pbLoading);
        emptyLayout = view.findViewById(R.id.llEmpty);
        emptyText = view.findViewById(R.id.txt_empty);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter joined the manager's video listeners when initData made it for this view.
        if (adapter != null) {
            // Without this, the manager would keep calling back into the adapter of a destroyed
            // view.
            LiveChatManager2.getInstance().unregisterVideoListener(adapter);
        }
    }
}
