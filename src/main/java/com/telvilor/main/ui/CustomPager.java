/*
 * Sizes a ViewPager's height from a separately supplied view instead of from its pages. Until
 * setHeaderView is called, measuring is left to ViewPager unchanged.
 */
package com.telvilor.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustomPager extends ViewPager {

    private View headerView;

    public CustomPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * requestLayout makes the new view's height take effect on the next measure pass.
     */
    public void setHeaderView(View view) {
        this.headerView = view;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (headerView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // The view is measured at the pager's width with no height limit, which gives its natural
        // height. The pager is then given exactly that height, with a negative result clamped to
        // 0.
        headerView.measure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = headerView.getMeasuredHeight();

        int newHeight = height > 0 ? height : 0;

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
    }
}
