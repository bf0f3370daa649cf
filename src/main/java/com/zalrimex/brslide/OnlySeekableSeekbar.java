/*
 * Converts each touch-down position into a progress value and passes the event to normal seek bar
 * handling only when that value lies within 10 of the current progress; every other action passes
 * through.
 */
package com.zalrimex.brslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar that ignores a touch-press landing away from the current progress,
 * so the progress can only be changed by dragging from near the thumb.
 */
public class OnlySeekableSeekbar extends AppCompatSeekBar {
    public OnlySeekableSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            final int seekBarWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
            int touchX = (int)event.getX();
            float scale;
            if (touchX < this.getPaddingLeft()) {
                scale = 0f;
            } else if (touchX > this.getWidth() - this.getPaddingRight()) {
                scale = 1f;
            } else {
                scale = (float)(touchX - this.getPaddingLeft()) / (float)seekBarWidth;
            }

            // Example: a width of 300 with padding of 20 on each side gives 260. A press at x 150
            // gives (150-20)/260 = 0.5, which is 50 with max 100, and is accepted if the current
            // progress is 41 to 59.
            final float progress = scale * this.getMax() + 0f;

            float newProgress = progress < 0 ? 0 : progress > this.getMax() ? this.getMax() : progress;

            if(Math.abs(newProgress - this.getProgress()) < 10) {
                return super.onTouchEvent(event);
            } else {
                // Returning false on the down event declines the gesture, so the move and up
                // events that follow are not delivered here.
                return false;
            }

        } else {
            return super.onTouchEvent(event);
        }

    }
}
