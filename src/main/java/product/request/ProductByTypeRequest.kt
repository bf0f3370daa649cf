/*
 * Gson request body for products of one type. Unlike the category request, every field must be
 * supplied at construction.
 */
package product.request

import com.google.gson.annotations.SerializedName

data class ProductByTypeRequest(
        @SerializedName("prod_type")
        private var id: Int,
        @SerializedName("sort_item")
        private var sort: Int,
        @SerializedName("page")
        private var page: Int,
        @SerializedName("row_per_page")
        private var rowPerPage: Int
) {

    /**
     * Only sort can change afterwards, while page stays fixed.
     */
    fun setSort(sort: Int) {
        this.sort = sort
    }

    companion object;

}
