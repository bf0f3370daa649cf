package ku

import ss.com.bannerslider.viewholder.ImageSlideViewHolder

/** The banner slider's holder of one slide (`ImageSlideViewHolder`); `a(url)` shows the slide's image. */
class a_2(private val holder: ImageSlideViewHolder) {
    fun a(url: String?) = holder.bindImageSlide(url)
}
