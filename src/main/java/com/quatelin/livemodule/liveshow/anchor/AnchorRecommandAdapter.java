/*
 * Binds the recommended-anchor list into fixed-width cards in a RecyclerView, each showing
 * nickname, online dot, cover image, follow state and an optional say-hi button. Every bind reads
 * the current login state from LoginManager to decide whether say-hi is shown, and wires click
 * handlers that open the anchor's profile, follow the anchor or open the say-hi editor. Following
 * changes the bound PageRecommendItem in place, so the list passed in reflects the new state when
 * rows are rebound.
 */
package com.quatelin.livemodule.liveshow.anchor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.AnchorOnlineStatus;
import com.quatelin.livemodule.httprequest.item.LiveRoomListItem;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.PageRecommendItem;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.authorization.LoginNewActivity;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.sayhi.SayHiEditActivity;
import com.quatelin.livemodule.utils.ButtonUtils;

import java.util.List;

public class AnchorRecommandAdapter extends RecyclerView.Adapter<AnchorRecommandAdapter.RecommandViewHolder> {
    protected Context context;
    protected List<PageRecommendItem> recommendList;
    /**
     * Width in pixels forced onto every row's root layout in onBindViewHolder.
     */
    private int itemWidth;

    public AnchorRecommandAdapter(Context context, List<PageRecommendItem> recommendList, int itemWidth){
        this.context = context;
        this.recommendList = recommendList;
        this.itemWidth = itemWidth;
    }


    @Override
    public RecommandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_anchor_profile_recommand, parent, false);
        return new RecommandViewHolder(v);
    }

    @Override
    public void onViewRecycled(AnchorRecommandAdapter.RecommandViewHolder holder) {
        super.onViewRecycled(holder);

        // Detaches the cover image's controller when a row leaves the screen; the check skips rows
        // that never got one, such as a row whose coverImg was empty.
        if(holder.backgroundImage.getController() != null){
            holder.backgroundImage.getController().onDetach();
        }
    }

    @Override
    public void onBindViewHolder(RecommandViewHolder holder, int position) {

        //手动设置根布局宽度
        ((RecyclerView.LayoutParams) holder.rootLayout.getLayoutParams()).width = itemWidth;

        final PageRecommendItem item = recommendList.get(position);
        holder.nameText.setText(item.nickName);

        if(item.onlineStatus == AnchorOnlineStatus.Online){
            holder.onlineIcon.setImageResource(R.drawable.circle_solid_green);
        }else{
            holder.onlineIcon.setImageResource(R.drawable.circle_solid_grey);
        }

        // An empty cover URL sends no image request at all.
        if(!TextUtils.isEmpty(item.coverImg)){
            if(context != null) {
                // The dimension is passed to FrescoLoadUtil as the image size for this URL.
                int size = context.getResources().getDimensionPixelSize(R.dimen.lady_hot_list_bg_max_HW);
                FrescoLoadUtil.loadUrl(holder.backgroundImage, item.coverImg, size);
            }
        }

        if(item.isFollow){
            holder.followIcon.setImageResource(R.drawable.ic_recommand_follow);
        }else{
            holder.followIcon.setImageResource(R.drawable.ic_recommand_unfollow);
        }

        //判断是否显示sayhi
        if(LoginManager.getInstance().getLoginStatus()== LoginManager.LoginStatus.Logined){
            //登录人
            LoginItem loginItem = LoginManager.getInstance().getLoginItem();
            if(loginItem!=null&&loginItem.userPriv!=null){
                //判断SayHi权限
                if(loginItem.userPriv.isSayHiPriv) {
                    holder.sayHiIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.sayHiIcon.setVisibility(View.GONE);
                }
            }
        }else{
            //未登录隐藏sayhi
            holder.sayHiIcon.setVisibility(View.GONE);
        }

        holder.backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the tap when ButtonUtils reports a fast double click for this view id, so
                // rapid repeat taps do not open the profile twice.
                if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                    //跳转查看
                    AnchorProfileActivity.start(context,
                            context.getResources().getString(R.string.live_webview_anchor_profile_title),
                            item.anchorId, false, AnchorProfileActivity.TagType.Album);
                }
            }
        });

        holder.followIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //未登录，跳登录页
                if(LoginManager.getInstance().getLoginStatus()!= LoginManager.LoginStatus.Logined){
                    LoginNewActivity.launch (AnchorRecommandAdapter.this.context);
                }else if(!item.isFollow){

                    // The item and icon switch to followed immediately, before LiveShowManager is
                    // asked to update the follow status.
                    item.isFollow = true;
                    holder.followIcon.setImageResource(R.drawable.ic_recommand_follow);

                    //获取LiveShowManager
                    LiveShowManager liveShowManager = LiveShowManager.getInstance();
                    if(liveShowManager!=null){
                        // A new LiveRoomListItem carrying just the anchor id and isFollow false is
                        // handed to updateFollowStatus together with true.
                        LiveRoomListItem liveRoomListItem = new LiveRoomListItem();
                        liveRoomListItem.userId = item.anchorId;
                        liveRoomListItem.isFollow = false;
                        liveShowManager.updateFollowStatus(liveRoomListItem, true);
                    }
                }
            }
        });

        // Opens the editor with the anchor id and nickname.
        holder.sayHiIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开类似编辑框
                SayHiEditActivity.launch(AnchorRecommandAdapter.this.context, item.anchorId, item.nickName);
            }
        });
    }

    @Override
    public int getItemCount() {
        return recommendList.size();
    }

    protected class RecommandViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rootLayout;//根目录容器，便于设置宽度

        public CardView cardView;//整个view

        public SimpleDraweeView backgroundImage; //背景图
        public TextView nameText; //名称
        public ImageView onlineIcon; //在线
        public ImageView followIcon; //关注icon
        public ImageView sayHiIcon; //sayhi icon

        public RecommandViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.ll_root);
            cardView = itemView.findViewById(R.id.cardViewLeft);
            backgroundImage = itemView.findViewById(R.id.iv_left_roomBg);
            nameText = itemView.findViewById(R.id.tvLeftName);
            onlineIcon = itemView.findViewById(R.id.ivLeftOnline);
            followIcon = itemView.findViewById(R.id.ivLeftFollow);
            sayHiIcon = itemView.findViewById(R.id.ivLeftSayhi);

            // Each holder gets the placeholder background hierarchy once at creation, so binds
            // only need to load URLs.
            FrescoLoadUtil.setHierarchy(itemView.getContext(), backgroundImage, R.drawable.bg_hotlist_item, false);
        }
    }
}
