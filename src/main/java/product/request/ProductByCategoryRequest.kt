/*
 * Gson request body for listing products in a layer. Its fields are private vars, so after
 * construction only these setters can change sort and page.
 */
package product.request

import com.google.gson.annotations.SerializedName

data class ProductByCategoryRequest(
        @SerializedName("layer_id")
        private var id: Int,
        @SerializedName("layer_key")
        private var key: String = "",
        @SerializedName("sort_item")
        private var sort: Int = 0,
        @SerializedName("page")
        private var page: Int = 1,
        @SerializedName("row_per_page")
        private var rowPerPage: Int = 100
) {

    fun setSort(sort: Int) {
        this.sort = sort
    }

    /**
     * With the defaults, paging starts at 1 with 100 rows per page; rowPerPage can only be set at
     * construction.
     */
    fun setPage(page: Int) {
        this.page = page
    }

    companion object;

}
