/*
 * Binds a list of ride items to rows, each showing a photo, name, unread dot, validity period and
 * a ride button. Rows are recycled through a holder kept in the view's tag. Because of that,
 * getView resets every visual property on each bind, so no state carries over from a row's
 * previous item. Taps on the ride button are passed to an optional listener together with that
 * row's item.
 */
package com.quatelin.livemodule.liveshow.personal.mypackage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.RideItem;
import com.quatelin.livemodule.utils.PicassoLoadUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for the rides in my package.
 */
public class PackageRidersAdapter extends BaseAdapter {
    private Context context;
    private List<RideItem> rides;
    /**
     * May be null, or set after rows are bound, because it is read only when a button is clicked.
     */
    private OnRideButtonClickListener listener;

    public interface OnRideButtonClickListener {
        void onRideClick(RideItem riderItem);
    }

    public PackageRidersAdapter(Context context, List<RideItem> rides) {
        this.context = context;
        this.rides = rides;
    }

    public void setOnRideButtonClickListener(OnRideButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return rides.size();
    }

    @Override
    public Object getItem(int i) {
        return rides.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so no row can be told apart by its id.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_package_rider, viewGroup, false);
            holder = new ViewHolder(convertView);
        } else {
            // Safe because the ViewHolder constructor always stores itself as the tag of the view
            // it was built from.
            holder = (ViewHolder) convertView.getTag();
        }

        final RideItem ride = rides.get(i);
        holder.name.setText(ride.name);
        // Both branches set the visibility, so a recycled row never keeps the dot state of its
        // previous item.
        if(ride.isRead){
            holder.unreadDot.setVisibility(View.GONE);
        }else{
            holder.unreadDot.setVisibility(View.VISIBLE);
        }

        // The "riding" and "ride" styles each set background, text colour and label together, so a
        // reused button gets a consistent state.
        if (ride.isUsing) {
            holder.rideButton.setBackgroundResource(R.drawable.rectangle_radius6_ripple_solid_sky_blue);
            holder.rideButton.setTextColor(context.getResources().getColor(R.color.white));
            holder.rideButton.setText(context.getResources().getString(R.string.my_package_rider_riding));
        } else {
            holder.rideButton.setBackgroundResource(R.drawable.rectangle_radius6_ripple_solid_white_stroke_sky_blue);
            holder.rideButton.setTextColor(context.getResources().getColor(R.color.text_color_dark));
            holder.rideButton.setText(context.getResources().getString(R.string.my_package_rider_ride));
        }
        // A new listener is attached on each bind and captures this row's ride. Rebinding a
        // recycled row therefore replaces the old item's handler.
        holder.rideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRideClick(ride);
                }
            }
        });

        // Dates are stored in seconds and multiplied by 1000L to get milliseconds, e.g. 1,000
        // becomes 1,000,000, with long arithmetic so large values don't overflow int. The English
        // locale keeps month names in English whatever the device language, while the time zone is
        // the device default.
        holder.expireText.setText(
                String.format(
                        context.getResources().getString(R.string.my_package_voucher_valid_time_2line),
                        new SimpleDateFormat("MMM dd HH:mm", Locale.ENGLISH).format(new Date(ride.startValidDate * 1000L)),
                        new SimpleDateFormat("MMM dd HH:mm", Locale.ENGLISH).format(new Date(ride.expDate * 1000L))
                ));

        // Sets the default image first, so a recycled row never shows the previous item's photo
        // while this URL loads or when there is no URL.
        holder.photo.setImageResource(R.drawable.ic_package_rider_default);
        if (!TextUtils.isEmpty(ride.photoUrl)) {
            PicassoLoadUtil.loadUrl(holder.photo, ride.photoUrl, R.drawable.ic_package_rider_default);
        }

        return convertView;
    }

    private class ViewHolder {
        public ImageView photo;
        public TextView name;
        public Button rideButton;
        public TextView expireText;
        public ImageView unreadDot;

        public ViewHolder() {
        }

        public ViewHolder(View convertView) {
            photo = (ImageView) convertView.findViewById(R.id.ivRidePhoto);
            name = (TextView) convertView.findViewById(R.id.tvRideName);
            rideButton = (Button) convertView.findViewById(R.id.btnRide);
            expireText = (TextView) convertView.findViewById(R.id.tvRiderExpire);
            unreadDot = (ImageView) convertView.findViewById(R.id.ivUnread);
            convertView.setTag(this);
        }
    }
}
