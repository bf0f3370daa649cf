/*
 * Models a voucher as parsed from JSON, with purchase eligibility, prices, code counts and its
 * outlet. It derives display strings from the private price fields and the closed-loop flag.
 * isWishlisted is its only var, so it alone can change after parsing. The companion builds request
 * bodies for paging, promo type, search, wishlist and mcb lookups.
 */
package outlet.model

import android.location.Location
import app.util.formatNumber
import com.telvilor.main.model.Point
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Voucher : Serializable {

    @SerializedName("mevoucher_is_wishlisted")
    var isWishlisted = false

    @SerializedName("mpurchasepermission_is_eligible")
    val isPurchaseEligible: Boolean = false

    @SerializedName("mpurchasepermission_desc")
    val purchaseDesc: String? = null

    /**
     * Read only by isEzeePoint.
     */
    @SerializedName("mprogram_pgm_id")
    private val programId: Long = 0

    @SerializedName("mprogram_name")
    val programName: String? = null

    @SerializedName("mevoucher_id")
    val id: Long = 0

    @SerializedName("mevoucher_name")
    val name: String? = null

    @SerializedName("mevoucher_type_id")
    private val typeId: Int = 0

    @SerializedName("dranoto_outlet")
    val outlet: Outlet? = null

    @SerializedName("total_redeemable_store")
    val totalRedeemableStore: Int = 0

    @SerializedName("mevoucher_header_url")
    val headerUrl: String? = null

    @SerializedName("mevoucher_point_price")
    private val pointPrice: Long = 0

    @SerializedName("mevoucher_ezee_tunai_price")
    @Suppress("unused")
    private val braneLiaPrice: Long? = null

    @SerializedName("mevoucher_cash_price")
    private val cashPrice: Long = 0

    /**
     * Kept private; the shown code does not read it.
     */
    @SerializedName("remaining_voucher_code")
    private val remainingCodes: Long = 0

    @SerializedName("sold_voucher_code")
    val soldCodes: Long = 0

    /**
     * Read only by displayName, where it adds the exclusive prefix.
     */
    @SerializedName("mevoucher_is_closed_loop")
    private val closedLoop: Boolean = false

    @SerializedName("mevoucher_is_need_store_pin")
    @Suppress("unused")
    private val needStorePin: Boolean = false

    @SerializedName("mevoucher_is_redeem_payment")
    val isRedeemPayment: Boolean = false

    @SerializedName("mevoucher_is_cash_payment")
    val isCashPayment: Boolean = false

    @SerializedName("other_dranoto")
    val otherDranoto: Boolean? = false


    /**
     * For example, a cashPrice of 25000 gives "Rp " followed by formatNumber(25000). A missing
     * price stays 0 and shows as formatNumber(0).
     */
    val cashPriceText: String
        get() = "Rp " + formatNumber(cashPrice)

    /**
     * Has no currency prefix, unlike cashPriceText.
     */
    val pointPriceText: String
        get() = formatNumber(pointPrice)

    /**
     * For closed-loop vouchers the result carries an HTML font tag, so it only shows red where the
     * text is rendered as HTML.
     */
    val displayName: String?
        get() = if (closedLoop) "<font color='red'>EXCLUSIVE </font>" + name else name

    /**
     * True only when programId equals the Point.EZEEPOINT_PGM_ID_NUMBER constant.
     */
    val isEzeePoint: Boolean
        get() = this.programId == Point.EZEEPOINT_PGM_ID_NUMBER

    companion object VoucherQuery {

        /**
         * Always 10 rows per page. For example, promo type 3 on page 1 gives
         * {"type_promo_dranoto":3,"page":1,"row_per_page":10}.
         */
        fun queryByPromoType(promoType: Int, page: Int): JsonObject {
            return JsonObject().apply {
                addProperty("type_promo_dranoto", promoType)
                addProperty("page", page)
                addProperty("row_per_page", 10)
            }
        }

        fun queryPage(page: Int): JsonObject {
            return JsonObject().apply {
                addProperty("page", page)
                addProperty("row_per_page", 10)
            }
        }

        /**
         * Adds no row_per_page, unlike the other paged builders, and current_location is added
         * only when a Location is given.
         */
        fun querySearch(keyword: String, location: Location?, page: Int): JsonObject {
            return JsonObject().apply {
                addProperty("keywords", keyword)
                location?.let { addProperty("current_location", "${it.latitude},${it.longitude}") }
                addProperty("page", page)
            }
        }

        /**
         * The voucher id goes under the wishlist key as a number.
         */
        fun queryWishlist(id: Long): JsonObject {
            return JsonObject().apply {
                addProperty("mevoucherwishlist_dranoto_id", id)
            }
        }

        /**
         * A null mcbId is stored as JSON null, but the paging keys are always added.
         */
        fun queryByMcb(mcbId: Long?, page: Int): JsonObject {
            return JsonObject().apply {
                addProperty("mcb_id", mcbId)
                addProperty("page", page)
                addProperty("row_per_page", 10)
            }
        }
    }

}
