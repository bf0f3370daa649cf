/*
 * Gson model of a search response: suggestion text, one recent entry and the matching products.
 */
package app.search2

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import product.Product

class SearchData : Serializable {
    @SerializedName("suggest")
    var suggest: String? = null
        private set

    @SerializedName("recent")
    var recent: RecentSearchItem? = null
        private set

    @SerializedName("product_list")
    var productList = ArrayList<Product>()
        private set


}
