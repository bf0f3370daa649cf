/*
 * A favorite button overlaid with a Lottie animation that shows a promo's wishlist state.
 * bindDetail jumps straight to the first or last frame, while animateToggle animates between them.
 * Taps on the button only reach the listener and never change the state themselves.
 */
package com.telvilor.main.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.telvilor.main.R;
import com.telvilor.main.dranoto.model.DranoToPromoDetail;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class WishlistView extends LinearLayout {

    public interface OnFavoriteClickListener {
        void onFavoriteClick();
    }

    FloatingActionButton favoriteButton;
    LottieAnimationView animationView;

    private OnFavoriteClickListener listener;

    public WishlistView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.wishlist_view, this, true);

        favoriteButton = view.findViewById(R.id.fab_wishlist);
        animationView = view.findViewById(R.id.lottie_animation);

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFavoriteClick();
                }
            }
        });
    }

    public void bindDetail(DranoToPromoDetail item) {
        animationView.setProgress(item.isWishlisted() ? 1 : 0);
    }

    /**
     * A call while Lottie is already animating is ignored. A non-zero progress is run backwards to
     * 0 with a ValueAnimator; a progress of 0 plays the animation forward from the start.
     */
    public void animateToggle() {
        if (animationView.isAnimating())
            return;

        float progress = animationView.getProgress();

        if (progress != 0) {
            // The duration scales with how far along the animation is, so the reverse runs at
            // normal speed. For example, a progress of 0.6 on a 1000 ms animation reverses in 600
            // ms.
            long duration = (long) (animationView.getDuration() * progress);
            // Animating from -progress up to 0 and taking the absolute value makes progress fall
            // from its current value to 0. For example, -0.6, -0.3, 0 sets progress to 0.6, 0.3,
            // 0.
            final ValueAnimator animator = ValueAnimator.ofFloat(-progress, 0)
                    .setDuration(duration);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (float) valueAnimator.getAnimatedValue();
                    animationView.setProgress(Math.abs(value));
                }
            });

            animator.start();
        } else {
            animationView.playAnimation();
        }
    }

    public void setListener(OnFavoriteClickListener listener) {
        this.listener = listener;
    }
}
