package product

import json.JsonField

/**
 * Adds category name, description and wish flag to the product fields.
 */
class ProductDetail : Product()   {



   @JsonField("category_name")
   private var productCategoryName: String? = null
    @JsonField("product_description")
    private var productDescription: String? = null
    @JsonField("is_wished")
   var isWished: Boolean = false


}
