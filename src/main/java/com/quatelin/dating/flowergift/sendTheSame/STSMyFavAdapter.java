/*
 * Binds SelectableFavorite rows into the same lady-selection item layout used for contacts,
 * showing photo, first name, age and a check icon only on selected rows. Row clicks go to the
 * adapter's item click listener with the holder's current position, and the owner of the adapter
 * changes the selected flags.
 */
package com.quatelin.dating.flowergift.sendTheSame;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.baselibs.util.BaseViewHolder;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;

public class STSMyFavAdapter extends BaseRecyclerViewAdapter<SelectableFavorite, STSMyFavAdapter.FavViewHolder> {

    public STSMyFavAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.adapter_sts_select_ladys_list_item;
    }

    @Override
    public FavViewHolder getViewHolder(View view, int viewType) {
        return new FavViewHolder(view);
    }

    @Override
    public void initViewHolder(final FavViewHolder holder) {
        // The listener is set once per holder, and the position is resolved when the click
        // happens, so recycled holders report the row they currently show.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    @Override
    public void convertViewHolder(FavViewHolder holder, SelectableFavorite data, int position) {
        holder.setData(data, position);
    }

    static class FavViewHolder extends BaseViewHolder<SelectableFavorite> {
        private SimpleDraweeView avatar;
        private TextView nameView;
        private TextView ageView;
        private ImageView selectedIcon;

        public FavViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View view) {
            avatar = (SimpleDraweeView) findView(R.id.ivLadyPhoto);
            nameView = (TextView) findView(R.id.txt_name);
            ageView = (TextView) findView(R.id.txt_yrs);
            selectedIcon = (ImageView) findView(R.id.img_selected);
        }

        @Override
        public void setData(SelectableFavorite favorite, int position) {
            // The fields come from the wrapped favorite; the photo is requested at a quarter of
            // the screen width, for example 270 pixels on a 1080-pixel-wide screen.
            FrescoLoadUtil.loadUrl(context, avatar, favorite.favorite.photoURL, DisplayUtil.getScreenWidth(context) / 4, R.drawable.ic_ladylist_woman_default, 0.0F);
            nameView.setText(favorite.favorite.firstname);
            ageView.setText(favorite.favorite.age + " Yrs");

            // Both branches are needed because holders are recycled; otherwise a reused row could
            // keep the previous row's check icon.
            if (favorite.selected) {
                selectedIcon.setVisibility(View.VISIBLE);
            } else {
                selectedIcon.setVisibility(View.GONE);
            }
        }
    }
}
