package ss.com.bannerslider.event;

/** Stand-in for the banner-slider library's slide change callback: told the position of the slide now shown. */
public interface OnSlideChangeListener {
    void onSlideChange(int selectedSlidePosition);
}
