/*
 * Tests BaseRecyclerViewAdapter through a minimal subclass. Holder writes its string into the row
 * view, and TitleAdapter treats items that start with "#" as full-width titles. The test sets data
 * and checks the count and out-of-range lookups. It then attaches the adapter to a two-column grid
 * to read span sizes, and finally creates and binds a holder by hand.
 */
package com.quatelin.livemodule.liveshow.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseRecyclerViewAdapterTest {

    /**
     * Casts itemView to TextView, which holds because the adapter's layout is a single TextView.
     */
    static class Holder extends BaseViewHolder<String> {
        Holder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View itemView) {
        }

        @Override
        public void setData(String data, int position) {
            ((TextView) itemView).setText(data);
        }
    }

    static class TitleAdapter extends BaseRecyclerViewAdapter<String, Holder> {
        TitleAdapter() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public int getLayoutId(int viewType) {
            // Android's built-in simple_list_item_1, whose root view is a TextView.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public Holder getViewHolder(View itemView, int viewType) {
            return new Holder(itemView);
        }

        @Override
        public void initViewHolder(Holder holder) {
        }

        @Override
        public void convertViewHolder(Holder holder, String data, int position) {
            // Binding goes through Holder.setData, so the text shown is the item at that position.
            holder.setData(data, position);
        }

        @Override
        protected boolean isGridItemFullSpan(int position) {
            // Example with the data below: position 0, "#Roses", is a title, while "Red" and
            // "White" are not.
            return getItemBean(position).startsWith("#");
        }
    }

    @Test
    public void bindsItemsByPositionAndSpansTitlesAcrossTheGrid() {
        TitleAdapter adapter = new TitleAdapter();
        adapter.setData(Arrays.asList("#Roses", "Red", "White"));
        assertEquals(3, adapter.getItemCount());
        // Position 3 is one past the end and -1 is before the start; both give null instead of an
        // item.
        assertNull(adapter.getItemBean(3));
        assertNull(adapter.getItemBean(-1));

        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        GridLayoutManager grid = new GridLayoutManager(RuntimeEnvironment.getApplication(), 2);
        recyclerView.setLayoutManager(grid);
        recyclerView.setAdapter(adapter);
        // With 2 columns, the title at 0 fills both columns (span 2) and "Red" at 1 fills one;
        // this only holds if setAdapter put the adapter's span rule into the grid's lookup.
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));

        // The holder is made and bound directly with a plain parent, so no layout pass is needed;
        // position 2 is "White".
        Holder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 2);
        assertEquals("White", ((TextView) holder.itemView).getText().toString());

        // Null data is accepted and counts as an empty list.
        adapter.setData(null);
        assertEquals(0, adapter.getItemCount());
    }
}
