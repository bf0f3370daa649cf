package product.request

import json.JsonField

/**
 * Only id is required; key defaults to empty, sort to 0, page to 1 and rowPerPage to 100.
 */
data class ProductByCategoryRequest(
        @JsonField("layer_id")
        private var id: Int,
        @JsonField("layer_key")
        private var key: String = "",
        @JsonField("sort_item")
        private var sort: Int = 0,
        @JsonField("page")
        private var page: Int = 1,
        @JsonField("row_per_page")
        private var rowPerPage: Int = 100
) {

    fun setSort(sort: Int) {
        this.sort = sort
    }

    fun setPage(page: Int) {
        this.page = page
    }

    companion object;

}
