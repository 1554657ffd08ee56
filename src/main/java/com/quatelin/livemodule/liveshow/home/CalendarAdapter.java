/*
 * Base adapter for programme rows: every row, whatever its view type, is created as a
 * ViewHolderProgramme from one layout, and the row count comes from dataList. It declares no
 * onBindViewHolder, so a concrete subclass must supply one, using fillProgrammeItem and
 * onProgrammeItemClick as it binds.
 */
package com.quatelin.livemodule.liveshow.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.ProgramInfoItem;
import com.quatelin.livemodule.liveshow.personal.tickets.ViewHolderProgramme;

import java.util.List;

/**
 * List of programmes (shows) by date. Subclasses bind the rows (fillProgrammeItem) and react to a
 * tapped row (onProgrammeItemClick).
 */
public abstract class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected List<ProgramInfoItem> dataList;

    public CalendarAdapter(Context context, List<ProgramInfoItem> list) {
        this.mContext = context;
        // The list is kept by reference; a caller that changes it must notify the adapter.
        this.dataList = list;
    }

    protected abstract void fillProgrammeItem(ViewHolderProgramme holder, ProgramInfoItem item);

    /**
     * A programme row was tapped
     */
    protected void onProgrammeItemClick(ProgramInfoItem item) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_programme, parent, false);
        return new ViewHolderProgramme(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return dataList == null ? 0 : dataList.size();
    }
}
