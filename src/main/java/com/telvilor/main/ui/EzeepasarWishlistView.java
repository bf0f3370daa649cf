/*
 * A wishlist toggle that shows a product's wished state and forwards taps to a listener. bindItem
 * sets the state without animation, and a tap does not change it. The caller therefore has to
 * update the product and bind it again.
 */
package com.telvilor.main.ui;

import product.ProductDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.telvilor.main.R;

public class EzeepasarWishlistView extends LinearLayout {
    RelativeLayout mainLayout;
    ImageView imageView;
    LottieAnimationView animationView;

    private OnWishlistClickListener listener;

    public EzeepasarWishlistView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.ezeepasar_wishlist_view, this, true);

        mainLayout = view.findViewById(R.id.mainLayout);
        imageView = view.findViewById(R.id.imageView);
        animationView = view.findViewById(R.id.lottie_animation);

        mainLayout.setOnClickListener(this::onMainLayoutClick);
    }

    private void onMainLayoutClick(View view) {
        if (listener != null) {
            listener.onWishlistClick();
        }
    }

    /**
     * When wished, the Lottie animation is set to its final frame and the static image is hidden.
     * When not wished, the animation is rewound to its start and the image is shown. item must be
     * non-null.
     */
    public void bindItem(ProductDetail item) {
        animationView.setProgress(item.isWished() ? 1 : 0);
        imageView.setVisibility(item.isWished() ? View.GONE : View.VISIBLE);
    }

    public void setListener(OnWishlistClickListener listener) {
        this.listener = listener;
    }

    public interface OnWishlistClickListener {
        void onWishlistClick();
    }
}
