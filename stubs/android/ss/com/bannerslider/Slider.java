package ss.com.bannerslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.event.OnSlideChangeListener;
import ss.com.bannerslider.event.OnSlideClickListener;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * Stand-in for the banner-slider library's view (ss.com.bannerslider, not served by Maven Central).
 * It shows one slide at a time in an ImageView, bound through the adapter; a tap reports the shown
 * slide, and with an interval set it moves on to the next slide (back to the first when looping).
 * It draws no indicator dots.
 */
public class Slider extends FrameLayout {
    private static ImageLoadingService imageLoadingService;

    private final ImageView imageView;
    private SliderAdapter adapter;
    private OnSlideClickListener onSlideClickListener;
    private OnSlideChangeListener slideChangeListener;
    private boolean loopSlides;
    private int interval;
    private int selectedSlide;

    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            if (adapter == null || interval <= 0) return;
            int next = selectedSlide + 1;
            if (next >= adapter.getItemCount()) {
                if (!loopSlides) return;
                next = 0;
            }
            setSelectedSlide(next);
            postDelayed(this, interval);
        }
    };

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Slider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(v -> {
            if (onSlideClickListener != null && adapter != null && adapter.getItemCount() > 0) {
                onSlideClickListener.onSlideClick(selectedSlide);
            }
        });
    }

    /** Sets the loader every slider uses for its images. */
    public static void init(ImageLoadingService imageLoadingService) {
        Slider.imageLoadingService = imageLoadingService;
    }

    public static ImageLoadingService getImageLoadingService() {
        return imageLoadingService;
    }

    public void setAdapter(SliderAdapter adapter) {
        this.adapter = adapter;
        setSelectedSlide(0);
        restartTimer();
    }

    public SliderAdapter getAdapter() {
        return adapter;
    }

    public void setOnSlideClickListener(OnSlideClickListener onSlideClickListener) {
        this.onSlideClickListener = onSlideClickListener;
    }

    public void setSlideChangeListener(OnSlideChangeListener slideChangeListener) {
        this.slideChangeListener = slideChangeListener;
    }

    public void setLoopSlides(boolean loopSlides) {
        this.loopSlides = loopSlides;
    }

    /** Milliseconds each slide stays before the next; 0 keeps the shown slide. */
    public void setInterval(int interval) {
        this.interval = interval;
        restartTimer();
    }

    public void hideIndicators() {
        // No indicator dots are drawn.
    }

    public void setSelectedSlide(int position) {
        selectedSlide = position;
        if (adapter == null || position >= adapter.getItemCount()) {
            imageView.setImageDrawable(null);
            return;
        }
        adapter.onBindImageSlide(position, new ImageSlideViewHolder(imageView));
        if (slideChangeListener != null) slideChangeListener.onSlideChange(position);
    }

    private void restartTimer() {
        removeCallbacks(nextSlide);
        if (interval > 0 && isAttachedToWindow()) postDelayed(nextSlide, interval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextSlide);
        super.onDetachedFromWindow();
    }
}
