/*
 * RecyclerView adapter that shows each country as its name followed by its phone code in
 * parentheses, using one row type, and reports taps through an optional listener. It keeps the
 * list it is given rather than a copy, so the owner changes that list and calls
 * notifyDataSetChanged to refresh the rows.
 */
package com.quatelin.livemodule.liveshow.call.addPhone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSCountryPhoneCodeItem;

import java.util.List;

public class CountryCodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface onCountryCodeItemEventListener {
        void onClickItem(LSCountryPhoneCodeItem item);
    }

    static class CountryCodeViewHolder extends RecyclerView.ViewHolder {

        private TextView codeView;

        public CountryCodeViewHolder(View view) {
            super(view);
            codeView = view.findViewById(R.id.tv_code);
        }
    }

    /**
     * The same list object as the owner's. getItemCount reads its size directly, so it must not be
     * null.
     */
    private List<LSCountryPhoneCodeItem> countryItems;
    private onCountryCodeItemEventListener itemListener;

    public CountryCodeAdapter(Context context, List<LSCountryPhoneCodeItem> list) {
        countryItems = list;
    }

    public void setItemListener(onCountryCodeItemEventListener listener) {
        itemListener = listener;
    }

    @Override
    public int getItemCount() {
        return countryItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // There is only one view type, so holders from onCreateViewHolder always pass this check.
        if(holder instanceof CountryCodeViewHolder) {
            final CountryCodeViewHolder countryCodeViewHolder = (CountryCodeViewHolder) holder;
            final LSCountryPhoneCodeItem item = countryItems.get(position);
            countryCodeViewHolder.codeView.setText(item.countryName + "(" + item.countryPhoneCode + ")");

            // The listener is set again on each bind and captures the item at this position, so a
            // recycled row reports its current item. With no itemListener set, taps do nothing.
            countryCodeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemListener != null) {
                        itemListener.onClickItem(item);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_code, parent, false);
        return new CountryCodeViewHolder(view);
    }
}
