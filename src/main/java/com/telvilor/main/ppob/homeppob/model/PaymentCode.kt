/*
 * Models a payment-code response as Gson reads it. Its companion builds the JSON request bodies
 * for each purchase flow. Every builder starts a new JsonObject and copies fields from nullable
 * inputs. Gson's addProperty stores a null input as JsonNull, so that key is still present. Gift
 * card ids go into an array under either "tezgiftcard_id" or "ezgift_id_list", and cashback ids go
 * under "tcashback_id". Each array key is added only when its list is non-null. The builders that
 * take a payment type also add one of the feature code constants.
 */
package com.telvilor.main.ppob.homeppob.model

import android.location.Location
import app.network3.ApiClient
import com.google.gson.annotations.SerializedName
import com.telvilor.main.dranoto.model.DranoToCart
import com.telvilor.main.model.History
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import giftcard.data.GiftCardItem
import game.PurchaseRequest
import pln.inquiry.PlnInquiryResult
import zaldero.PaymentInstruction
import zaldero.PaymentType
import java.io.Serializable

class PaymentCode : Serializable {

    @SerializedName("res_pay_code") var payCode: String? = null
        private set
    @SerializedName("res_response_msg") private var responseMsg: String? = null
    @SerializedName("res_response_code") private var responseCode: String? = null
    /**
     * Stays 0 when the response has no expiry time.
     */
    @SerializedName("res_expiry_time") var expiryTime: Long = 0
        private set
    @SerializedName("mpaytype_how_to_pay_url") var howToPayUrl: String? = null
        private set
    @SerializedName("history") var history: History? = null
        private set

    @SerializedName("is_rate") private var rate: Boolean = false
    /**
     * The boolean field is private; this method is the only read access.
     */
    fun isRate(): Boolean { return rate }

    @SerializedName("payment_instruction") var paymentInstruction:ArrayList<PaymentInstruction>?=null
        private set

    /**
     * Only codes 2, 3 and 4 have getters declared here; code 1's getter sits further down, next to
     * the phone builders that use it.
     */
    companion object {
        private val FEATURE_CODE_1 = 33111
        private val FEATURE_CODE_2 = 33112
        private val FEATURE_CODE_3 = 33113
        private val FEATURE_CODE_4 = 33116

        fun getFeatureCode2(): Int {
            return FEATURE_CODE_2
        }

        fun getFeatureCode4(): Int {
            return FEATURE_CODE_4
        }

        fun getFeatureCode3(): Int {
            return FEATURE_CODE_3
        }

        /**
         * Sends the cart list, payment type id and feature code 2, plus optional gift card and
         * cashback id arrays. The carts are serialized through the ApiClient Gson instance, so
         * their field names follow that instance's rules.
         */
        fun createDranoToRequest(
            carts: ArrayList<DranoToCart>,
            paymentType: PaymentType?,
            cashbackIds: ArrayList<Long>?,
            giftCardList: ArrayList<GiftCardItem>?): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("device_id", "")
            jsonObject.addProperty("payment_type_id", paymentType?.paymentTypeId)
            jsonObject.addProperty("fitur_code", getFeatureCode2())
            jsonObject.add("dranoto_list", ApiClient.getGson().toJsonTree(carts))
            // A null list leaves the key out entirely; an empty list still sends an empty array.
            if(giftCardList != null) {
                val array = JsonArray()
                giftCardList.forEach { array.add(it.giftCardId) }
                jsonObject.add("tezgiftcard_id", array)
            }
            if(cashbackIds != null) {
                val array = JsonArray()
                cashbackIds.forEach { array.add(it) }
                jsonObject.add("tcashback_id", array)
            }
            return jsonObject
        }

        /**
         * Carries no payment type or feature code; gift cards go under "ezgift_id_list" here, not
         * "tezgiftcard_id".
         */
        fun createEzGiftRequest(
            giftCardItems: ArrayList<GiftCardItem>?, cashbackIds: ArrayList<Long>?, dranotoList: ArrayList<DranoToCart>?): JsonObject {
            val jsonObject = JsonObject()

            if(giftCardItems != null) {
                val array = JsonArray()
                giftCardItems.forEach { array.add(it.giftCardId) }
                jsonObject.add("ezgift_id_list", array)
            }

            if(cashbackIds != null) {
                val cashbackArray = JsonArray()
                cashbackIds.forEach { cashbackArray.add(it) }
                jsonObject.add("tcashback_id", cashbackArray)
            }

            // Gson turns a null list into JsonNull, so "dranoto_list" is always present.
            jsonObject.add("dranoto_list", ApiClient.getGson().toJsonTree(dranotoList))
            return jsonObject
        }

        /**
         * Uses feature code 4 and takes the transaction id from the purchase request; there is no
         * cashback array in this body.
         */
        fun createProductRequest(
            paymentType: PaymentType?, purchaseRequest: PurchaseRequest?,
            gftCards: ArrayList<giftcard.data.GiftCardItem>?, uniqueCode: String?): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("product_id", 6L)
            jsonObject.addProperty("payment_type_id", paymentType?.paymentTypeId)
            jsonObject.addProperty("fitur_code", getFeatureCode4())
            // A null purchase request sends JsonNull for this field.
            jsonObject.addProperty("fitur_trx_id", purchaseRequest?.getTgameId())

            if (gftCards != null) {
                val array = JsonArray()
                gftCards.forEach { array.add(it.giftCardId) }
                jsonObject.add("tezgiftcard_id", array)
            }
            jsonObject.addProperty("unique_code", uniqueCode)

            return jsonObject
        }

        /**
         * Sends the game transaction id, optional gift cards and location, and the unique code,
         * with no payment type or feature code.
         */
        fun createGameRequest(
            purchaseRequest: PurchaseRequest?,
            gftCards: ArrayList<giftcard.data.GiftCardItem>?, location: Location?,
            uniqueCode: String?): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("tgame_id", purchaseRequest?.getTgameId())

            if (gftCards != null) {
                val array = JsonArray()
                gftCards.forEach { array.add(it.giftCardId) }
                jsonObject.add("ezgift_id_list", array)
            }
            if (location != null)
                // Joins latitude and longitude with a comma; latitude -6.2 and longitude 106.8
                // give "-6.2,106.8". With no location, the key is absent.
                jsonObject.addProperty("gps_location", "" + location.latitude + "," + location.longitude)
            jsonObject.addProperty("unique_code", uniqueCode)
            return jsonObject
        }

        /**
         * Matches createDranoToRequest but adds the unique code and has no cashback array.
         */
        fun createDranoToUniqueRequest(
            carts: ArrayList<DranoToCart>, paymentType: PaymentType?,
            gftCards: ArrayList<giftcard.data.GiftCardItem>?, uniqueCode: String?): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("payment_type_id", paymentType?.paymentTypeId)
            jsonObject.addProperty("fitur_code", getFeatureCode2())
            jsonObject.add("dranoto_list", ApiClient.getGson().toJsonTree(carts))
            if (gftCards != null) {
                val array = JsonArray()
                gftCards.forEach { array.add(it.giftCardId) }
                jsonObject.add("tezgiftcard_id", array)
            }
            jsonObject.addProperty("unique_code", uniqueCode)
            return jsonObject
        }

        /**
         * Gift cards go under "ezgift_id_list"; a null cart list is sent as JsonNull.
         */
        fun createEzGiftDranoToRequest(
            gftCards: ArrayList<giftcard.data.GiftCardItem>?, carts: ArrayList<DranoToCart>?,
            uniqueCode: String?): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.add("dranoto_list", ApiClient.getGson().toJsonTree(carts))

            if (gftCards != null) {
                val array = JsonArray()
                gftCards.forEach { array.add(it.giftCardId) }
                jsonObject.add("ezgift_id_list", array)
            }
            jsonObject.addProperty("unique_code", uniqueCode)

            return jsonObject
        }

        /**
         * Uses feature code 3 and passes the inquiry id from the inquiry result, so an inquiry has
         * to come first.
         */
        fun createInquiryRequest(
            product: Product?, paymentType: PaymentType?, inquiryResult: PlnInquiryResult?,
            gftCards: ArrayList<giftcard.data.GiftCardItem>?, uniqueCode: String?): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("product_id", product?.id)
            jsonObject.addProperty("payment_type_id", paymentType?.paymentTypeId)
            jsonObject.addProperty("fitur_code", getFeatureCode3())
            jsonObject.addProperty("inquiry_id", inquiryResult?.inquiryId)

            if (gftCards != null) {
                val array = JsonArray()
                gftCards.forEach { array.add(it.giftCardId) }
                jsonObject.add("tezgiftcard_id", array)
            }
            jsonObject.addProperty("unique_code", uniqueCode)
            return jsonObject
        }

        /**
         * Carries the same product, inquiry and unique code fields as createInquiryRequest,
         * without a payment type or feature code.
         */
        fun createInquiryEzGiftRequest(
            gftCards: ArrayList<giftcard.data.GiftCardItem>?, product: Product?,
            inquiryResult: PlnInquiryResult?, uniqueCode: String?): JsonObject {
            val jsonObject = JsonObject()

            if (gftCards != null) {
                val array = JsonArray()
                gftCards.forEach { array.add(it.giftCardId) }
                jsonObject.add("ezgift_id_list", array)
            }
            jsonObject.addProperty("product_id", product?.id)
            jsonObject.addProperty("inquiry_id", inquiryResult?.inquiryId)
            jsonObject.addProperty("unique_code", uniqueCode)

            return jsonObject
        }

        /**
         * Uses feature code 1; the target number goes under "phone_number_target".
         */
        fun createPhoneRechargeRequest(
            product: Product?, paymentType: PaymentType?, target: String?,
            gftCards: ArrayList<giftcard.data.GiftCardItem>?, uniqueCode: String?): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("product_id", product?.id)
            jsonObject.addProperty("payment_type_id", paymentType?.paymentTypeId)
            jsonObject.addProperty("phone_number_target", target)
            jsonObject.addProperty("fitur_code", getFeatureCode1())
            if (gftCards != null) {
                val array = JsonArray()
                gftCards.forEach { array.add(it.giftCardId) }
                jsonObject.add("tezgiftcard_id", array)
            }
            jsonObject.addProperty("unique_code", uniqueCode)
            return jsonObject
        }

        /**
         * The number goes under "phone_number" here, unlike the "phone_number_target" key used by
         * the recharge builders.
         */
        fun createPhoneRequest(
            gftCards: ArrayList<giftcard.data.GiftCardItem>?, product: Product?, target: String?,
            uniqueCode: String?): JsonObject {
            val jsonObject = JsonObject()
            if (gftCards != null) {
                val array = JsonArray()
                gftCards.forEach { array.add(it.giftCardId) }
                jsonObject.add("ezgift_id_list", array)
            }
            jsonObject.addProperty("unique_code", uniqueCode)
            jsonObject.addProperty("product_id", product?.id)
            jsonObject.addProperty("phone_number", target)
            return jsonObject
        }

        fun getFeatureCode1(): Int {
            return FEATURE_CODE_1
        }

        /**
         * Combines the inquiry fields and feature code 3 with both optional arrays: gift cards
         * under "tezgiftcard_id" and cashback ids under "tcashback_id".
         */
        fun createInquiryDranoToRequest(
            product: Product?, paymentType: PaymentType?, inquiryResult: PlnInquiryResult?,
            cashbackIds: ArrayList<Long>?,
            giftCardList: ArrayList<GiftCardItem>?): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("device_id", "")
            jsonObject.addProperty("product_id", product?.id)
            jsonObject.addProperty("payment_type_id", paymentType?.paymentTypeId)
            jsonObject.addProperty("fitur_code", getFeatureCode3())
            jsonObject.addProperty("inquiry_id", inquiryResult?.inquiryId)

            if(giftCardList != null) {
                val array = JsonArray()
                giftCardList.forEach { array.add(it.giftCardId) }
                jsonObject.add("tezgiftcard_id", array)
            }
            if(cashbackIds != null) {
                val array = JsonArray()
                cashbackIds.forEach { array.add(it) }
                jsonObject.add("tcashback_id", array)
            }
            return jsonObject
        }

        /**
         * Sends gift cards under "ezgift_id_list" together with cashback ids, the product id and
         * the inquiry id; there is no payment type.
         */
        fun createCashbackInquiryRequest(
            giftCardItems: ArrayList<giftcard.data.GiftCardItem>?, cashbackIds: ArrayList<Long>?,
            product: Product?, inquiryResult: PlnInquiryResult?): JsonObject {
            val jsonObject = JsonObject()
            if(giftCardItems != null) {
                val array = JsonArray()
                giftCardItems.forEach { array.add(it.giftCardId) }
                jsonObject.add("ezgift_id_list", array)

            }
            if(cashbackIds != null) {
                val array = JsonArray()
                cashbackIds.forEach { array.add(it) }
                jsonObject.add("tcashback_id", array)
            }
            jsonObject.addProperty("product_id", product?.id)
            jsonObject.addProperty("inquiry_id", inquiryResult?.inquiryId)
            return jsonObject
        }

        /**
         * Same body as createPhoneRechargeRequest, with an optional cashback array and without the
         * unique code.
         */
        fun createPhoneTargetRequest(
            product: Product?, paymentType: PaymentType?, cashbackIds: ArrayList<Long>?,
            target: String?,
            gftCardList: ArrayList<GiftCardItem>?): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("device_id", "")
            jsonObject.addProperty("product_id", product?.id)
            jsonObject.addProperty("payment_type_id", paymentType?.paymentTypeId)
            jsonObject.addProperty("phone_number_target", target)
            jsonObject.addProperty("fitur_code", getFeatureCode1())
            if(gftCardList != null) {
                val array = JsonArray()
                gftCardList.forEach { array.add(it.giftCardId) }
                jsonObject.add("tezgiftcard_id", array)
            }
            if(cashbackIds != null) {
                val array = JsonArray()
                cashbackIds.forEach { array.add(it) }
                jsonObject.add("tcashback_id", array)
            }
            return jsonObject
        }

        /**
         * Sends gift cards under "ezgift_id_list", optional cashback ids, the product id and the
         * number under "phone_number".
         */
        fun createPhoneCashbackRequest(giftcards: ArrayList<GiftCardItem>?, cashbackIds: ArrayList<Long>?, product: Product?, phoneNumber: String?): JsonObject {
            val jsonObject = JsonObject()

            if(giftcards != null) {
                val array = JsonArray()
                giftcards.forEach { array.add(it.giftCardId) }
                jsonObject.add("ezgift_id_list", array)
            }

            if(cashbackIds != null) {
                val cashbackArray = JsonArray()
                cashbackIds.forEach { cashbackArray.add(it) }
                jsonObject.add("tcashback_id", cashbackArray)
            }

            jsonObject.addProperty("product_id", product?.id)
            jsonObject.addProperty("phone_number", phoneNumber)
            return jsonObject
        }
    }
}
