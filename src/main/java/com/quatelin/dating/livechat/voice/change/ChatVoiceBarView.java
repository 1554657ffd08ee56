/*
 * A horizontal row of child views drawn as a voice-level meter: after inflation its children are
 * gathered in layout order, and each level update paints some of them in the active colour and the
 * rest in the normal colour. setRightBarLevel fills from the first child onward and
 * setLeftBarLevel fills from the last child backward, so two instances can mirror each other. A
 * level of zero or below greys every bar.
 */
package com.quatelin.dating.livechat.voice.change;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quatelin.dating.R;

import java.util.ArrayList;
import java.util.List;

public class ChatVoiceBarView extends LinearLayout {

    public ChatVoiceBarView(Context context) {
        this(context, null);
    }

    public ChatVoiceBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatVoiceBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initColors(context);
    }

    private int childCount;

    private List<View> bars;

    private int normalColor;

    private int activeColor;

    /**
     * Gate shared by both level setters: a non-positive level greys every bar and returns false,
     * so the caller skips its own colouring.
     */
    private boolean validLevel(int level) {
        if (level <= 0) {
            reset();
            return false;
        }
        return true;
    }

    private void initColors(Context context) {
        bars = new ArrayList<>();
        normalColor = ContextCompat.getColor(context, R.color.color_cccccc);
        activeColor = ContextCompat.getColor(context, R.color.theme_actionbar_bg_cd);
    }

    /**
     * Takes a single snapshot of the inflated children and caches their count for the level
     * setters; children added later are not picked up.
     */
    private void collectBars() {
        this.childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            bars.add(getChildAt(i));
        }
    }

    private void setAllBars(boolean isSet2ActiveColor) {
        for (View view : bars) {
            setBarColor(isSet2ActiveColor, view);
        }
    }

    private void setBarColor(boolean isSet2ActiveColor, View view) {
        view.setBackgroundColor(isSet2ActiveColor ? activeColor : normalColor);
    }

    public void reset() {
        setAllBars(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs after super so the XML children already exist; a level set before inflation
        // finishes sees zero bars and colours nothing.
        collectBars();
    }

    public void setLeftBarLevel(int level) {
        if (validLevel(level)) {
            // Example: with 5 bars and level 2, pos is 3, so bars 3 and 4 (the rightmost) turn
            // active and bars 0 to 2 turn normal; a level above the bar count makes pos negative,
            // which also lights every bar.
            int pos = childCount - level;

            if (pos == 0) {
                setAllBars(true);
            } else {
                for (int i = childCount - 1; i >= 0; i--) {
                    if (i >= pos) {
                        setBarColor(true, bars.get(i));
                    } else {
                        setBarColor(false, bars.get(i));
                    }
                }
            }
        }
    }

    public void setRightBarLevel(int level) {
        if (validLevel(level)) {
            for (int i = 0; i < childCount; i++) {
                // Example: with 5 bars and level 2, bars 0 and 1 (the leftmost) turn active and
                // bars 2 to 4 turn normal; any level at or above the bar count lights them all.
                if (i + 1 <= level) {
                    setBarColor(true, bars.get(i));
                } else {
                    setBarColor(false, bars.get(i));
                }
            }
        }
    }
}
