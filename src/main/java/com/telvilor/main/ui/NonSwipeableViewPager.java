package com.telvilor.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * Pages change only through code, never by swipe, and every page scroll lasts 350 ms.
 */
public class NonSwipeableViewPager extends ViewPager {

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        replaceScroller();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Never allow swiping to switch between pages
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never allow swiping to switch between pages
        return false;
    }

    public class SlowScroller extends Scroller {

        public SlowScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, 350);
        }

    }

    /**
     * Replace view pager scroller with one that uses a fixed duration
     */
    private void replaceScroller() {
        try {
            // The field is looked up by name (ViewPager's mScroller, "u" in the shrunk build). If it
            // is absent or not a Scroller, the exception is caught and the default duration stays.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new SlowScroller(getContext()));
        } catch (Exception e) {
            // Ignore Exception, fall back to default scroller
            e.printStackTrace();
        }
    }
}
