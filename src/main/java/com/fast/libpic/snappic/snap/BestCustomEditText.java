/*
 * An EditText that swallows the back key both before the input method sees it and in normal key
 * handling, and claims every key event at the pre-input-method stage.
 */
package com.fast.libpic.snappic.snap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class BestCustomEditText extends EditText{

    public BestCustomEditText(Context context, AttributeSet attrs) {
        super(context,attrs);
    }
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        // Other keys go to the normal dispatch path rather than to the superclass's
        // pre-input-method handling.
        return super.dispatchKeyEvent(event);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Returns true for every event, marking it handled before the input method gets it.
        return true;
    }

}
