/*
 * Edit text for a video code that shows the typed characters separated by single spaces and keeps
 * the caret at the end. A TextWatcher records in beforeTextChanged whether an edit grows the text.
 * afterTextChanged then either rebuilds the spaced string or deletes one more trailing character.
 * The ignoreChange flag marks the edit made by the watcher itself, so the nested callback only
 * clears the flag. getRawText returns the code with spaces removed.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class VideoCodeEditText extends AppCompatEditText {
    private static final String SPACE = " ";
    private static final String EMPTY = "";

    Context context;
    /**
     * True while the watcher's own edit is being applied; the nested afterTextChanged resets it
     * and skips reformatting.
     */
    boolean ignoreChange;
    int pendingLength;
    boolean isInserting;

    public VideoCodeEditText(@NonNull Context context){
        this(context,null);
    }

    public VideoCodeEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initListeners();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListeners(){
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    setMovementMethod(ScrollingMovementMethod.getInstance());
                }
                setSelection(getText() != null ? getText().length() : 0);
                requestFocus();
                showKeyboard();
                ignoreChange = false;
                return true;
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!ignoreChange) {
                    // Growing edits count as inserts; a deletion or a same-length replacement goes
                    // to the trailing-delete branch.
                    isInserting = after > count;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ignoreChange) {
                    ignoreChange = false;
                } else {
                    ignoreChange = true;
                    if (isInserting) {
                        // Example: text 1 2 3 plus a typed 4 gives 1 2 34, which is stripped to
                        // 1234 and rebuilt as 1 2 3 4 after trim.
                        String str = s.toString().replaceAll(SPACE, EMPTY);
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < str.length(); i++) {
                            builder.append(str.charAt(i)).append(SPACE);
                        }
                        setText(builder.toString().trim());
                    } else {
                        // Example: deleting 3 from 1 2 3 leaves 1 2 followed by a space, and
                        // removing the last character gives 1 2, so a deletion also drops the
                        // separator.
                        final int end = s.length();
                        final int start;
                        if (end > 0) {
                            start = end - 1;
                        } else {
                            // With nothing to delete there is no edit of its own to clear the
                            // flag, so it is cleared here.
                            ignoreChange = false;
                            start = 0;
                        }
                        // remove the last character
                        s.delete(start, end);
                    }
                }
                // Runs on every pass, including the nested one, so the caret always ends after the
                // last character.
                setSelection(getText() != null ? getText().length() : 0);
            }
        });
    }

    public void showKeyboard(){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, 0);
    }

    public String getRawText(){
        if(getText()!=null){
            return getText().toString().replaceAll(" ","");
        }
        return "";
    }
}
