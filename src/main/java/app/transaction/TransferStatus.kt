/*
 * Receives a transfer's outcome from JSON through Gson, while its companion builds the request
 * bodies for sending vouchers, coupons or points to another holder.
 */
package app.transaction

import com.google.gson.annotations.SerializedName
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.model.Point
import com.google.gson.JsonObject
import coupon.Coupon
import voucher3.Voucher

class TransferStatus {

    // tran id
    @SerializedName("tran_id")
    private var tranId: String? = null

    // mm tran id
    @SerializedName("mm_tran_id")
    private var mmTranId: String? = null

    // tran status
    @SerializedName("tran_status")
    private var tranStatus: String? = null

    // tran errcode
    @SerializedName("tran_errcode")
    private var tranErrcode: String? = null

    // process date
    @SerializedName("process_date")
    private var processDate: String? = null


    companion object RequestFactory {

        /**
         * Takes the merchant id and code from the voucher and the sender's number from the card. A
         * null voucher or card turns those keys into JSON null, while the recipient, amount and
         * pin are always set.
         */
        fun createVoucherTransferParams(card: TorsaVel?, cardNumberRecipient: String, pin: String,
                                        voucher: Voucher?, amount: Int): JsonObject {
            val args = JsonObject()
            args.addProperty("merchant_id", voucher?.merchantId)
            args.addProperty("card_number_from", card?.cardNumber)
            args.addProperty("card_number_to", cardNumberRecipient)
            args.addProperty("vc_code", voucher?.vcCode)
            args.addProperty("transfer_amount", amount)
            args.addProperty("card_pin", pin)
            return args
        }

        /**
         * Uses the same key layout as the voucher transfer, so the coupon's code is also sent
         * under vc_code.
         */
        fun createCouponTransferParams(card: TorsaVel?, cardNumberRecipient: String, pin: String,
                                       coupon: Coupon?, amount: Int): JsonObject {
            val args = JsonObject()
            args.addProperty("merchant_id", coupon?.merchantId)
            args.addProperty("card_number_from", card?.cardNumber)
            args.addProperty("card_number_to", cardNumberRecipient)
            args.addProperty("vc_code", coupon?.vcCode)
            args.addProperty("transfer_amount", amount)
            args.addProperty("card_pin", pin)
            return args
        }

        /**
         * Addresses the recipient by phone number instead of card and identifies the point
         * programme by pgm_id; no pin is sent.
         */
        fun createPointTransferParams(phoneNumber: String?, point: Point?, amount: Int): JsonObject {
            val args = JsonObject()
            args.addProperty("phone_number_to", phoneNumber)
            args.addProperty("pgm_id", point?.id)
            args.addProperty("point_amount", amount)
            return args
        }

    }
}
