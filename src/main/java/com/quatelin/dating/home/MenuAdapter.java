/*
 * Binds MenuHelper.MenuItem entries to menu rows. ITEM entries get a row with an icon, a "new"
 * marker and a count badge, and every other type gets a plain title row. The constructor keeps the
 * caller's list by reference. Each setter edits the item at a position in that list and then calls
 * notifyDataSetChanged, so the list view calls getView again and the new view reads the updated
 * fields. Positions passed to the setters must lie within the list, or List.get throws
 * IndexOutOfBoundsException.
 */
package com.quatelin.dating.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.view.BadgeHelper;

import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MenuAdapter extends BaseAdapter {
    
    private Context context;
    private List<MenuHelper.MenuItem> items;
    public MenuAdapter(Context context, List<MenuHelper.MenuItem> items) {
        this.context = context;
        this.items = items;
    }
    
    /**
     * Non-static, so initBadge can reach the adapter's context. A title row fills only descText
     * and descLayout, leaving the other fields null.
     */
    private class ViewHolder {
        ImageView icon;
        LinearLayout descLayout;
        TextView descText;
        ImageView newIcon;
        Badge badge;

        /**
         * Must run after descLayout is assigned, because the badge view binds to that layout. It
         * starts at zero and sits vertically centred at the end.
         */
        public void initBadge() {
            badge = new QBadgeView(context).bindTarget(descLayout);
            badge.setBadgeNumber(0);
            badge.setBadgeGravity(Gravity.CENTER_VERTICAL | Gravity.END);

            BadgeHelper.setBaseStyle(context, badge);
        }
    }

    // 36dp 实心圆
    private Bitmap createCircleBitmap(int color) {
        // The size is 36 times density, truncated. At density 2.75 that is 99 px, and integer
        // division then makes the radius 49, so an odd size leaves the circle one pixel short of
        // the right and bottom edges.
        double density = context.getResources().getDisplayMetrics().density;
        int size = (int) (density * 36.0);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        Canvas canvas = new Canvas(bitmap);
        float radius = size / 2;
        canvas.drawCircle(radius, radius, radius, paint);
        return bitmap;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuHelper.MenuItem getItem(int position) {
        return items.get(position);
    }
    
    /**
     * Only sets the flag; nothing in this adapter clears it, so the marker stays on that row.
     */
    public void markNew(int position){
        items.get(position).isNew = true;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        MenuHelper.MenuItem item = items.get(position);
        ViewHolder holder;
        // A new view and holder are built on every call and convertView is not reused, so each
        // rebind after a setter builds the badge again from the item's fields.
        if (item.type == MenuHelper.ItemType.ITEM) {// 普通menu
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.cell_menu_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.ivMenuIcon);
            holder.descText = (TextView) view.findViewById(R.id.tvMenuDesc);
            holder.descLayout = (LinearLayout) view.findViewById(R.id.ll_des);
            holder.newIcon = (ImageView) view.findViewById(R.id.imgNew);

            holder.initBadge();
            view.setTag(holder);
            // A negative iconResId such as -1 hides the icon, while zero or above goes to
            // setImageResource.
            if (item.iconResId >= 0) {
                holder.icon.setImageResource(item.iconResId);
                holder.icon.setVisibility(View.VISIBLE);
            }else{
                holder.icon.setVisibility(View.GONE);
            }
            // The badge is reset to 0 first. A text badge gets the count as text only when it is
            // above 0, and otherwise the count is set as a number. For example, count 5 with
            // isTextBadge false shows number 5, while count 0 with isTextBadge true keeps the 0
            // from the reset.
            holder.badge.setBadgeNumber(0);
            if (item.isTextBadge) {
                if (item.count > 0) {
                    holder.badge.setBadgeText(String.valueOf(item.count));
                }
            }else{
                holder.badge.setBadgeNumber(item.count);
            }
            // Runs after the count steps, so dot mode replaces whatever text or number they set.
            if (item.isDotMode) {
                holder.badge.setBadgeText("");
            }

            if(item.isNew) {
                holder.newIcon.setVisibility(View.VISIBLE);
            }else{
                holder.newIcon.setVisibility(View.GONE);
            }
        } else {// menu title
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.cell_menu_title, null);
            holder.descText = (TextView) view.findViewById(R.id.tvMenuDesc);
            holder.descLayout = (LinearLayout) view.findViewById(R.id.ll_des);
            view.setTag(holder);
        }
        // Shared by both row types; it is the only binding a title row gets.
        holder.descText.setText(item.desc);
        return view;
    }

    /**
     * Always sets a numeric badge: setBadgeCount(2, 7) is the same as setBadge(2, 7, false).
     */
    public void setBadgeCount(int position, int count){
        setBadge(position, count, false);
    }

    public void setBadge(int position, int count, boolean isTextBadge){
        items.get(position).count = count;
        items.get(position).isTextBadge = isTextBadge;
        notifyDataSetChanged();
    }

    public void setDesc(int position,String desc){
        items.get(position).desc = desc;
        notifyDataSetChanged();
    }

    public void setDotMode(int position, boolean isDotMode) {
        items.get(position).isDotMode = isDotMode;
        notifyDataSetChanged();
    }

}
