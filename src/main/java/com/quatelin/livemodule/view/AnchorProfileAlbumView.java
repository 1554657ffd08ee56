/*
 * Shows an anchor's album as a three-column grid that starts with at most six items. setData keeps
 * the array, gives text entries a random background, installs the adapter's click listener and
 * refills the shown list that the adapter was built with. Tapping the end item appends the
 * remaining entries. Tapping an item records the screen position and size of each shown cell into
 * a full copy of the album, then opens the detail screen with that copy and the tapped position.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.AnchorAlbumItem;
import com.quatelin.livemodule.httprequest.item.LSAnchorAlbumType;
import com.quatelin.livemodule.liveshow.anchor.AnchorAlbumAdapter;
import com.quatelin.livemodule.liveshow.anchor.AnchorProfileAlbumDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class AnchorProfileAlbumView extends FrameLayout {

    private Context mContext;
    private AnchorAlbumAdapter mAdapter;
    /**
     * This is the list instance handed to the adapter in createView. It is cleared and refilled,
     * never reassigned, so the adapter keeps the same instance.
     */
    private ArrayList<AnchorAlbumItem> mAlbumShowList;
    /**
     * Full copy of the album sent to the detail screen. Before launch, its first entries get the
     * on-screen bounds of the matching grid cells.
     */
    private ArrayList<AnchorAlbumItem> mAlbumShowDetailList;

    private RecyclerView rcv_album;
    private AnchorAlbumItem[] mAlbumList;
    /**
     * Six entries fill two rows of the three-column grid.
     */
    private final int DEFAULT_SHOW = 6; //默认显示多少条

    public AnchorProfileAlbumView(@NonNull Context context) {
        super(context);
        // Both lists are created before createView because the adapter is constructed there with
        // mAlbumShowList.
        mAlbumShowList = new ArrayList<>();
        mAlbumShowDetailList = new ArrayList<>();
        createView(context);
    }

    public AnchorProfileAlbumView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mAlbumShowList = new ArrayList<>();
        mAlbumShowDetailList = new ArrayList<>();
        createView(context);
    }

    public AnchorProfileAlbumView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAlbumShowList = new ArrayList<>();
        mAlbumShowDetailList = new ArrayList<>();
        createView(context);
    }

    private void createView(Context context) {
        this.mContext = context;
        // The view is inflated unattached and added at the end of createView with match-parent
        // width and wrap-content height.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_anchor_profile_album, this, false);

        GridLayoutManager manager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        rcv_album = view.findViewById(R.id.rcv_album);
        rcv_album.setLayoutManager(manager);
        int spacingTopbottom = DisplayUtil.dip2px(mContext, 4);
        int spacing = DisplayUtil.dip2px(mContext, 4);
        SpacingDecoration mSpacingDecoration = new SpacingDecoration(spacing,spacingTopbottom, true);
        rcv_album.addItemDecoration(mSpacingDecoration);
        mAdapter = new AnchorAlbumAdapter(mContext, mAlbumShowList);
        rcv_album.setAdapter(mAdapter);

        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /*
     * 为文字类相册项随机设置背景
     */
    private void setTextBg() {
        // mAlbumList must already be set. It is only called from setData, after the null check.
        for (int i = 0; i < mAlbumList.length; i++) {
            Log.i("DevTag", "AnchorAlbumAdapter i:" + i + ",isCanWatch:" + mAlbumList[i].isCanWatch);
            if (mAlbumList[i].type == LSAnchorAlbumType.word) {
                // nextInt(3) yields 0, 1 or 2, so each text entry gets one of three backgrounds. A
                // new draw happens on every setData call, so an entry's background can change
                // between calls.
                Random r = new Random();
                int num = r.nextInt(3);
                Log.i("DevTag", "AnchorAlbumAdapter 文字背景:" + num);
                if (num == 0) {
                    mAlbumList[i].fileDescBgResId = R.drawable.bg_anchor_profile_ablum_text1;
                } else if (num == 1) {
                    mAlbumList[i].fileDescBgResId = R.drawable.bg_anchor_profile_ablum_text2;
                } else if (num == 2) {
                    mAlbumList[i].fileDescBgResId = R.drawable.bg_anchor_profile_ablum_text3;
                } else if (num == 3) {
                    mAlbumList[i].fileDescBgResId = R.drawable.bg_anchor_profile_ablum_text4;
                }
                Log.i("DevTag","背景ID:" + mAlbumList[i].fileDescBgResId);
            }
        }
    }


    /*
     * 设置数据
     */
    public void setData(AnchorAlbumItem[] albumList) {
        if (albumList != null) {
            // The array is kept by reference, and setTextBg writes the background ids into its
            // items.
            mAlbumList = albumList;

            setTextBg();

            // The listener is replaced on every call and reads mAlbumList when clicked, so it
            // always works on the latest array.
            mAdapter.setOnItemEventListener(new AnchorAlbumAdapter.onItemEventListener() {

                @Override
                public void onEndItemClicked() {
                    // Appends entries from index six onward. For example, with 10 entries, indices
                    // 6 to 9 are added, the shown list grows to 10 and the end state is cleared.
                    for (int i = DEFAULT_SHOW; i < mAlbumList.length; i++){
                        mAlbumShowList.add(mAlbumList[i]);
                        mAdapter.setEndState(false, 0);
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onItemClicked(AnchorAlbumItem item, int position) {
                    //跳转至相册详情页
                    mAlbumShowDetailList.clear();
                    // The copy keeps the original order, so shown position n matches album index n
                    // and the bounds written below land on the right items.
                    mAlbumShowDetailList.addAll(Arrays.asList(mAlbumList));
                    // Only the shown positions get coordinates. Entries beyond them keep whatever
                    // position and size values they already held.
                    for (int index = 0; index < mAlbumShowList.size(); index++){
                        int[] location = new int[2];
                        rcv_album.findViewHolderForAdapterPosition(index).itemView.getLocationOnScreen(location);//获取当前视图在屏幕中的位置
                        mAlbumShowDetailList.get(index).localX = location[0];
                        mAlbumShowDetailList.get(index).localY = location[1];
                        mAlbumShowDetailList.get(index).width = rcv_album.findViewHolderForAdapterPosition(index).itemView.getWidth();
                        mAlbumShowDetailList.get(index).height = rcv_album.findViewHolderForAdapterPosition(index).itemView.getHeight();
                    }
                    AnchorProfileAlbumDetailActivity.start(mContext, mAlbumShowDetailList, position);
                }
            });

            mAlbumShowList.clear();
            // For example, 4 entries are all shown with the end state off. With 9 entries, the
            // first 6 are shown and the end state is on with a count of 3 remaining.
            if (mAlbumList.length <= DEFAULT_SHOW) {
                mAlbumShowList.addAll(Arrays.asList(mAlbumList));
                mAdapter.setEndState(false, 0);
            } else {
                for (int i = 0; i < DEFAULT_SHOW; i++){
                    mAlbumShowList.add(mAlbumList[i]);
                }
                mAdapter.setEndState(true, mAlbumList.length - DEFAULT_SHOW);
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
