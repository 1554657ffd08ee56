/*
 * Centered dialog about a say-hi to a named user. It shows a title with that user's name, an HTML
 * message, and two action rows: one calls onSayHi with the stored user id, and the other calls
 * onAddFav. Each action row runs its callback and then dismisses the dialog; the close icon only
 * dismisses. The setters write into views found in bindContentView, so they rely on it having run.
 * setUserId must be called before the say-hi row is tapped, otherwise onSayHi receives null.
 */
package com.quatelin.dating.sayhi.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.R;
import com.quatelin.dating.dialog.BaseCustomDialog;
import com.quatelin.livemodule.utils.ImageSpanJ;

public abstract class SayHiSendErrorDialog extends BaseCustomDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView sayHiView;
    private TextView addFavView;
    private String userId;

    public SayHiSendErrorDialog(Context context) {
        super(context, R.layout.dialog_say_hi_send_error);
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.gravity = Gravity.CENTER;
        // The width is 80% of the screen, with the integer division done first. A 1080 px screen
        // gives 108 * 8 = 864, and a 1085 px screen also gives 864 because the remainder is
        // dropped.
        layoutParams.width = (DisplayUtil.getScreenWidth(context) / 10) * 8;
        setWindowParams(layoutParams);
        setCancelableAndOutside(false);
    }

    @Override
    public void bindContentView(View contentView) {
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        titleView = contentView.findViewById(R.id.tv_title);
        // The parameter shadows the field, so the field is set through this to hold the message
        // TextView, not the root view.
        this.contentView = contentView.findViewById(R.id.tv_content);
        sayHiView = contentView.findViewById(R.id.tv_view_say_hi);
        addFavView = contentView.findViewById(R.id.tv_add_fav);

        sayHiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value passed is whatever setUserId stored last.
                onSayHi(userId);
                dismiss();
            }
        });


        addFavView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddFav();
                dismiss();
            }
        });
    }

    public void showAddFavTip(String userName) {
        // The formatted tip needs a "#" where the icon goes and must contain userName, because
        // both positions are found by indexOf on this string.
        String tip = context.getString(R.string.say_hi_send_add_fav_tip, userName);

        int size = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_15dp);
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_sayhi_un_favor);
        // The bounds are set to a square of 15dp in pixels, so the image span draws the icon at
        // that size inside the text.
        drawable.setBounds(0, 0, size, size);
        ImageSpanJ imageSpanJ = new ImageSpanJ(drawable, 2);

        int index = tip.indexOf("#");
        SpannableString spannableString = new SpannableString(tip);
        // The icon span covers exactly the one "#" character, so the icon is drawn in place of
        // that character.
        spannableString.setSpan(imageSpanJ, index, index + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        // indexOf finds the first occurrence, so if the name text appears earlier in the tip, the
        // bold style lands there.
        int startIndex = tip.indexOf(userName);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + userName.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        addFavView.setText(spannableString);
    }

    public void setContent(String msg) {
        Log.i("info", "msg: " + msg);
        // The message is parsed as HTML, so tags in msg show as styling rather than as literal
        // text.
        contentView.setText(Html.fromHtml(msg));
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTitle(String userName) {
        // The user name fills the argument of the say_hi_send_title format string.
        titleView.setText(context.getString(R.string.say_hi_send_title, userName));
    }

    public void setSayHiText(String text) {
        sayHiView.setText(text);
    }

    public void setAddFavVisible(boolean isVisible) {
        // GONE removes the add-favourite row from the layout entirely, rather than leaving an
        // empty space.
        addFavView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setSayHiVisible(boolean isVisible) {
        sayHiView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public abstract void onSayHi(String userId);

    public abstract void onAddFav();
}
