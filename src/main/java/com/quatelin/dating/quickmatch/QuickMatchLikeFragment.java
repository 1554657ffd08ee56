/*
 * Shows the user's liked quick-match ladies in a list and opens a lady's detail screen when a row
 * is tapped. onCreateView builds the adapter, creates the UI Handler and then starts loadLikeList.
 * The manager's callback wraps its outcome in a LikeListResult Message, and the Handler swaps the
 * adapter's data when the load succeeds. initHandler must run before the callback arrives, because
 * results are dropped while mUiHandler is null. LadyAdapter owns the displayed list and binds each
 * row's name, age and photo through a ViewHolder.
 */
package com.quatelin.dating.quickmatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.dating.R;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.framework.widget.CircleImageView;
import com.quatelin.request.item.QuickMatchLady;
import com.quatelin.tool.ImageViewLoader;

import java.util.ArrayList;
import java.util.List;

public class QuickMatchLikeFragment extends Fragment implements AdapterView.OnItemClickListener {

    public static QuickMatchLikeFragment newInstance() {
        return new QuickMatchLikeFragment();
    }

    private LadyAdapter mAdapter;
    private ListView mListView = null;
    @SuppressLint("HandlerLeak")
    protected Handler mUiHandler = null;
    /**
     * Only grows to the largest list size received; nothing else in this class reads it.
     */
    private int mMaxCount = 10;
    // handler消息
    public static final int MSG_LOAD_SUCCESS = 1;
    public static final int MSG_LOAD_FAILED = 0;

    /**
     * Carries a query outcome from the manager callback to the Handler; hasMore holds the
     * callback's haveBigPhoto flag.
     */
    private class LikeListResult {
        public List<QuickMatchLady> ladyList;
        public boolean hasMore;
        public String errorCode;
        public String errorMessage;

        public LikeListResult(String code, String message) {
            errorCode = code;
            errorMessage = message;
        }
    }

    public void initHandler() {
        // A Handler built without a Looper binds to the Looper of the thread that creates it, here
        // the one calling onCreateView, so adapter updates run on that thread whatever thread the
        // callback uses.
        mUiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LikeListResult result = (LikeListResult) msg.obj;
                // Failed loads and null lists are ignored, so the list keeps showing what it had
                // before.
                if(msg.what == MSG_LOAD_SUCCESS) {
                    if(null != result) {
                        if(null != result.ladyList) {
                            int visibleCount = result.ladyList.size();
                            if(visibleCount > mMaxCount){
                                mMaxCount = result.ladyList.size();
                            }

                            // replaceData copies the list into the adapter's own ArrayList;
                            // notifyDataSetChanged must follow for the ListView to redraw.
                            mAdapter.replaceData(result.ladyList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
    }

    public void loadLikeList(boolean refreshAll) {

        // load like list
        QuickMatchManager.getInstance().queryLikeLadyList(refreshAll, new QuickMatchManager.OnQueryQuickMatchManagerLikeLadyListCallback() {

            @Override
            public void OnQueryLikeLadyList(boolean isSuccess, String errno, String errmsg, List<QuickMatchLady> list, boolean haveBigPhoto) {
				Message msg = Message.obtain();
				LikeListResult result = new LikeListResult(errno, errmsg);
				msg.obj = result;
				if (isSuccess) {
					msg.what = MSG_LOAD_SUCCESS;
					result.ladyList = list;
					result.hasMore = haveBigPhoto;
				} else {
					msg.what = MSG_LOAD_FAILED;
				}
				if(mUiHandler != null){
				    mUiHandler.sendMessage(msg);
                }

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's layout params are not resolved against
        // container.
        final View view = inflater.inflate(R.layout.fragment_quick_match_like, null);
        mListView = (ListView) view.findViewById(R.id.listViewLike);
        mAdapter = new LadyAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // set handler
        initHandler();

        loadLikeList(false);

        mListView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id){
        LadyDetailActivity.launch(getActivity(), mAdapter.getItems().get(position).womanid, true);
    }

    private class LadyAdapter extends BaseAdapter implements ListAdapter {
        private List<QuickMatchLady> items = null;
        private LayoutInflater inflater = null;

        public LadyAdapter(Context C) {
            inflater = LayoutInflater.from(C);
            items = new ArrayList<QuickMatchLady>();
        }

        /**
         * Clears and then copies, so the caller's list is not kept; a null origin would throw,
         * which the Handler prevents by checking for null first.
         */
        public void replaceData(List<QuickMatchLady> origin){
            items.clear();
            items.addAll(origin);
        }

        @Override
        public int getCount() {
            return null != items ? items.size() : 0;
        }

        @Override
        public QuickMatchLady getItem(int position) {
            return null != items ? items.get(position) : null;
        }

        public List<QuickMatchLady> getItems() {
            return items;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows are inflated once and cache their child views in a ViewHolder tag; recycled
            // rows reuse that holder.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.list_item_quick_match_like, parent,
                        false);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.textViewTitle);
                holder.subTitleView = (TextView) convertView
                        .findViewById(R.id.textViewSubTitle);
                holder.photoView = (CircleImageView) convertView
                        .findViewById(R.id.imageView);
                holder.imageLoader = null;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (null != items) {
                QuickMatchLady m = items.get(position);
                holder.titleView.setText(m.firstname);
                holder.subTitleView.setText(String.valueOf(m.age));
                // 加载图片
                if(holder.imageLoader!=null){
                    // A recycled row may still hold the loader of the lady it showed before; that
                    // loader is stopped before the row is bound again.
                    holder.imageLoader.stop();
                }
                // Rows without a photo URL get the default image and no loader, so a later recycle
                // has nothing to stop.
                if(m.photoURL != null && !m.photoURL.equals("")){

                    String fullUrl = m.photoURL;

                    // The cache path derived from the URL is handed to the loader together with
                    // the URL.
                    String filePath = FileCacheManager.getInstance().CacheImagePathFromUrl(fullUrl);
                    ImageViewLoader imageLoader = new ImageViewLoader(getActivity());
                    Drawable defaultDrawable = getResources().getDrawable(R.drawable.female_default_profile_photo_40dp);
                    imageLoader.setDefaultImage(defaultDrawable);
                    // 本地图片显示
                    holder.imageLoader = imageLoader;
                    // The loader is stored in the holder before display starts, so the next bind
                    // of this row can stop it.
                    imageLoader.displayImage(holder.photoView, fullUrl, filePath, null);
                } else {
                    holder.imageLoader = null;
                    holder.photoView.setImageResource(R.drawable.female_default_profile_photo_40dp);
                }
            }
            return convertView;
        }

        private class ViewHolder {
            public TextView titleView;
            public TextView subTitleView;
            public CircleImageView photoView;
            public ImageViewLoader imageLoader;
        }
    }
}
