/*
 * Combines a title text and a restricted seek bar into a slide-to-confirm control. The constructor
 * inflates the br_slide layout into itself, reads the title attribute and records the bar's
 * initial progress as the rest position. Moving the progress above 99 reports completion to the
 * registered listener. Releasing at 99 or below reports cancel and snaps the bar back to the rest
 * position.
 */
package com.zalrimex.brslide;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvilor.main.R;

public class BrSlide extends RelativeLayout {
    private int startProgress = 0;

    private TextView titleView;
    private OnlySeekableSeekbar seekBar;

    private OnSlideListener listener;

    public BrSlide(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layoutInflater.inflate(R.layout.br_slide, this, true);

        titleView = findViewById(R.id.titleView);
        seekBar = findViewById(R.id.seekBar);

        // Must run after titleView is found, since setTitle writes into it.
        applyAttributes(context, attrs);

        // Read after inflation, so the layout's initial progress becomes the rest position used by
        // resets.
        startProgress = seekBar.getProgress();

        // setMin is unavailable before API 26, so on older versions the bar can still be dragged
        // below the rest position.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) seekBar.setMin(startProgress);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Checked on every change regardless of fromUser, so a programmatic setProgress
                // above 99 also reports completion, once per change.
                if(progress > 99) {
                    if(listener != null) listener.onSlideComplete();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A release above 99 leaves the bar where it is; after that, only resetProgress
                // moves it back.
                if(seekBar.getProgress() <= 99) {
                    if(listener != null) listener.onSlideCancel();
                    seekBar.setProgress(startProgress);
                }
            }
        });
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray attr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BrSlide, 0, 0);

        try {
            this.setTitle(attr.getString(R.styleable.BrSlide_title));
        } finally {
            attr.recycle();
        }
    }

    public void resetProgress() {
        this.seekBar.setProgress(this.startProgress);
    }

    public void setListener(OnSlideListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public interface OnSlideListener {
        void onSlideComplete();
        void onSlideCancel();
    }
}
