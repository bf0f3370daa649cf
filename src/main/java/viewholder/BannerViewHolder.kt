package viewholder

import ss.com.bannerslider.viewholder.ImageSlideViewHolder

/** One slide of the banner slider; `bind(url)` shows the banner image. */
class BannerViewHolder(private val holder: ImageSlideViewHolder) {
    fun bind(url: String?) = holder.bindImageSlide(url)
}
