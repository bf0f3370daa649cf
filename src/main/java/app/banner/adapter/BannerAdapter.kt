/*
 * Feeds a slider with banners: the item count is the list size, and each position binds that
 * banner's image to its view holder.
 */
package app.banner.adapter

import banner.Banner
import slider.SliderAdapter
import viewholder.BannerViewHolder

class BannerAdapter(
    private val banners: ArrayList<Banner>
) : SliderAdapter() {

    fun getBanner(position: Int): Banner = banners.get(position)

    override fun getItemCount(): Int = banners.size

    override fun onBindViewHolder(position: Int, viewHolder: BannerViewHolder) {
        viewHolder.bind(getBanner(position).bannerImage)
    }
}
