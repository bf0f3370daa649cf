package ss.com.bannerslider;

import android.widget.ImageView;

/**
 * Stand-in for the banner-slider library's image loader hook (ss.com.bannerslider, not served by Maven
 * Central): the app hands {@link Slider#init} an implementation, and the slider loads each slide's image
 * through it.
 */
public interface ImageLoadingService {
    void loadImage(String url, ImageView imageView);

    void loadImage(int resource, ImageView imageView);

    void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView);
}
