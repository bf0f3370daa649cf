/*
 * An EditText that reports a back-key press to a listener, together with its current text, while
 * the soft keyboard has focus.
 */
package com.telvilor.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditTextBackEvent extends EditText {

    private OnImeBackListener imeBackListener;

    public EditTextBackEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * onKeyPreIme sees the key before the input method handles it. Only the key-up half fires the
     * listener, so one press calls it once. The event is still dispatched afterwards, so the
     * listener observes the back press without consuming it.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) &&
                (event.getAction() == KeyEvent.ACTION_UP)) {
            if (imeBackListener != null) {
                imeBackListener.onImeBack(this, getText().toString());
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setOnEditTextImeBackListener(OnImeBackListener listener) {
        this.imeBackListener = listener;
    }

    public interface OnImeBackListener {
        void onImeBack(EditTextBackEvent editText, String text);
    }
}
