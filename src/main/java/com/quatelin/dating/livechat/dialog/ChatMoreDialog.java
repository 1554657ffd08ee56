/*
 * Popup menu with four rows (attachment, end chat, contacts and online ladies), shown below an
 * anchor view. Every tap closes the popup and then calls the matching OnMenuClickListener method,
 * chosen by the id of the tapped view. The constructor works out the popup's widths and heights
 * once. updateEndChatItem then switches between them as it shows or hides the end-chat row. Badges
 * on the attachment and contacts rows show counts.
 */
package com.quatelin.dating.livechat.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;

public class ChatMoreDialog {
    private Context context;

    private ChatMoreItemView attachmentItem;
    private ChatMoreItemView endChatItem;
    private ChatMoreItemView contactsItem;
    private ChatMoreItemView onlineLadiesItem;

    private PopupWindow popupWindow;
    /**
     * Pixel widths from 165 dp and 200 dp; the wider one is used only when the end-chat row shows
     * and isFemale is true.
     */
    private int collapsedWidth, expandedWidth;
    private int height, heightWithoutEndChat;

    private OnMenuClickListener menuListener;

    public ChatMoreDialog(Context context) {
        this.context = context;
        collapsedWidth = DisplayUtil.dip2px(context, 165) ;
        expandedWidth = DisplayUtil.dip2px(context, 200) ;

        // Each height is two padding dimensions plus one row dimension per visible row. If the
        // paddings came to 35 px and a row to 40 px, that gives 35 + 4 × 40 = 195 px with the
        // end-chat row and 35 + 3 × 40 = 155 px without it.
        int paddingSize = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_20dp) +
                context.getResources().getDimensionPixelSize(R.dimen.dimen_size_15dp);
        height = paddingSize + context.getResources().getDimensionPixelSize(R.dimen.dimen_size_40dp) * 4;
        heightWithoutEndChat = paddingSize + context.getResources().getDimensionPixelSize(R.dimen.dimen_size_40dp) * 3;

        // Focusable, so the popup takes input focus; it starts at the collapsed width and the
        // four-row height until updateEndChatItem runs.
        popupWindow = new PopupWindow(createContentView(), collapsedWidth, height, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * menuClickListener is a field initialiser, which Java runs before the constructor body, so it
     * is already set when these rows receive it. The end-chat row gets no text here;
     * updateEndChatItem supplies it.
     */
    private View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_chat_more, null);
        attachmentItem = contentView.findViewById(R.id.dialog_chat_more_item_attachment);
        endChatItem = contentView.findViewById(R.id.dialog_chat_more_item_end_chat);
        contactsItem = contentView.findViewById(R.id.dialog_chat_more_item_contacts);
        onlineLadiesItem = contentView.findViewById(R.id.dialog_chat_more_item_online_ladies);

        attachmentItem.setIcon(R.drawable.ic_chat_more_attachment);
        endChatItem.setIcon(R.drawable.ic_chat_more_close);
        contactsItem.setIcon(R.drawable.ic_chat_more_contacts);
        onlineLadiesItem.setIcon(R.drawable.ic_chat_more_online);

        attachmentItem.setContent(context.getString(R.string.attachment));
        contactsItem.setContent(context.getString(R.string.contacts));
        onlineLadiesItem.setContent(context.getString(R.string.online_ladies));

        attachmentItem.setOnClickListener(menuClickListener);
        endChatItem.setOnClickListener(menuClickListener);
        contactsItem.setOnClickListener(menuClickListener);
        onlineLadiesItem.setOnClickListener(menuClickListener);

        return contentView;
    }

    private void setPopupSize(int width, int height) {
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
    }

    /**
     * A null or empty title hides the end-chat row and shrinks the popup to three rows; otherwise
     * the row shows the title at full height. A size set while the popup is showing applies the
     * next time it is shown.
     */
    public void updateEndChatItem(boolean isFemale, String title) {
        if (TextUtils.isEmpty(title)) {
            endChatItem.setVisibility(View.GONE);
            setPopupSize(collapsedWidth, heightWithoutEndChat);
        } else {
            endChatItem.setVisibility(View.VISIBLE);
            endChatItem.setContent(title);

            if (isFemale) {
                setPopupSize(expandedWidth, height);
            } else {
                setPopupSize(collapsedWidth, height);
            }
        }
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        menuListener = listener;
    }

    public void showAt(View anchor) {
        // Shifted up by 10 dp so the menu overlaps the bottom edge of the anchor.
        popupWindow.showAsDropDown(anchor, 0, -DisplayUtil.dip2px(context, 10));
    }

    /**
     * A positive count shows as text on the badge; zero or a negative value hides the badge.
     */
    public void setAttachmentBadge(int res) {
        if (res > 0) {
            attachmentItem.showBadge(res + "");
        } else {
            attachmentItem.hideBadge();
        }
    }

    /**
     * Same rule as the attachment badge.
     */
    public void setContactsBadge(int res) {
        if (res > 0) {
            contactsItem.showBadge(res + "");
        } else {
            contactsItem.hideBadge();
        }
    }

    public interface OnMenuClickListener {
        void onAttachmentClick();

        void onCloseClick();

        void onContactsClick();

        void onOnlineLadiesClick();
    }

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissed first, so the popup closes even when no listener is set or the id matches
            // no row.
            popupWindow.dismiss();

            int id = v.getId();
            if (id == R.id.dialog_chat_more_item_attachment) {
                if (menuListener != null) {
                    menuListener.onAttachmentClick();
                }
            } else if (id == R.id.dialog_chat_more_item_end_chat) {
                if (menuListener != null) {
                    menuListener.onCloseClick();
                }
            } else if (id == R.id.dialog_chat_more_item_contacts) {
                if (menuListener != null) {
                    menuListener.onContactsClick();
                }
            } else if (id == R.id.dialog_chat_more_item_online_ladies) {
                if (menuListener != null) {
                    menuListener.onOnlineLadiesClick();
                }
            }
        }
    };
}
