/*
 * Holds one market product as Gson fills it and derives the values the product lists, cart and
 * sheets show. The derived values are availability, effective price, stock and promo text.
 * Availability combines the stock status id with the stock that getStock works out. A status id of
 * 1 means active and 2 means pre-order.
 */
package product

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.DecimalFormat

open class Product : Serializable {

   @SerializedName("category")
   var category:  Category? = null
   @SerializedName("product_id")
   var productId: Int = 0
   @SerializedName("product_name")
   var productName: String = ""

   @SerializedName("product_image")
   var productImage: String? = null
   @SerializedName("product_price")
   var productPrice: Long = 0


   @SerializedName("product_unit_name")
   var productUnitName: String? = null
   @SerializedName("product_weight")
   var productWeight: Int? = null
   @SerializedName("product_weight_name")
   var productWeightName: String? = null
   /**
    * Private, so only isActive and isPreOrder read this status.
    */
   @SerializedName("product_stat_stock_id")
   private var productStatStockId: Int = 0
   @SerializedName("product_stat_stock_name")
   var productStatStockName: String? = null
   @SerializedName("product_promo_percent")
   var productPromoPercent: Float? = null
   @SerializedName("product_promo_price")
   var productPromoPrice: Long? = null
   @SerializedName("remaining_stock")
   var remainingStock: Int? = null
   @SerializedName("max_buy")
   var maxBuy: Int? = null
   @SerializedName("product_terjual")
   var productSold: Int? = null

   // The short names the product lists, cart and sheets read these fields by.
   val name: String
      get() = productName
   val price: Long
      get() = productPrice
   val unitName: String?
      get() = productUnitName
   val promoPrice: Long?
      get() = productPromoPrice
   val image: String?
      get() = productImage
   val weight: Int?
      get() = productWeight
   val weightName: String?
      get() = productWeightName
   val sold: Int?
      get() = productSold

   /**
    * Only a stock of exactly 0 blocks an active product, so the fallback -1 counts as available.
    * For example, remainingStock null and maxBuy 0 give a stock of 0, so the product is
    * unavailable.
    */
   fun isAvailable(): Boolean {
      return isActive() && getStock() != 0
   }

   fun getEffectivePrice(): Long? {
      // A promo price wins even when no promo percent is set, whereas hasPromo needs both.
      return if (productPromoPrice != null)  productPromoPrice!! else productPrice
   }

   // Falls back to the purchase limit, or -1 when neither value is set.
   fun getStock(): Int {
      return remainingStock
         ?: if (maxBuy != null) maxBuy!! else -1
   }

   fun getPromoPercentText(): String {
      val promoPercent = productPromoPercent ?: return ""
      // Formats in the default locale: 10.0 gives "10%", and 12.5 gives "12.5%" where the decimal
      // separator is a dot.
      val df = DecimalFormat()
      df.isDecimalSeparatorAlwaysShown = false
      return df.format(promoPercent) + "%"
   }

   fun hasPromo(): Boolean {
      return productPromoPercent != null && productPromoPrice != null
   }

   fun isActive(): Boolean {
      return productStatStockId == 1
   }

   fun isPreOrder(): Boolean {
      return productStatStockId == 2
   }

   /**
    * True exactly when getStock falls back to -1.
    */
   fun hasNoStockLimit(): Boolean {
      return remainingStock == null && maxBuy == null
   }

   companion object
}
