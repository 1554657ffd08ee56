/*
 * A popup that previews an animated emotion just above an anchor view, with a price line and a
 * loading spinner. A subclass's setItem puts the view into its loading state and requests frames;
 * when its listener callback delivers frame paths it calls setImageList and then sendPlayState.
 * Those calls post to a main-looper handler that hides the spinner and either plays the frames or
 * keeps the player hidden. dismiss clears the current item, stops playback and calls
 * unregisterListener so the subclass stops getting callbacks. The layout is measured once in the
 * constructor so its size is known before the first show.
 */
package com.quatelin.dating.livechat.normalexp.poppreview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.R;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.view.EmotionPlayer;
import com.quatelin.view.MaterialProgressBar;

import java.util.ArrayList;

public abstract class EmotionPreviewPopup<T> extends PopupWindow {
    /**
     * Handler message codes: MSG_SHOW plays the stored frames, and any other code keeps the player
     * hidden.
     */
    protected static final int MSG_SHOW = -1;
    protected static final int MSG_HIDE = 0;

    private EmotionPlayer emotionPlayer;
    protected View contentView;
    protected Context context;

    private int offsetX;
    private int offsetY;

    private ArrayList<String> imageList;

    private RecyclerView recyclerView;

    private TextView priceText;
    private MaterialProgressBar progressBar;

    protected LiveChatManager2 liveChatManager;


    protected T item;
    protected Handler handler;

    public EmotionPreviewPopup(Context context) {
        super(context);
        this.context = context;

        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setTouchable(true);
        this.setFocusable(true);

        liveChatManager = LiveChatManager2.getInstance();
        // Bound to the main looper so callbacks arriving on any thread touch the views only on the
        // UI thread; both branches hide the spinner first.
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressBar.setVisibility(View.GONE);
                if(msg.what == MSG_SHOW){//需要显示
                    // Stop a running animation before the new image list replaces the old one.
                    if(emotionPlayer.isPlaying()){
                        emotionPlayer.stop();
                    }
                    emotionPlayer.setVisibility(View.VISIBLE);
                    emotionPlayer.setImageList(imageList);
                    emotionPlayer.play();
                }else{
                    emotionPlayer.setVisibility(View.INVISIBLE);
                }
            }
        };

        setContentView(initViews());
        // measure(0, 0) passes an unspecified size to both axes, so getContentWidth and
        // getContentHeight report the wrap-content size before the popup is ever shown;
        // showAtViewWithDismiss depends on this for its position.
        contentView.measure(0, 0);
    }

    private View initViews(){
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_previewer_chat_emotion, null);

        priceText = contentView.findViewById(R.id.tv_credits);
        progressBar = contentView.findViewById(R.id.progress);
        emotionPlayer = contentView.findViewById(R.id.emotionPlayer);
        return contentView;
    }

    @Override
    public void dismiss() {
        // Clearing the item makes the subclass callbacks ignore any reply that arrives after the
        // popup is closed.
        item = null;
        if(emotionPlayer.isPlaying()){
            emotionPlayer.stop();
        }
        progressBar.setVisibility(View.GONE);
        unregisterListener();
        super.dismiss();
    }

    protected int getContentHeight(){
        return contentView.getMeasuredHeight();
    }

    protected int getContentWidth(){
        return contentView.getMeasuredWidth();
    }

    /**
     * Posts rather than updating views directly, so it may be called from a listener callback on a
     * background thread; setImageList must be called before this.
     */
    protected void sendPlayState(boolean success){
        if(success){
            handler.sendEmptyMessage(MSG_SHOW);
        }else{
            handler.sendEmptyMessage(MSG_HIDE);
        }
    }

    protected void showPrice(double price){
        // The price is turned into text by string concatenation, so 2.0 is shown as "2.0".
        priceText.setText(String.format(context.getResources().getString(R.string.livechat_emotion_preview_price), ""+price));
    }

    public void setOffsetX(int offsetX){
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    protected void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    /**
     * Resets to the loading state, spinner visible and player hidden, until the handler receives a
     * play or hide message; subclasses call this before starting their request.
     */
    public void setItem(T item){
        this.item = item;
        progressBar.setVisibility(View.VISIBLE);
        emotionPlayer.setVisibility(View.INVISIBLE);
    }

    public void showAtView(View anchor){
        showAtViewWithDismiss(anchor, false);
    }


    /**
     * 显示预览框
     * @param anchor 预览anchor
     * @param dismiss 当前正在预览是否需要关闭
     */
    public void showAtViewWithDismiss(View anchor, boolean dismiss){
        if(null == anchor){
            return;
        }
        int[] locations = new int[2];
        // Fills locations with the anchor's left and top edges in screen pixels.
        anchor.getLocationOnScreen(locations);//获取左和上的位置

        int popUpHeight = getContentHeight();
        int popUpWidth = getContentWidth();
        // The sizes come from the constructor's measurement, so closing an open preview first does
        // not change them.
        if(dismiss && isShowing()){
            dismiss();
        }

        Log.i("info","x: "+locations[0]+"--y: "+locations[1]);
        // Centres the popup horizontally on the anchor and puts its bottom edge at the anchor's
        // top. For an anchor at (100, 500) that is 40 wide and a popup of 200 by 120: x = 100 -
        // (100 - 20) = 20 and y = 500 - 120 = 380, before the offsets are added.
        this.showAtLocation(anchor, Gravity.NO_GRAVITY, (locations[0] - (popUpWidth/2 - anchor.getWidth()/2)) + offsetX, (locations[1] - popUpHeight) + offsetY);

    }

    /**
     * 设置是否显示价格
     */
    public void setPriceVisible(boolean visible){
        priceText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Called from dismiss; must detach whatever listener the subclass's setItem registered.
     */
    protected abstract void unregisterListener();
}
