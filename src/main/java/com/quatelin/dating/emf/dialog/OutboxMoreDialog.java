/*
 * A bubble popup menu for an outbox item with reply, delete, view and forward rows, each action
 * left to a subclass. The constructor inflates the menu and points all four rows at this click
 * handler. It then wraps the content in a white BubbleLayout shown at the bottom on a transparent
 * background. Each tap dismisses the popup and then dispatches by view id to the matching abstract
 * method; setViewVisible can remove the view row.
 */
package com.quatelin.dating.emf.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.view.bubble.BubbleDialog;
import com.quatelin.baselibs.view.bubble.BubbleLayout;
import com.quatelin.baselibs.view.bubble.Util;
import com.quatelin.dating.R;

public abstract class OutboxMoreDialog extends BubbleDialog implements View.OnClickListener  {
    private TextView replyView;
    private TextView deleteView;
    private TextView viewView;
    private TextView forwardView;

    public OutboxMoreDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_emf_outbox_more, null);
        replyView = contentView.findViewById(R.id.tv_reply);
        deleteView = contentView.findViewById(R.id.tv_delete);
        viewView = contentView.findViewById(R.id.tv_view);
        forwardView = contentView.findViewById(R.id.tv_forward);

        replyView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        viewView.setOnClickListener(this);
        forwardView.setOnClickListener(this);

        //bubblelayout
        BubbleLayout bubbleLayout = new BubbleLayout(context);
        bubbleLayout.setLookLength(Util.dpToPx(context, 8));
        bubbleLayout.setLookWidth(Util.dpToPx(context, 16));
        // Padding 6 is passed without dp conversion, unlike the look sizes and the radius around
        // it.
        bubbleLayout.setBubblePadding(6);
        bubbleLayout.setBubbleRadius(Util.dpToPx(context, 6));
        bubbleLayout.setBubbleColor(ContextCompat.getColor(context, R.color.white));
        setTransParentBackground();
        setPosition(Position.BOTTOM);
        setBubbleLayout(bubbleLayout);
        setBubbleContentView(contentView);
    }

    /**
     * GONE collapses the row, so the bubble shrinks to the remaining three entries.
     */
    public void setViewVisible(boolean visible){
        viewView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismissal comes first for every tap, including one whose id matches no branch.
        dismiss();
        if(id == R.id.tv_reply){
            onReply();
        } else if(id == R.id.tv_delete){
            onDelete();
        } else if(id == R.id.tv_view){
            onView();
        } else if(id == R.id.tv_forward){
            onForward();
        }
    }

    public abstract void onReply();
    public abstract void onDelete();
    public abstract void onView();
    public abstract void onForward();
}
