/*
 * Extends Product with a category name, a description and a wish flag, which Gson fills from the
 * annotated JSON keys.
 */
package product

import com.google.gson.annotations.SerializedName

class ProductDetail : Product()   {



   @SerializedName("category_name")
   private var productCategoryName: String? = null
    @SerializedName("product_description")
    private var productDescription: String? = null
    @SerializedName("is_wished")
   var isWished: Boolean = false


}
