package ku

import ss.com.bannerslider.viewholder.ImageSlideViewHolder

/** One slide's holder of the banner slider (`ImageSlideViewHolder`); [a] loads the slide's image. */
class a_2(@JvmField val holder: ImageSlideViewHolder) {
    /** `bindImageSlide(url)`. */
    fun a(url: String?) = holder.bindImageSlide(url)
}
