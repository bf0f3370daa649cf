package product.request

import json.JsonField

/**
 * Every field is required here, and only sort can be changed after construction.
 */
data class ProductByTypeRequest(
        @JsonField("prod_type")
        private var id: Int,
        @JsonField("sort_item")
        private var sort: Int,
        @JsonField("page")
        private var page: Int,
        @JsonField("row_per_page")
        private var rowPerPage: Int
) {

    fun setSort(sort: Int) {
        this.sort = sort
    }

    companion object;

}
