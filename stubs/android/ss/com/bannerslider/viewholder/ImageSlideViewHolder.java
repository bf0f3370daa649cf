/*
 * Each bind call hands the holder's ImageView to the loader set by Slider.init; a null url or no
 * loader loads nothing.
 */
package ss.com.bannerslider.viewholder;

import android.widget.ImageView;

import ss.com.bannerslider.Slider;

/**
 * Stand-in for the banner-slider library's slide holder: one slide's ImageView, filled through the
 * image loader given to {@link Slider#init}.
 */
public class ImageSlideViewHolder {
    public final ImageView imageView;

    public ImageSlideViewHolder(ImageView imageView) {
        this.imageView = imageView;
    }

    public void bindImageSlide(String url) {
        if (url != null && Slider.getImageLoadingService() != null) {
            Slider.getImageLoadingService().loadImage(url, imageView);
        }
    }

    public void bindImageSlide(int resource) {
        if (Slider.getImageLoadingService() != null) {
            Slider.getImageLoadingService().loadImage(resource, imageView);
        }
    }

    public void bindImageSlide(String url, int placeHolder, int errorDrawable) {
        if (url != null && Slider.getImageLoadingService() != null) {
            Slider.getImageLoadingService().loadImage(url, placeHolder, errorDrawable, imageView);
        }
    }
}
