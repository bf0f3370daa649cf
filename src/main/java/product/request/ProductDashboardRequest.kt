package product.request

import json.JsonField

/**
 * prod_type is sent as a string here, while ProductByTypeRequest sends it as an Int.
 */
data class ProductDashboardRequest(
        @JsonField("prod_type")
        private val type: String
) {
    companion object {

        fun typeOne() = ProductDashboardRequest("1")

        fun typeFour() = ProductDashboardRequest("2")

        fun typeTwo() = ProductDashboardRequest("3")

        fun typeThree() = ProductDashboardRequest("4")

        fun typeFive() = ProductDashboardRequest("5")

        fun typeSix() = ProductDashboardRequest("6")

        fun typeSeven() = ProductDashboardRequest("7")

    }
}
