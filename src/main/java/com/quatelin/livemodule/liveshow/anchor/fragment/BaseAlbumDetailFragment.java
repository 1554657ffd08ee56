/*
 * Base for the album detail pages. Subclass factories store the album item through createArguments
 * under ARG_ALBUM_ITEM, and onCreate reads it back. onCreateView then wraps the subclass's layout
 * in a SmartTouchLayout set up from the item's width, height, localX and localY. Last, it calls
 * initContentView so the subclass can fill its views and change the touch flags.
 */
package com.quatelin.livemodule.liveshow.anchor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.view.SmartTouchLayout;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragment;
import com.quatelin.livemodule.httprequest.item.AnchorAlbumItem;

public abstract class BaseAlbumDetailFragment extends BaseFragment {

    public static final String ARG_ALBUM_ITEM = "ALBUM_ITEM";

    protected AnchorAlbumItem albumItem;

    private SmartTouchLayout smartTouchLayout;
    private View rootView;

    protected static Bundle createArguments(AnchorAlbumItem item){
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_ALBUM_ITEM, item);
        return bundle;
    }

    /**
     * Both setters use smartTouchLayout, which exists only after onCreateView has run, so call
     * them from initContentView or later.
     */
    protected void setMoveExitEnabled(boolean enabled){
        smartTouchLayout.setMoveExitEnable(enabled);
    }

    protected void setZoomEnabled(boolean enabled){
        smartTouchLayout.setZoomEnable(enabled);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(getContext(), R.layout.fragment_anchor_profile_album_detail_base, null);
        smartTouchLayout = rootView.findViewById(R.id.stl);
        // Needs a non-null albumItem: a fragment created without the ARG_ALBUM_ITEM argument
        // throws here. The end view is scaled by its width side.
        smartTouchLayout.setEndViewLocalSize(albumItem.width,
                albumItem.height,
                albumItem.localX,
                albumItem.localY,
                SmartTouchLayout.EndViewScaleSide.Width);
        // Defaults are set before initContentView runs, so any setMoveExitEnabled or
        // setZoomEnabled call a subclass makes there overrides them.
        smartTouchLayout.setMoveExitEnable(true);
        smartTouchLayout.setZoomEnable(false);

        View contentView = View.inflate(getContext(), getContentLayoutId(), null);
        smartTouchLayout.addView(contentView);

        initContentView(contentView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments!=null && arguments.containsKey(ARG_ALBUM_ITEM)){
            albumItem = arguments.getParcelable(ARG_ALBUM_ITEM);
        }
    }

    protected abstract int getContentLayoutId();

    protected abstract void initContentView(View contentView);
}
