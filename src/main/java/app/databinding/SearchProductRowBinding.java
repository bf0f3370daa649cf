/*
 * Binds one row of the row_search_product layout: a ConstraintLayout root with an image, a price
 * container and four text views for name, current price, price and weight. Only the three-argument
 * inflate exists, so a caller supplies the parent ViewGroup and decides whether the row is
 * attached. inflate passes the row root to bind, which resolves every required child and builds
 * the binding. getRoot returns the row view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.telvilor.main.R;

public final class SearchProductRowBinding {
    public final ImageView imageView;
    private final ConstraintLayout rootView;
    public final TextView textViewCurrentPrice;
    public final TextView textViewName;
    public final TextView textViewPrice;
    public final TextView textViewWeight;

    private SearchProductRowBinding(ConstraintLayout constraintLayout, ImageView imageView, LinearLayout linearLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.rootView = constraintLayout;
        this.imageView = imageView;
        this.textViewCurrentPrice = textView;
        this.textViewName = textView2;
        this.textViewPrice = textView3;
        this.textViewWeight = textView4;
    }

    /**
     * Walks six required children in order, setting id before each lookup, so the exception names
     * the first one missing. layout_price must be present for the binding to succeed. If
     * text_view_name is missing, the message names that id and the later lookups never run.
     */
    public static SearchProductRowBinding bind(View view) {
        int id = R.id.image_view;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.image_view);
        if (imageView != null) {
            id = R.id.layout_price;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layout_price);
            if (linearLayout != null) {
                id = R.id.text_view_current_price;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.text_view_current_price);
                if (textView != null) {
                    id = R.id.text_view_name;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.text_view_name);
                    if (textView2 != null) {
                        id = R.id.text_view_price;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.text_view_price);
                        if (textView3 != null) {
                            id = R.id.text_view_weight;
                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.text_view_weight);
                            if (textView4 != null) {
                                // Casts the row root to ConstraintLayout; a layout with another
                                // root type throws ClassCastException here.
                                return new SearchProductRowBinding((ConstraintLayout) view, imageView, linearLayout, textView, textView2, textView3, textView4);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Inflates with the parent for layout parameters but attaches manually, so bind always gets
     * the row root. With attachToParent true, viewGroup must be non-null.
     */
    public static SearchProductRowBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.row_search_product, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
