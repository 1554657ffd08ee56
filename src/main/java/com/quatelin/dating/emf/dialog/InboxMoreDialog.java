/*
 * A bubble-shaped popup menu for an inbox item offering reply, delete and forward, with subclasses
 * supplying the three actions. The constructor inflates the menu and points every row at this one
 * click handler. It then wraps the content in a white BubbleLayout placed at the bottom on a
 * transparent background. A tap dismisses the popup and then calls the abstract action matching
 * the view id; setForwardVisible can remove the forward row.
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

public abstract class InboxMoreDialog extends BubbleDialog implements View.OnClickListener {
    private TextView replyView;
    private TextView deleteView;
    private TextView forwardView;

    public InboxMoreDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_emf_inbox_more, null);
        replyView = contentView.findViewById(R.id.tv_reply);
        deleteView = contentView.findViewById(R.id.tv_delete);
        forwardView = contentView.findViewById(R.id.tv_forward);

        replyView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        forwardView.setOnClickListener(this);

        //bubblelayout
        BubbleLayout bubbleLayout = new BubbleLayout(context);
        // The look length, look width and corner radius are converted from dp, but the bubble
        // padding of 6 is passed as a raw value.
        bubbleLayout.setLookLength(Util.dpToPx(context, 8));
        bubbleLayout.setLookWidth(Util.dpToPx(context, 16));
        bubbleLayout.setBubblePadding(6);
        bubbleLayout.setBubbleRadius(Util.dpToPx(context, 6));
        bubbleLayout.setBubbleColor(ContextCompat.getColor(context, R.color.white));
        setTransParentBackground();
        setPosition(Position.BOTTOM);
        setBubbleLayout(bubbleLayout);
        setBubbleContentView(contentView);
    }

    public void setForwardVisible(boolean visible){
        // GONE rather than INVISIBLE, so a hidden forward row takes no space and the bubble
        // shrinks to two entries.
        forwardView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismissal happens for any tapped view, before the id is checked, so the subclass action
        // runs with the popup already closing.
        dismiss();
        if(id == R.id.tv_reply){
            onReply();
        } else if(id == R.id.tv_delete){
            onDelete();
        } else if(id == R.id.tv_forward){
            onForward();
        }
    }

    public abstract void onReply();
    public abstract void onDelete();
    public abstract void onForward();
}
