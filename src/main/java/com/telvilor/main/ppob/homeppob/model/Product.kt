/*
 * Models a product as Gson reads it, including its list of pricings per currency. Each find helper
 * scans that list and returns the first pricing whose currency carries a given type flag.
 * getPaymentPricingList combines those lookups into the pricings a buyer is offered. The product
 * type checks compare a string type id with fixed codes.
 */
package com.telvilor.main.ppob.homeppob.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import zaldero.PaymentPricing
import java.io.Serializable

class Product : Serializable {

    @SerializedName("mproduct_id") var id: Int? = null
        private set
    @SerializedName("mproduct_name") var name: String? = null
        private set
    @SerializedName("mproduct_name_text") var nameText: String? = null
        private set
    @SerializedName("mproduct_name_satuan") var unitName: String? = null
        private set
    @SerializedName("mproduct_code") private var code: String? = null
    @SerializedName("mproduct_providerid") var providerId: String? = null
        private set
    @SerializedName("mprovider_name") var providerName: String? = null
        private set
    @SerializedName("mproduct_prodtypeid") private var productTypeId: String? = null
    @SerializedName("mprodtype_name") var productTypeName: String? = null
        private set
    @SerializedName("mproduct_desc") var description: String? = null
        private set
    @SerializedName("mproduct_pricing") var pricing: ArrayList<PaymentPricing>? = null
        private set
    @SerializedName("mproduct_min_hjv") private var minHjv: Double? = null
    @SerializedName("mproduct_min_venprodid") private var minVenprodId: String? = null

    /**
     * Pricings without a currency are skipped; the first match in list order wins, and null means
     * none matched.
     */
    fun findPricingTypeTwo(): PaymentPricing? {
        pricing?.forEach {
            if(it.currency != null && it.currency?.isCurrencyTypeTwo!!)
                return it }
        return null
    }

    fun findPricingTypeThree(): PaymentPricing? {
        pricing?.forEach { if(it.currency != null && it.currency?.isCurrencyTypeThree as Boolean) return it }
        return null
    }

    fun findPricingTypeOne(): PaymentPricing? {
        pricing?.forEach { if(it.currency != null && it.currency?.isCurrencyTypeOne as Boolean) return it }
        return null
    }

    /**
     * Type one is added whenever it exists, whether or not it is active. Type two is added only
     * when active, and type three only when type two is missing or inactive. Example: type one
     * inactive, type two inactive and type three active give [type one, type three renamed
     * "Cash"].
     */
    fun getPaymentPricingList(): ArrayList<PaymentPricing> {
        val paymentPricings = ArrayList<PaymentPricing>()
        val typeOnePricing = findPricingTypeOne()
        if(typeOnePricing != null)
            paymentPricings.add(typeOnePricing)
        // The active type two pricing wins; otherwise an active type three pricing is offered as cash
        val typeTwoPricing = findPricingTypeTwo()
        if(typeTwoPricing != null && typeTwoPricing.active)
            paymentPricings.add(typeTwoPricing)
        else{
            val cashPricing = findPricingTypeThree()
            if(cashPricing != null && cashPricing.active){
                // This renames the currency object held in this product's pricing list, so later
                // reads of that pricing also see "Cash".
                cashPricing.currency?.currencyName = "Cash"
                paymentPricings.add(cashPricing)
            }
        }
        return paymentPricings
    }

    /**
     * TextUtils.equals handles null, so a missing type id returns false here.
     */
    fun isProductType004():Boolean { return TextUtils.equals(PRODUCT_TYPE_004, productTypeId) }

    fun isProductType001() : Boolean {return TextUtils.equals(PRODUCT_TYPE_001, productTypeId)}

    companion object {
        private val PRODUCT_TYPE_001 = "001"
        private val PRODUCT_TYPE_002 = "002"
        private val PRODUCT_TYPE_004 = "004"

        /**
         * Only type 002 is exposed outside the class; types 001 and 004 are checked through the
         * instance methods above.
         */
        fun getProductType002(): String {
            return PRODUCT_TYPE_002
        }
    }
}
