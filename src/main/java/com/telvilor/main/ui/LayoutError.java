/*
 * An inline error panel with a message and a retry button, hidden until show is called. Pressing
 * retry hides the panel before calling the listener, so a retry that fails again has to call show
 * to bring it back.
 */
package com.telvilor.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvilor.main.R;

public class LayoutError extends LinearLayout {

    private LinearLayout container;
    private TextView messageText;
    private Button button;

    private OnRetryListener listener;

    public LayoutError(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_error, this, true);

        // Child views are found by position rather than by id. This depends on layout_error having
        // a LinearLayout as its first child, containing the message TextView first and the Button
        // second. Reordering the layout breaks these casts.
        container = (LinearLayout) getChildAt(0);
        messageText = (TextView) container.getChildAt(0);
        button = (Button) container.getChildAt(1);

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();

                if (listener != null) {
                    listener.onRetry();
                }
            }
        });

        // Starts hidden. Only the inner container is toggled, so this view's own visibility never
        // changes.
        hide();
    }

    public void hide() {
        container.setVisibility(GONE);
    }

    public void show() {
        container.setVisibility(VISIBLE);
    }

    /**
     * Colors the inner container rather than this view, so the color shows only while the panel is
     * visible.
     */
    @Override
    public void setBackgroundColor(int color) {
        container.setBackgroundColor(color);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public void setListener(OnRetryListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        messageText.setText(text);
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
