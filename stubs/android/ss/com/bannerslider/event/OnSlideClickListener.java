package ss.com.bannerslider.event;

/** Stand-in for the banner-slider library's slide click callback: told the position of the tapped slide. */
public interface OnSlideClickListener {
    void onSlideClick(int position);
}
