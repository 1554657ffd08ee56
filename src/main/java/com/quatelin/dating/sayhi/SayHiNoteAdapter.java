/*
 * Binds a list of selectable note templates to rows. Each item wraps a template with an isSelect
 * flag; the holder shows the template's msg and marks the row when the flag is set. A tap is
 * reported through the inherited item click listener with the row's current position. The adapter
 * never changes isSelect itself, so the click handler must update the flags and refresh the list
 * for the mark to move.
 */
package com.quatelin.dating.sayhi;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.dating.bean.BaseSelectBean;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.item.SayHiMsgTempateItem;

/**
 * Say Hi 留言模板 list; the selected note is marked.
 */
public class SayHiNoteAdapter extends BaseRecyclerViewAdapter<BaseSelectBean<SayHiMsgTempateItem>, SayHiNoteAdapter.NoteViewHolder> {

    public SayHiNoteAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_say_hi_note;
    }

    @Override
    public void convertViewHolder(NoteViewHolder holder, BaseSelectBean<SayHiMsgTempateItem> itemBean, int position) {
        holder.setData(itemBean, position);
    }

    @Override
    public NoteViewHolder getViewHolder(View itemView, int viewType) {
        return new NoteViewHolder(itemView);
    }

    @Override
    public void initViewHolder(final NoteViewHolder holder) {
        // The listener is attached once per holder and reads the position at click time through
        // getPosition, so a recycled holder reports the row it shows now, not the one it was
        // created for.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    static class NoteViewHolder extends BaseViewHolder<BaseSelectBean<SayHiMsgTempateItem>> {

        private TextView noteText;
        private View selectedView;

        public NoteViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(BaseSelectBean<SayHiMsgTempateItem> data, int position) {
            // Uses the views that bindItemView assigns. setSelected on the text lets its
            // selected-state styling follow the same flag as the check mark.
            noteText.setText(data.data.msg);
            noteText.setSelected(data.isSelect);
            selectedView.setVisibility(data.isSelect ? View.VISIBLE : View.GONE);
        }

        @Override
        public void bindItemView(View convertView) {
            noteText = (TextView) findView(R.id.tv_note);
            selectedView = findView(R.id.iv_note_selected);
        }
    }
}
