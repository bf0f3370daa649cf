/*
 * Holds the catalog lists returned in JSON: products, provider prefixes and payment categories.
 * The companion builds the request body for fetching the catalog.
 */
package zaldero

import com.telvilor.main.ppob.homeppob.model.PaymentCategory
import com.telvilor.main.ppob.homeppob.model.Product
import com.telvilor.main.ppob.homeppob.model.Provider
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class PpobCatalog {
    /**
     * Gson binds the field and not the getter, so product_list is the key it reads. The getter
     * annotation has no effect on Gson parsing.
     */
    @field:SerializedName("product_list")
    @get:SerializedName("virtual_account_prefix_list")
    val productList: ArrayList<Product>? = null

    @SerializedName(value = "provider_prefix_list")
    val providerPrefixList: ArrayList<Provider>? = null

    @SerializedName(value = "payment_category_list")
    val paymentCategoryList: ArrayList<PaymentCategory>? = null

    companion object {
        /**
         * Each argument defaults to an empty string, and a null argument is also replaced by one.
         * As a result, the body always contains all four keys with string values.
         */
        fun buildRequestParams(
            productId: String? = "",
            providerId: String? = "",
            productTypeId: String? = "",
            prefix: String? = ""
        ): JsonObject {
            val body = JsonObject()
            body.addProperty("product_id", productId ?: "")
            body.addProperty("provider_id", providerId ?: "")
            body.addProperty("product_type_id", productTypeId ?: "")
            body.addProperty("prefix", prefix ?: "")
            return body
        }
    }
}
