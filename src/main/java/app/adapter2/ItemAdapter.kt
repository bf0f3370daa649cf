/*
 * Feeds OutletPromo banners to a slider. The count follows the list size, 0 when the list is null,
 * and each slide binds that promo's bannerUrl.
 */
package app.adapter2

import outlet.model.OutletPromo
import ss.com.bannerslider.adapters.SliderAdapter
import ss.com.bannerslider.viewholder.ImageSlideViewHolder

class ItemAdapter(
    private val items: List<OutletPromo>?,
) : SliderAdapter() {

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindImageSlide(position: Int, viewHolder: ImageSlideViewHolder) {
        viewHolder.bindImageSlide(getItem(position)?.bannerUrl)
    }

    fun getItem(position: Int): OutletPromo? = items?.get(position)

}
