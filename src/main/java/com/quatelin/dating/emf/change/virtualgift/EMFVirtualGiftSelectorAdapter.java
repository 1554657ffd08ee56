/*
 * Binds gift tiles for the selector strip in a RecyclerView. Each tile's image comes from the
 * gift's local file when that file exists, and otherwise from its URL; both are looked up by vgid.
 * The tile's look depends on two flags: in selected mode tile 0 shows the selected mark, else the
 * last tile shows the more label when showMoreTile is set, and other tiles show neither. Clicks
 * resolve the tile position at click time and report either a more click or the tile's index and
 * gift.
 */
package com.quatelin.dating.emf.change.virtualgift;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.manager.VirtualGiftManager;
import com.quatelin.request.item.Gift;

import java.io.File;

public class EMFVirtualGiftSelectorAdapter extends BaseRecyclerViewAdapter<Gift, EMFVirtualGiftSelectorAdapter.ViewHolderPhoto> {

    private Context context;
    private boolean showMoreTile; //是否显示更多
    private boolean selectedMode; //是否选择模式
    /**
     * Tile width in pixels, equal to one sixth of the screen width less 16dp.
     */
    private int itemWidth;
    private float itemMargin;

    public class ViewHolderPhoto extends BaseViewHolder<Gift> {

        public SimpleDraweeView photoView;
        public View selectedMark;
        public TextView moreText;

        public ViewHolderPhoto(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View itemView) {
            photoView = (SimpleDraweeView) findView(R.id.iv_photo);
            selectedMark = findView(R.id.v_selected);
            moreText = (TextView) findView(R.id.iv_more);
        }

        @Override
        public void setData(Gift bean, int position) {
            String photoUrl = VirtualGiftManager.getInstance().getGiftImageUrl(bean.vgid);
            String localPath = VirtualGiftManager.getInstance().getGiftImageLocalPath(bean.vgid);

            Log.i("Rowan","AddPhotoSelectorAdapter setData position:" + position + ",photoUrl:" + photoUrl);

            File taskImgFile = null;
            // An empty local path leaves taskImgFile null, which sends loading to the URL branch.
            if(!TextUtils.isEmpty(localPath)){
                taskImgFile = new File(localPath);
            }

            // The path must name an existing regular file, and a directory or missing file falls
            // back to the URL. Both loads use itemWidth, a 1dp border in color_DCDCDC and
            // itemMargin for the four trailing values, while the URL load also passes color_EEEEEE
            // twice.
            if(taskImgFile != null && taskImgFile.exists() && taskImgFile.isFile()){
                //load task image
                FrescoLoadUtil.loadFile(photoView, localPath,
                        itemWidth, itemWidth, false, context.getResources().getDimension(R.dimen.dimen_size_1dp), context.getResources().getColor(R.color.color_DCDCDC),
                        itemMargin, itemMargin, itemMargin, itemMargin);
            }else {
                //no local file, load from url
                FrescoLoadUtil.loadUrl(context, photoView, photoUrl, null,
                        itemWidth,  R.color.color_EEEEEE, R.color.color_EEEEEE, false, context.getResources().getDimension(R.dimen.dimen_size_1dp),context.getResources().getColor(R.color.color_DCDCDC), itemMargin, itemMargin, itemMargin, itemMargin);
            }
        }

        public void showNormal(){
            selectedMark.setVisibility(View.GONE);
            moreText.setVisibility(View.GONE);
        }

        public void showMoreLabel(){
            selectedMark.setVisibility(View.GONE);
            moreText.setVisibility(View.VISIBLE);
            TextViewUtil.formatUnderLineText(moreText);
        }

        public void showSelected(){
            selectedMark.setVisibility(View.VISIBLE);
            moreText.setVisibility(View.GONE);
        }
    }

    private boolean isMoreItem(int position){
        // Depends on the current item count, so adding or removing tiles moves the more tile.
        return position == getItemCount() - 1 && showMoreTile;
    }

    @Override
    public void convertViewHolder(ViewHolderPhoto viewHolder, Gift model, int position) {
        viewHolder.setData(model, position);

        // The selected mark takes precedence, so a lone tile 0 in selected mode never shows the
        // more label.
        if(selectedMode && position == 0){
            //selected mode
            viewHolder.showSelected();
        }else{
            if(isMoreItem(position)){
                //show more tile
                viewHolder.showMoreLabel();
            }else{
                //hide more tile
                viewHolder.showNormal();
            }
        }
    }

    @Override
    public ViewHolderPhoto getViewHolder(View itemView, int viewType) {
        return new ViewHolderPhoto(itemView);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_emf_virtual_gift_selector;
    }

    @Override
    public void initViewHolder(final ViewHolderPhoto holder) {
        /*** init view and layout params ***/
        holder.itemView.getLayoutParams().width = itemWidth;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when clicked, so taps stay correct after inserts and
                // removals without rebinding.
                int position = getPosition(holder);
                Gift item = getItemBean(position);
                if(listener != null){
                    if(isMoreItem(position)){
                        listener.onMoreClicked();
                    }else{
                        listener.onItemClicked(position, item);
                    }
                }
            }
        });
    }

    public EMFVirtualGiftSelectorAdapter(Context c, OnGiftEventListener listener) {
        super(c);
        this.context = c;
        int screenWidth = DisplayUtil.getScreenWidth(this.context);
        int paddingWidth = DisplayUtil.dip2px(this.context, 16);
        // Example: a 1080px screen with 16dp at 3x density (48px) gives (1080-48)/6 = 172px, and
        // integer division drops any remainder.
        itemWidth = (screenWidth - paddingWidth)/6;
        itemMargin = DisplayUtil.dip2px(this.context, 0);
        this.listener = listener;
    }

    private OnGiftEventListener listener;

    public interface OnGiftEventListener{
        void onMoreClicked();
        void onItemClicked(int position,Gift bean);
    }

    /**
     * Only read while binding, so a change shows up only when the affected tiles are rebound.
     */
    public void setShowMoreTile(boolean show){
        this.showMoreTile = show;
    }

    /**
     * Only read when tile 0 is bound, so a change shows up only after that tile rebinds.
     */
    public void setSelectedMode(boolean isSelected){
        this.selectedMode = isSelected;
    }

}
