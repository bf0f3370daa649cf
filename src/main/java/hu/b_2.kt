package hu

import ku.a_2
import ss.com.bannerslider.adapters.SliderAdapter
import ss.com.bannerslider.viewholder.ImageSlideViewHolder

/** The banner slider's adapter (`SliderAdapter`): `a()` is the slide count, `b(position, holder)` binds one slide. */
abstract class b_2 : SliderAdapter() {
    abstract fun a(): Int

    abstract fun b(position: Int, viewHolder: a_2)

    override fun getItemCount(): Int = a()

    override fun onBindImageSlide(position: Int, imageSlideViewHolder: ImageSlideViewHolder) =
        b(position, a_2(imageSlideViewHolder))
}
