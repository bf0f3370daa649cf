/*
 * Holds the full details of one promo voucher as the API returns them, including prices, payment
 * methods, stores and purchase permission. The companion builds the JSON request bodies for
 * detail, paging, redeem and wishlist calls. The payment method list stays private and is filtered
 * on demand by PaymentType category flags each time one of the derived properties is read. Many of
 * the other properties only re-expose existing fields under the names the screens use, without
 * copying or converting them.
 */
package com.telvilor.main.dranoto.model

import app.cashback4.CashbackInfo
import app.network3.ApiClient
import app.util.formatNumber
import app.util.formatRupiah
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import outlet.model.Outlet
import outlet.model.Store
import zaldero.PaymentType
import java.io.Serializable

/**
 * Open so that DranoToPromoDetailHistory can add per-request totals to the same fields.
 */
open class DranoToPromoDetail : Serializable {

    @SerializedName("payment_method")
    private var paymentMethods: ArrayList<PaymentType>? = null

    @SerializedName("hastag")
    var hashtags: ArrayList<String>? = null

    @SerializedName("mevoucher_is_closed_loop")
    var isClosedLoop = false

    @SerializedName("mevoucher_is_need_store_pin")
    private var needStorePin = false

    @SerializedName("mevoucher_is_redeem_payment")
    var isRedeemPayment = false

    @SerializedName("mevoucher_is_cash_payment")
    var isCashPayment = false

    @SerializedName("mevoucher_is_branelia_payment")
    var isBraneLiaPayment = false

    @SerializedName("mpurchasepermission_is_eligible")
    var isPurchaseEligible = false

    @SerializedName("mpurchasepermission_desc")
    var purchasePermissionDesc: String? = null

    @SerializedName("mevoucher_is_wishlisted")
    var isWishlisted = false

    @SerializedName("mprogram_pgm_id")
    var programId = 0L

    @SerializedName("mprogram_name")
    var programName: String? = null

    @SerializedName("remaining_voucher_code")
    private var remainingVoucherCode = 0L

    @SerializedName("mevoucher_is_specific_store")
    var isSpecificStore = false

    @SerializedName("mevoucher_max_qty_per_sales")
    var maxQtyPerSales = 0L

    @SerializedName("mevoucher_id")
    var mevoucherId: Long = 0

    @SerializedName("mevoucher_name")
    var mevoucherName: String? = null

    @SerializedName("mevoucher_point_price")
    var pointPrice: Long = 0

    @SerializedName("mevoucher_cash_price")
    var cashPrice: Long = 0

    @SerializedName("mevoucher_type_id")
    private var typeId = 0

    @SerializedName("mevoucher_start_date")
    private var startDate = 0L

    @SerializedName("mevoucher_end_date")
    var endDate = 0L

    @SerializedName("sold_voucher_code")
    var soldVoucherCode = 0

    @SerializedName("mevoucher_desc")
    var desc: String? = null

    @SerializedName("mevoucher_info")
    private var info: ArrayList<String>? = null

    @SerializedName("mevoucher_tnc")
    var tnc: ArrayList<String>? = null

    @SerializedName("mevoucher_how_to_redeem")
    var howToRedeem: ArrayList<String>? = null

    @SerializedName("mevoucher_header_url")
    var headerUrl: String? = null

    @SerializedName("dranoto_outlet")
    var outlet: Outlet? = null

    @SerializedName("dranoto_stores")
    var stores: ArrayList<Store>? = null

    /**
     * Multiplies in Long, so 3 vouchers at 25000 give 75000. A product beyond Long's range wraps
     * around instead of throwing.
     */
    fun getCashPriceTotal(quantity: Long) = cashPrice * quantity

    fun formatCashPrice(): String = cashPrice.formatRupiah()

    fun formatPointPrice(): String = pointPrice.formatNumber()

    fun formatSoldVoucherCode(): String = soldVoucherCode.formatNumber()

    val isProgramWithId10002: Boolean get() = programId == 10002L

    val isTypeHundred: Boolean get() = typeId == 100

    /**
     * Returns HTML rather than plain text: a closed-loop voucher gets a red EXCLUSIVE prefix
     * inside a font tag, so the string must be parsed as HTML to show as styled text. A null name
     * gives just the prefix, or an empty string for an open voucher.
     */
    val displayName: String get() {
        return if (isClosedLoop) {
            "<font color='red'>EXCLUSIVE </font>" + (mevoucherName ?: "")
        } else {
            mevoucherName ?: ""
        }
    }

    /**
     * Each of these filters the whole list on every read and keeps the first match. A null list or
     * no match gives null.
     */
    val firstPaymentMethodOfKindP: PaymentType? get() = paymentMethods?.filter { it.isPaymentTypeTwo }?.firstOrNull()

    val firstPaymentMethodOfKindL: PaymentType? get() = paymentMethods?.filter { it.isCategoryFourth }?.firstOrNull()

    val firstPaymentMethodOfKindN: PaymentType? get() = paymentMethods?.filter { it.isCategoryFifth }?.firstOrNull()

    /**
     * Never null. A null list or no match gives an empty list, which in turn makes paymentType
     * null.
     */
    val paymentMethodsOfKindI: List<PaymentType> get() = paymentMethods?.filter { it.isCategoryFirst } ?: ArrayList()

    /**
     * The flags and fields under the names the screens read: points are the
     * redeem payment, the balance is the Branelia payment, and the bank transfer offered is the
     * first method of kind I.
     */
    val isPointPayment: Boolean get() = isRedeemPayment

    val closedLoop: Boolean get() = isClosedLoop

    val isBalancePayment: Boolean get() = isBraneLiaPayment

    val eligibleDesc: String? get() = purchasePermissionDesc

    val imageUrl: String? get() = headerUrl

    val title: String? get() = mevoucherName

    val merchant: Outlet? get() = outlet

    val paymentType: PaymentType? get() = paymentMethodsOfKindI.firstOrNull()

    /** The voucher's price, as the amount the confirmation shows and multiplies by quantity. */
    val nominal: Double get() = cashPrice.toDouble()

    companion object {
        // Writes the same dranoto_id key as createPromoIdParams, but as a number rather than a
        // string.
        fun createDranotoIdParams(dranoToId: Long?): JsonObject {
            val params = JsonObject()
            params.addProperty("dranoto_id", dranoToId)
            return params
        }

        fun createPromoIdParams(dranoToPromoId: String): JsonObject {
            val params = JsonObject()
            params.addProperty("dranoto_id", dranoToPromoId)
            return params
        }

        /** The detail request for the promo a push notification names by its session id. */
        fun fromSessionId(sessionId: String?): JsonObject {
            val params = JsonObject()
            params.addProperty("dranoto_id", sessionId)
            return params
        }

        // Sends only the page number, unlike the DranoTo and DranoToForYou builders, which also
        // send row_per_page 10.
        fun createPageParams(page: Int): JsonObject {
            val params = JsonObject()
            params.addProperty("page", page)
            return params
        }

        /** The request of one page of the latest promos (search screen). */
        fun createRequestLastPromo(page: Int): JsonObject = createPageParams(page)

        // dranoto_list always holds exactly one cart entry, built from the detail, quantity and
        // store.
        fun createRedeemParams(pin: String, dranoToDetail: DranoToPromoDetail?, cashbackInfo: CashbackInfo?, quantity: Long, dranoToStore: Store?, deviceId: String?): JsonObject {
            // The cart is turned into a JSON tree by the Gson from ApiClient, so its entry carries
            // the SerializedName keys of DranoToCart. A null detail still produces an entry with
            // mevoucherId 0.
            val params = JsonObject()
            params.addProperty("user_pin", pin)
            // deviceId goes out as unique_code and is sent as JSON null when it is absent.
            params.addProperty("unique_code", deviceId)
            val dranoToCart = JsonArray()
            dranoToCart.add(ApiClient.getGson().toJsonTree(DranoToCart.create(dranoToDetail, quantity, dranoToStore)))
            params.add("dranoto_list", dranoToCart)
            return params
        }

        // Unlike the other builders, which use dranoto_id, the id goes under
        // mevoucherwishlist_dranoto_id and is sent as a number.
        fun createWishlistParams(dranotoId: Long): JsonObject {
            val params = JsonObject()
            params.addProperty("mevoucherwishlist_dranoto_id", dranotoId)
            return params
        }
    }
}
