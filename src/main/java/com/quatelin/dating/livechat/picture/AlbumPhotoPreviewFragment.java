/*
 * A fragment that shows one zoomable photo loaded from a URL passed in through newInstance.
 * onCreateView binds the image and spinner views, and onActivityCreated reads the URL and starts
 * an ImageViewLoader, or hides the spinner if there is no URL. Loader callbacks post UI messages
 * that hide the spinner. onDestroyView releases the loader and drops the view references, so later
 * messages and resetZoom skip their work through null checks. onFragmentSelected reports the page
 * position to the host activity when the host supports analytics.
 */
package com.quatelin.dating.livechat.picture;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quatelin.dating.R;
import com.quatelin.dating.googleanalytics.AnalyticsFragmentActivity;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.tool.ImageViewLoader;
import com.quatelin.view.MaterialProgressBar;
import com.quatelin.view.TouchImageView;

public class AlbumPhotoPreviewFragment extends BaseFragment implements ImageViewLoader.ImageViewLoaderCallback{

    //初始化参数
    private static final String PHOTO_URL_KEY = "photoUrl";

    /**
     * MSG_LOAD_FAILED works out to 2; both codes only lead to the spinner being hidden.
     */
    private static final int MSG_LOAD_SUCCESS = 1;
    private static final int MSG_LOAD_FAILED = MSG_LOAD_SUCCESS + 1;

    private String photoUrl = "";

    private TouchImageView imageView;
    private MaterialProgressBar progressBar;
    private ImageViewLoader imageLoader;

    /**
     * Returns null when the host is not an analytics activity or the fragment is detached, because
     * a null activity fails instanceof.
     */
    private AnalyticsFragmentActivity getAnalyticsActivity(){
        return (getActivity() instanceof AnalyticsFragmentActivity)?(AnalyticsFragmentActivity)getActivity():null;
    }

    /**
     * The URL goes into the arguments bundle, which the platform restores when the fragment is
     * recreated.
     */
    public static AlbumPhotoPreviewFragment newInstance(String photoUrl){
        AlbumPhotoPreviewFragment fragment = new AlbumPhotoPreviewFragment();
        //	构建参数对象
        Bundle argument = new Bundle();
        argument.putString(PHOTO_URL_KEY, photoUrl);
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public void OnDisplayNewImageFinish(Bitmap bitmap) {
        // Routed through the UI message queue instead of touching views inside the loader
        // callback.
        sendEmptyUiMessage(MSG_LOAD_SUCCESS);
    }

    @Override
    public void OnLoadPhotoFailed() {
        sendEmptyUiMessage(MSG_LOAD_FAILED);
    }

    public void resetZoom(){
        // imageView is null before onCreateView and after onDestroyView.
        if(imageView != null)
            this.imageView.Reset();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // progressBar may already be null if a message arrives after the view was destroyed.
        if(progressBar != null)
            progressBar.setVisibility(View.GONE);
        switch (msg.what){

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //init argument data
        Bundle bundle = getArguments();
        // Without the argument, photoUrl keeps its initial value and the else branch below only
        // hides the spinner.
        if(bundle != null && bundle.containsKey(PHOTO_URL_KEY)){
            photoUrl = bundle.getString(PHOTO_URL_KEY);
        }

        // Shows a transparent placeholder until the loader delivers the bitmap.
        imageView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        if(!TextUtils.isEmpty(photoUrl)){
            imageLoader = new ImageViewLoader(getActivity()){
                @Override
                protected void onLoadFinish() {
                    super.onLoadFinish();
                    // Hides the spinner when loading ends, in addition to the message-based path.
                    progressBar.setVisibility(View.GONE);
                }
            };
            imageLoader.displayImage(imageView, "", photoUrl, this);
        }else{
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_album_photo_preview, null);
        imageView = (TouchImageView) rootView.findViewById(R.id.imageView);
        progressBar = (MaterialProgressBar)rootView.findViewById(R.id.progress);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the loader and clearing the fields lets pending messages and resetZoom find
        // null and do nothing.
        if(progressBar != null){
            progressBar.setVisibility(View.GONE);
            progressBar = null;
        }
        if(imageLoader != null){
            imageLoader.release();
            imageLoader = null;
        }
        if(imageView != null){
            imageView = null;
        }
    }

    @Override
    public void onFragmentSelected(int position) {
        //add Google Analytics
        AnalyticsFragmentActivity activity = getAnalyticsActivity();
        // Tracking is skipped when the host activity is not an analytics activity.
        if(activity != null){
            activity.trackFragment(this, position);
        }
    }

    @Override
    public void onFragmentPause(int position) {

    }
}
