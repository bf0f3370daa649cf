/*
 * Models a payment category as Gson reads it, with an id, a name and a list of payment types.
 * Lookups scan that list and return the first type carrying a given flag. The isCategory checks
 * compare the id with fixed constants, and the companion getters hand the same constants to other
 * code.
 */
package com.telvilor.main.ppob.homeppob.model

import com.google.gson.annotations.SerializedName
import zaldero.PaymentType
import java.io.Serializable

class PaymentCategory : Serializable {

    @SerializedName("mpaycat_id") private var categoryId: Int? = null
    @SerializedName("mpaycat_name") private var categoryName: String? = null
    /**
     * The setter is private; Gson fills the field by reflection.
     */
    @SerializedName("mpayment_type_list") var paymentTypeList: ArrayList<PaymentType>? = null
        private set

    fun findFirstPaymentType(): PaymentType? {
        // Returns the first match in list order; it returns null when the list is null or nothing
        // matches.
        paymentTypeList?.forEach { if(it.isPaymentTypeTwo) return it }
        return null
    }

    fun findSecondPaymentType(): PaymentType? {
        paymentTypeList?.forEach { if(it.isPaymentTypeThirteen) return it }
        return null
    }

    fun findThirdPaymentType(): PaymentType? {
        paymentTypeList?.forEach { if(it.isPaymentTypeOne) return it }
        return null
    }

    /**
     * Each read builds a new list, filtered on isCategoryFirst; a null source list gives an empty
     * list, not null.
     */
    val activePaymentTypes: List<PaymentType> get() {
        val list = paymentTypeList ?: return ArrayList<PaymentType>()
        val types = ArrayList<PaymentType>()
        list.forEach { if(it.isCategoryFirst) types.add(it) }
        return types
    }

    /**
     * A missing id is never any category.
     */
    val isCategoryTwo: Boolean get() = categoryId != null && categoryId == CATEGORY_2

    val isCategoryFive: Boolean get() = categoryId != null && categoryId == CATEGORY_5

    val isCategoryThree: Boolean get() = categoryId != null && categoryId == CATEGORY_3

    val isCategoryEight: Boolean get() = categoryId != null && categoryId == CATEGORY_8

    val isCategoryFour: Boolean get() = categoryId != null && categoryId == CATEGORY_4

    /**
     * The getters expose the same values the isCategory checks compare against, so callers can
     * match ids without a PaymentCategory instance.
     */
    companion object {
        private val CATEGORY_4 = 4
        private val CATEGORY_2 = 2
        private val CATEGORY_3 = 3
        private val CATEGORY_5 = 5
        private val CATEGORY_8 = 8

        fun getCategoryTwo(): Int { return CATEGORY_2 }

        fun getCategoryFive(): Int { return CATEGORY_5 }

        fun getCategoryThree(): Int { return CATEGORY_3 }

        fun getCategoryEight(): Int { return CATEGORY_8 }

        fun getCategoryFour(): Int { return CATEGORY_4 }
    }
}
