/*
 * Wraps a single prod_type code sent as a string, and the companion factories pin down the seven
 * codes.
 */
package product.request

import com.google.gson.annotations.SerializedName

data class ProductDashboardRequest(
        @SerializedName("prod_type")
        private val type: String
) {
    /**
     * The codes are strings, so productByPromo() serialises as "6" rather than the number 6. Being
     * a data class, two calls to the same factory give equal objects.
     */
    companion object {
        // One factory per market home section, by the section's list type (1 to 7).

        fun newProduct() = ProductDashboardRequest("1")

        fun bestSellingProduct() = ProductDashboardRequest("2")

        fun productByHistory() = ProductDashboardRequest("3")

        fun productByLastOrder() = ProductDashboardRequest("4")

        fun productRecommendation() = ProductDashboardRequest("5")

        fun productByPromo() = ProductDashboardRequest("6")

        fun productByPopularSearch() = ProductDashboardRequest("7")

    }
}
