package app.adapter2

import hu.b_2
import ku.a_2
import outlet.model.OutletPromo

class ItemAdapter(
    private val items: List<OutletPromo>?,
) : b_2() {

    /**
     * A null list counts as empty.
     */
    override fun a(): Int = items?.size ?: 0

    override fun b(position: Int, viewHolder: a_2) {
        viewHolder.a(getItem(position)?.bannerUrl)
    }

    fun getItem(position: Int): OutletPromo? = items?.get(position)

}
