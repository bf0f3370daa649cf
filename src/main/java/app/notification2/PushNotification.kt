/*
 * Models a push notification that comes either from a Firebase RemoteMessage data payload or from
 * a Gson-parsed JSON record, and sorts it by its type code. The RemoteMessage constructor reads
 * short data keys, while Gson reads the tfirebase-prefixed field names, so the two sources fill
 * the same fields under different key names. Each is… property compares typeCode with one private
 * constant, and getLabel chains those properties into a display label. The companion builds
 * JsonObject parameter bodies keyed by group id or notification id. After construction, only the
 * read flag can change, through setRead.
 */
package app.notification2

import android.text.TextUtils
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

class PushNotification : Serializable {
    companion object {
        /**
         * These are the keys of the RemoteMessage data map. Only KEY_ID matches a Gson field name
         * (tfirebase_id).
         */
        private const val KEY_TYPE_CODE = "type_notif_code"
        private const val KEY_TITLE = "title"
        private const val KEY_ID = "tfirebase_id"
        private const val KEY_MESSAGE = "message"
        private const val KEY_SESSION_ID = "session_id"

        //notification type
        private const val TYPE_PPOB = "PEMBAYARAN_PPOB"
        private const val TYPE_LOYALTY = "LOYALTY"
        private const val TYPE_VERIFICATION = "VERIFICATION"
        private const val TYPE_DRANOTO_PAYMENT = "PEMBAYARAN_DRANOTO"
        private const val TYPE_BULK_DRANOTO_PAYMENT = "BULK_PEMBAYARAN_DRANOTO"
        private const val TYPE_PROMO_DRANOTO = "PROMO_DRANOTO"
        private const val TYPE_PROMO_DEALS = "PROMO_DEALS"
        private const val TYPE_EZEEPOINT = "EZEEPOINT_NOTIF"
        private const val TYPE_VOUCHER = "VOUCHER_NOTIF"
        private const val TYPE_COUPON = "COUPON_NOTIF"
        private const val TYPE_GAME_PAYMENT = "PEMBAYARAN_GAME"
        private const val TYPE_DRANOTO_TRANSFER = "DRANOTO_TRANSFER"
        private const val TYPE_DRANOTO_TRANSFER_RECEIVE = "DRANOTO_TRANSFER_RECEIVE"
        private const val TYPE_VERIFICATION_REDEEM_EDC = "VERIFICATION_REDEEM_EDC"

        /**
         * TYPE_TOPUP_EZ_TUNAI is tested by the isZaldeRo property.
         */
        private const val TYPE_TOPUP_EZ_TUNAI = "TOPUP_EZ_TUNAI"
        private const val TYPE_PAYMENT_EZ_TUNAI = "PAYMENT_EZ_TUNAI"
        private const val TYPE_CASHBACK_EZ_TUNAI = "CASHBACK_EZ_TUNAI"
        private const val TYPE_TRANSFER_EZ_TUNAI = "TRANSFER_EZ_TUNAI"
        private const val TYPE_PIN_ON_APP_EZ_TUNAI = "PIN_ON_APP_EZ_TUNAI"
        private const val TYPE_GIFT_CARD = "GIFT_CARD_NOTIF"
        private const val TYPE_CASHOUT_EZ_TUNAI = "CASHOUT_EZ_TUNAI"
        private const val TYPE_UPGRADE_EZ_TUNAI = "UPGRADE_EZ_TUNAI"

        private const val TYPE_UPGRADE_EZ_TUNAI_REJECT = "UPGRADE_EZ_TUNAI_REJECT"

        private const val TYPE_BRANELIA_PAYMENT_EDC = "BRANELIA_PAYMENT_EDC"
        private const val TYPE_BRANELIA_PAYMENT_EXPIRED = "BRANELIA_PAYMENT_EXPIRED"

        fun create(): JsonObject {
            return JsonObject()
        }

        /**
         * Builds a body with only group_id, the same key that NotificationGroup.buildParams
         * writes.
         */
        fun byGroupId(groupId: Int): JsonObject {
            val params = JsonObject()
            params.addProperty("group_id", groupId)
            return params
        }

        /**
         * Puts the id under tfirebase_id, the same key that this class's id field is serialized
         * with.
         */
        fun byId(id: Long): JsonObject {
            val params = JsonObject()
            params.addProperty("tfirebase_id", id)
            return params
        }
    }

    @SerializedName("tfirebase_priority")
    private var priority: Int = 0

    /**
     * Read as seconds since the epoch, because getTime multiplies it by 1000. It stays 0 for
     * notifications built from a RemoteMessage.
     */
    @SerializedName("tfirebase_crreate_date_timestamp")
    private var createTimestamp: Long = 0

    @SerializedName("merchant_logo_url")
    private var merchantLogoUrl: String? = null

    /**
     * The only field with a setter. It starts false for notifications built from a RemoteMessage.
     */
    @SerializedName("tfirebase_is_read")
    private var read: Boolean = false

    @SerializedName("tfirebase_id")
    private var id: Long = 0

    @SerializedName("tfirebase_title")
    private var title: String? = null

    @SerializedName("tfirebase_messsage")
    private var message: String? = null

    /**
     * Every is… property compares against this value. When it is null or empty, all of them are
     * false.
     */
    @SerializedName("mfirebasetype_code")
    private var typeCode: String? = null

    @SerializedName("tfirebase_session_id")
    private var sessionId: String? = null

    /**
     * Leaves every field at its default value.
     */
    constructor() {}

    /**
     * Copies from the data payload only the id, title, message, type code and session id.
     * Priority, timestamp, logo URL and read flag keep their defaults.
     */
    constructor(remoteMessage: RemoteMessage) {
        // An empty data map leaves every field at its default value.
        if (remoteMessage.data.size > 0) {
            if (remoteMessage.data[KEY_ID] != null) {
                try {
                    // The !! holds because of the null check above. A value such as "12a" throws
                    // NumberFormatException, and id stays 0.
                    id = remoteMessage.data[KEY_ID]!!.toLong()
                } catch (ex: NumberFormatException) {
                    // a non-numeric id leaves the default
                }
            }
            // A missing key leaves the matching title, message, type code or session id null.
            title = remoteMessage.data[KEY_TITLE]
            message = remoteMessage.data[KEY_MESSAGE]
            typeCode = remoteMessage.data[KEY_TYPE_CODE]
            sessionId = remoteMessage.data[KEY_SESSION_ID]
        }
    }

    fun getTime(): Date {
        // Converts seconds to milliseconds: a timestamp of 60 gives a Date 60 000 ms after the
        // epoch, and the default 0 gives the epoch itself.
        return Date(createTimestamp * 1000)
    }

    fun getId(): Long {
        return id
    }

    fun getMessage(): String? {
        return message
    }

    /**
     * Each branch tests a different code, so at most one matches. Transfer, top-up, cashback,
     * plain EZ_TUNAI payment and dranoto transfer codes have no branch and fall through to
     * "Notifikasi".
     */
    fun getLabel(): String {
        return when {
            isLoyalty -> "Loyalty"
            isPpobPayment -> "Transaksi Pulsa"
            isVerification -> "Verifikasi"
            // Single and bulk dranoto payments share one label.
            isDranotoPayment || isBulkDranotoPayment -> "Transaksi DranoTo"
            isPromoDeals -> "Deals"
            isPromoDranoto -> "Promo Dranoto"
            isEzeepointNotification -> "Ezeepoint Notification"
            isVoucherNotification -> "Voucher Notification"
            isCouponNotification -> "Kupon Notification"
            isPinOnAppEzTunai -> "Transaksi Branelia"
            isGiftCard -> "Gift Card"
            isCashoutEzTunai -> "Cashout Branelia"
            isBraneliaPaymentEdc -> "Payment Branelia"
            isGamePayment -> "Voucher Game"
            isUpgradeEzTunai -> "Upgrade Branelia"
            isUpgradeEzTunaiReject -> "Upgrade Branelia Reject"
            isVerificationRedeemEdc -> "Verification Redeem EDC"
            isBraneliaPaymentExpired -> "Pembayaran Branelia Gagal"
            else -> "Notifikasi"

        }
    }

    fun getSessionId(): String? {
        return sessionId
    }

    fun getTitle(): String? {
        return title
    }

    fun getTypeCode(): String? {
        return typeCode
    }

    /**
     * False when typeCode is null or empty; otherwise an exact, case-sensitive match against one
     * constant. Every is… property below works the same way.
     */
    val isBulkDranotoPayment: Boolean
        get() = !TextUtils.isEmpty(typeCode) && typeCode == TYPE_BULK_DRANOTO_PAYMENT

    val isCashbackEzTunai: Boolean
        get() = !TextUtils.isEmpty(typeCode) && typeCode == TYPE_CASHBACK_EZ_TUNAI

    val isCouponNotification: Boolean
        get() = !TextUtils.isEmpty(typeCode) && typeCode == TYPE_COUPON

    val isPromoDeals: Boolean
        get() = !TextUtils.isEmpty(typeCode) && typeCode == TYPE_PROMO_DEALS

    val isDranotoPayment: Boolean
        get() = !TextUtils.isEmpty(typeCode) && typeCode == TYPE_DRANOTO_PAYMENT

    /**
     * Matches only the exact DRANOTO_TRANSFER code. DRANOTO_TRANSFER_RECEIVE does not match here
     * and is checked by its own property.
     */
    val isDranotoTransfer: Boolean
        get() = !TextUtils.isEmpty(typeCode) && typeCode == TYPE_DRANOTO_TRANSFER

    val isDranotoTransferReceive: Boolean
        get() = !TextUtils.isEmpty(typeCode) && typeCode == TYPE_DRANOTO_TRANSFER_RECEIVE

    val isPromoDranoto: Boolean
        get() = !TextUtils.isEmpty(typeCode) && typeCode == TYPE_PROMO_DRANOTO

    val isEzeepointNotification: Boolean
        get() = !TextUtils.isEmpty(typeCode) && typeCode == TYPE_EZEEPOINT

    val isGamePayment: Boolean
        get() = !TextUtils.isEmpty(typeCode) && typeCode == TYPE_GAME_PAYMENT

    val isGiftCard: Boolean
        get() = !TextUtils.isEmpty(typeCode) && typeCode == TYPE_GIFT_CARD

    val isLoyalty: Boolean
        get() = !TextUtils.isEmpty(typeCode) && typeCode == TYPE_LOYALTY

    val isPinOnAppEzTunai: Boolean
        get() = !TextUtils.isEmpty(typeCode) && typeCode == TYPE_PIN_ON_APP_EZ_TUNAI

    val isCashoutEzTunai: Boolean
        get() = !TextUtils.isEmpty(typeCode) && typeCode == TYPE_CASHOUT_EZ_TUNAI

    val isBraneliaPaymentEdc: Boolean
        get() = !TextUtils.isEmpty(typeCode) && typeCode == TYPE_BRANELIA_PAYMENT_EDC

    val isBraneliaPaymentExpired: Boolean
        get() = !TextUtils.isEmpty(typeCode) && typeCode == TYPE_BRANELIA_PAYMENT_EXPIRED

    /**
     * PAYMENT_EZ_TUNAI is a different code from PIN_ON_APP_EZ_TUNAI and BRANELIA_PAYMENT_EDC, and
     * getLabel labels only those two.
     */
    val isPaymentEzTunai: Boolean
        get() = !TextUtils.isEmpty(typeCode) && typeCode == TYPE_PAYMENT_EZ_TUNAI

    val isPpobPayment: Boolean
        get() = !TextUtils.isEmpty(typeCode) && typeCode == TYPE_PPOB

    /**
     * Returns the parsed tfirebase_is_read value, or the value from the last setRead call.
     */
    fun isRead(): Boolean {
        return read
    }

    /**
     * True only for the TOPUP_EZ_TUNAI code.
     */
    val isZaldeRo: Boolean
        get() = !TextUtils.isEmpty(typeCode) && typeCode == TYPE_TOPUP_EZ_TUNAI

    val isTransferEzTunai: Boolean
        get() = !TextUtils.isEmpty(typeCode) && typeCode == TYPE_TRANSFER_EZ_TUNAI

    val isUpgradeEzTunai: Boolean
        get() = !TextUtils.isEmpty(typeCode) && typeCode == TYPE_UPGRADE_EZ_TUNAI

    /**
     * Because matching is exact, a rejected upgrade never also satisfies isUpgradeEzTunai.
     */
    val isUpgradeEzTunaiReject: Boolean
        get() = !TextUtils.isEmpty(typeCode) && typeCode == TYPE_UPGRADE_EZ_TUNAI_REJECT

    val isVerification: Boolean
        get() = !TextUtils.isEmpty(typeCode) && typeCode == TYPE_VERIFICATION

    val isVerificationRedeemEdc: Boolean
        get() = !TextUtils.isEmpty(typeCode) && typeCode == TYPE_VERIFICATION_REDEEM_EDC

    val isVoucherNotification: Boolean
        get() = !TextUtils.isEmpty(typeCode) && typeCode == TYPE_VOUCHER

    /**
     * Sets the local flag that isRead returns.
     */
    fun setRead(read: Boolean) {
        this.read = read
    }
}
