/*
 * Shows suggested ladies one at a time, asked for 20 per request, and lets the member like them by
 * dragging. onCreateView draws the empty state and asks the server for matches; the callback sends
 * a Message to the UI handler, which replaces the list and restarts at the first lady. Moving a
 * photo out advances currentIndex, and a right release adds the current lady to favourites and
 * then reloads QuickMatchManager's like list. showCurrentLady does all redrawing and does nothing
 * once the view is destroyed.
 */
package com.quatelin.dating.quickmatch;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.dating.R;
import com.quatelin.dating.lady.LadyDetailManager;
import com.quatelin.request.OnGetSmartMatchesCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LadySmartMatchesItem;
import com.quatelin.tool.ImageViewLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows the matched ladies one at a time: dragging the photo right likes her (adds her to the
 * favourites, so she appears under "I like"), dragging it left skips her.
 */
public class QuickMatchMatchesFragment extends Fragment implements OnQuickMatchImageViewLinstener {

    private static final int MATCH_COUNT = 20;

    public static final int MSG_LOAD_SUCCESS = 1;
    public static final int MSG_LOAD_FAILED = 0;

    public static QuickMatchMatchesFragment newInstance() {
        return new QuickMatchMatchesFragment();
    }

    private QuickMatchImageView photoView;
    private TextView nameView;
    private TextView emptyView;
    private ImageViewLoader imageLoader;

    /**
     * Starts empty so the first draw shows the empty view; each successful load replaces it rather
     * than appending.
     */
    private List<LadySmartMatchesItem> ladies = new ArrayList<LadySmartMatchesItem>();
    /**
     * Index into ladies; it can run past the end, which getCurrentLady treats as no lady.
     */
    private int currentIndex = 0;

    @SuppressLint("HandlerLeak")
    private Handler mUiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A failed load or a null array leaves the list and index as they were, but the screen
            // is still redrawn.
            if (msg.what == MSG_LOAD_SUCCESS && msg.obj != null) {
                ladies = new ArrayList<LadySmartMatchesItem>(Arrays.asList((LadySmartMatchesItem[]) msg.obj));
                currentIndex = 0;
            }
            showCurrentLady();
        }
    };

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_match_matches, null);
        photoView = (QuickMatchImageView) view.findViewById(R.id.ivMatchPhoto);
        nameView = (TextView) view.findViewById(R.id.tvMatchName);
        emptyView = (TextView) view.findViewById(R.id.tvMatchEmpty);
        photoView.setListener(this);
        showCurrentLady();
        loadMatches();
        return view;
    }

    private void loadMatches() {
        RequestOperator.getInstance().GetSmartMatches(MATCH_COUNT, new OnGetSmartMatchesCallback() {
            @Override
            public void OnGetSmartMatches(boolean isSuccess, String errno, String errmsg, LadySmartMatchesItem[] items) {
                Message msg = Message.obtain();
                // The result goes through mUiHandler so the list and views change only on the
                // handler's thread, not the callback's.
                msg.what = isSuccess ? MSG_LOAD_SUCCESS : MSG_LOAD_FAILED;
                msg.obj = items;
                mUiHandler.sendMessage(msg);
            }
        });
    }

    private LadySmartMatchesItem getCurrentLady() {
        // For example, with 20 ladies, index 20 gives null and the empty view shows.
        return currentIndex < ladies.size() ? ladies.get(currentIndex) : null;
    }

    private void showCurrentLady() {
        // photoView is null after onDestroyView, so a late message redraws nothing.
        if (photoView == null) {
            return;
        }
        LadySmartMatchesItem lady = getCurrentLady();
        // The previous photo's load is stopped so a slow one cannot land on the next lady.
        if (imageLoader != null) {
            imageLoader.stop();
            imageLoader = null;
        }
        if (lady == null) {
            photoView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        photoView.setVisibility(View.VISIBLE);
        nameView.setVisibility(View.VISIBLE);
        nameView.setText(getString(R.string.quick_match_name_age, lady.firstname, lady.age));
        photoView.resetImage();
        // The placeholder goes in first, so it stays when there is no photo URL.
        photoView.setImageResource(R.drawable.female_default_profile_photo_40dp);
        if (lady.photoURL != null && !lady.photoURL.equals("")) {
            imageLoader = new ImageViewLoader(getActivity());
            imageLoader.setDefaultImage(getResources().getDrawable(R.drawable.female_default_profile_photo_40dp));
            // Loaded with a local cache path that FileCacheManager derives from the URL.
            imageLoader.displayImage(photoView, lady.photoURL, FileCacheManager.getInstance().CacheImagePathFromUrl(lady.photoURL), null);
        }
    }

    private void likeCurrentLady() {
        // Uses the lady at currentIndex at call time, so the right release must come before
        // OnMoveOut advances the index.
        LadySmartMatchesItem lady = getCurrentLady();
        if (lady == null) {
            return;
        }
        LadyDetailManager.getInstance().addFavorite(lady.womanid, new OnRequestCallback() {
            @Override
            public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                // With refreshAll true, the manager fetches the favourites again and keeps the new
                // list, so its cached likes include her; the result itself is not used here.
                if (isSuccess && QuickMatchManager.getInstance() != null) {
                    // the like list is loaded again on the next visit of "I like"
                    QuickMatchManager.getInstance().queryLikeLadyList(true, new QuickMatchManager.OnQueryQuickMatchManagerLikeLadyListCallback() {
                        @Override
                        public void OnQueryLikeLadyList(boolean isSuccess, String errno, String errmsg, List<com.quatelin.request.item.QuickMatchLady> list, boolean haveBigPhoto) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Only moving out and a right release act here; the other drag events need nothing.
     */
    @Override
    public void OnDrag() {
    }

    @Override
    public void OnMoveOut() {
        currentIndex++;
        showCurrentLady();
    }

    @Override
    public void OnRestore() {
    }

    @Override
    public void OnMoveCenter() {
    }

    @Override
    public void OnMoveLeft() {
    }

    @Override
    public void OnMoveRight() {
    }

    @Override
    public void OnReleaseLeft() {
    }

    @Override
    public void OnReleaseRight() {
        likeCurrentLady();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (imageLoader != null) {
            imageLoader.stop();
        }
        // Drops pending load results so none are handled after the views are gone.
        mUiHandler.removeCallbacksAndMessages(null);
        photoView = null;
    }
}
