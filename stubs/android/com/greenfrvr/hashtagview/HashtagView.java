package com.greenfrvr.hashtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

/**
 * Stand-in for the hashtag view (com.greenfrvr hashtag-view, not served by Maven Central): the items as
 * text views that wrap onto new lines, each shown as its transform gives it.
 */
public class HashtagView extends FlexboxLayout {

    public HashtagView(Context context) {
        this(context, null);
    }

    public HashtagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }

    public <T> void setData(List<T> list, DataTransform<T> transformer) {
        removeAllViews();
        int padding = (int) (getResources().getDisplayMetrics().density * 4);
        for (T item : list) {
            TextView tag = new TextView(getContext());
            tag.setPadding(padding, padding, padding, padding);
            tag.setText(transformer.prepare(item));
            addView(tag);
        }
    }

    /** Turns an item into the text shown for it. */
    public interface DataTransform<T> {
        CharSequence prepare(T item);
    }
}
