package slider

import ss.com.bannerslider.viewholder.ImageSlideViewHolder
import viewholder.BannerViewHolder

/** The banner slider's adapter, in the form the banner adapters write it: `onBindViewHolder` binds one slide. */
abstract class SliderAdapter : ss.com.bannerslider.adapters.SliderAdapter() {
    abstract fun onBindViewHolder(position: Int, viewHolder: BannerViewHolder)

    override fun onBindImageSlide(position: Int, imageSlideViewHolder: ImageSlideViewHolder) =
        onBindViewHolder(position, BannerViewHolder(imageSlideViewHolder))
}
