/*
 * Binds each ValidSiteIdItem to a row that shows an icon, a site name and a description, and
 * reports taps as a site type. The item's siteId is converted to a type through
 * WebSiteConfigManager, which also supplies the name and the description. The listener can be
 * cleared at any time, after which taps do nothing.
 */
package com.quatelin.dating.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.framework.widget.CircleImageView;
import com.quatelin.request.item.ValidSiteIdItem;

import java.util.List;

public class WebSiteAdapter extends RecyclerView.Adapter<WebSiteAdapter.ViewHolderWebSite> {

    private Context context;
    private List<ValidSiteIdItem> items;
    /**
     * The listener is read when a row is clicked rather than when it is bound, so setting or
     * clearing it affects rows that are already on screen.
     */
    private onItemClickedListener onItemClickedListener;
    public WebSiteAdapter(Context context,  List<ValidSiteIdItem> list) {
        this.context=context;
        this.items=list;
    }

    @Override
    @NonNull
    public ViewHolderWebSite onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_login_website_item,parent,false);
        return new ViewHolderWebSite(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderWebSite holder, int position) {

        ValidSiteIdItem item= items.get(position);
        // The numeric siteId is turned into a string before it is parsed into a type.
        WebSiteConfigManager.WebSiteType webSiteType= WebSiteConfigManager.getInstance().ParsingWebSiteLocalId(String.valueOf(item.siteId));
        final WebSiteBean webSiteItem=WebSiteConfigManager.getInstance().getWebsiteByWebType(webSiteType);
        // Only these four types set an icon. Any other type leaves the image view as it already
        // was.
        if (webSiteType == WebSiteConfigManager.WebSiteType.AsiaMe) {
            holder.imageView.setImageResource(R.drawable.img_cl_selection_40dp);
        }else  if (webSiteType == WebSiteConfigManager.WebSiteType.CharmDate) {
            holder.imageView.setImageResource(R.drawable.img_cd_selection_40dp);
        }else  if (webSiteType == WebSiteConfigManager.WebSiteType.LatamDate) {
            holder.imageView.setImageResource(R.drawable.img_ld_selection_40dp);
        }else  if (webSiteType == WebSiteConfigManager.WebSiteType.CharmLive) {
            holder.imageView.setImageResource(R.drawable.img_clive_selection_40dp);
        }

        holder.nameView.setText(webSiteItem.getSiteName());
        holder.descView.setText(webSiteItem.getSiteDesc());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, for example after clearOnItemClickedListener, the tap is
                // ignored.
                if (onItemClickedListener == null){
                    return;
                }
                onItemClickedListener.onSelected(webSiteType);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    public class ViewHolderWebSite extends RecyclerView.ViewHolder{
        public CircleImageView imageView;
        public TextView nameView;
        public TextView descView;

        public ViewHolderWebSite(View itemView) {
            super(itemView);
            // These view ids must exist in the layout inflated in onCreateViewHolder.
            imageView =(CircleImageView) itemView.findViewById(R.id.imageView);
            nameView =(TextView) itemView.findViewById(R.id.textViewName);
            descView =(TextView) itemView.findViewById(R.id.textViewDesc);
        }
    }

    /**
     * Called by the fragment after a successful login so that rows stop reporting taps.
     */
    public void clearOnItemClickedListener() { onItemClickedListener = null; }

    public void setOnItemClickedListener(onItemClickedListener l){
        this.onItemClickedListener=l;
    }

    public interface onItemClickedListener{
        void onSelected(WebSiteConfigManager.WebSiteType webSiteType);
    }
}
