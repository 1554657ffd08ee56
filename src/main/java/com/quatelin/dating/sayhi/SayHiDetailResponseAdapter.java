/*
 * Shows say-hi responses in a RecyclerView, with all row layout and binding done by one shared
 * SayHiResponseItemHelper. Each new holder gets an empty SayHiResponseViewHolder from
 * bindItemView. initViewHolder then attaches the helper, which fills in the row's views, and wires
 * clicks on the row's click area to the item click listener.
 */
package com.quatelin.dating.sayhi;

import android.content.Context;
import android.view.View;

import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.item.SayHiResponseItem;

public class SayHiDetailResponseAdapter extends BaseRecyclerViewAdapter<SayHiResponseItem, SayHiDetailResponseAdapter.ResponseItemHolder> {

    /**
     * Shared by every holder; it also supplies the single layout id, so all rows use the same
     * layout.
     */
    private SayHiResponseItemHelper responseBinder;

    public SayHiDetailResponseAdapter(Context context) {
        super(context);
        responseBinder = new SayHiResponseItemHelper(mContext);
    }

    @Override
    public void convertViewHolder(ResponseItemHolder holder, SayHiResponseItem bean, int position) {
        holder.setData(bean, position);
    }

    @Override
    public ResponseItemHolder getViewHolder(View v, int newType) {
        return new ResponseItemHolder(v);
    }

    @Override
    public void initViewHolder(ResponseItemHolder viewHolder) {
        viewHolder.attachBinder(responseBinder);
        viewHolder.views.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is looked up when the click happens, rather than captured when
                    // the listener is set.
                    mOnItemClickListener.onItemClick(v, getPosition(viewHolder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return responseBinder.getLayoutId();
    }

    static class ResponseItemHolder extends BaseViewHolder<SayHiResponseItem> {

        private com.quatelin.dating.sayhi.SayHiResponseViewHolder views;
        private SayHiResponseItemHelper binder;

        public ResponseItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(SayHiResponseItem bean, int position) {
            binder.bindItem(views, bean);
        }

        @Override
        public void bindItemView(View itemView) {
            views = new com.quatelin.dating.sayhi.SayHiResponseViewHolder();
        }

        /**
         * Expects bindItemView to have created views already, because findViews fills in that
         * object and setData later binds through both.
         */
        public void attachBinder(SayHiResponseItemHelper binder) {
            this.binder = binder;
            binder.findViews(itemView, views);
        }
    }
}
