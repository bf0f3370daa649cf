/*
 * Holds one customer card as read by Gson from JSON, with each field bound to its JSON key by
 * @SerializedName, and is Serializable so it can be put into Intent extras. The instance helpers
 * format the card number, look up a Point by id and compare statusCode against fixed values.
 * Equality and hashing use only cardId, so two instances with the same cardId are equal whatever
 * their other fields hold. The FACTORY companion builds the Gson JsonObject request bodies for
 * card operations. Each builder creates a fresh object, adds the given values under fixed keys and
 * returns it without keeping any state.
 */
package com.telvilor.main.loyalty.card.model

import card.ProgramCard
import com.telvilor.main.model.Point
import com.telvilor.main.model.PromoCode
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TorsaVel : Serializable {
    @SerializedName("mcustomercard_card_design_id")
    var cardDesignId: Long = 0

    @SerializedName("mcarddesign_design_type")
    var designType: String? = null

    @SerializedName("muser_full_name")
    var userFullName: String? = null

    @SerializedName("mcustomercard_crtdt")
    var cardCreatedAt: String? = null

    @SerializedName("muser_crtdt")
    var userCreatedAt: String? = null

    @SerializedName("mcustomercard_id")
    var cardId: Int? = null

    @SerializedName("mcarddesign_design_type_url")
    var designTypeUrl: String? = null

    @SerializedName("muser_username")
    var username: String? = null

    @SerializedName("muser_email")
    var email: String? = null

    @SerializedName("mcustomer_address")
    var address: String? = null

    @SerializedName("mcarddesign_merchant_id")
    var designMerchantId: String? = null

    @SerializedName("mmerchant_id")
    var merchantId: String? = null

    @SerializedName("mmerchant_nou")
    var merchantNou: String? = null

    @SerializedName("mmerchant_name")
    var merchantName: String? = null

    @SerializedName("card_status_code")
    var statusCode: Int = 0

    @SerializedName("card_status_name")
    var statusName: String? = null

    /**
     * Kotlin code cannot reassign this field, so its value comes only from deserialization. It
     * stays null when the key is absent, and findPointById then returns null.
     */
    @SerializedName("points")
    val points: ArrayList<Point>? = null

    @SerializedName("is_6_pin")
    var is6Pin = false

    @SerializedName("mcustomercard_is_active")
    var isActive = false

    /**
     * Non-null, so getFormattedCardNumber can walk it without a null check; an empty value gives
     * an empty formatted string.
     */
    @SerializedName("mcustomercard_card_number")
    var cardNumber = ""

    /**
     * Nullable even though it defaults to false, so a JSON null can arrive here and callers must
     * handle it.
     */
    @SerializedName("mmercard_is_under_migration")
    var underMigration: Boolean? = false

    @SerializedName("mmercard_cardtype_id")
    var cardTypeId: Int? = 0

    // Splits the card number into groups of four characters separated by spaces.
    fun getFormattedCardNumber(): String {
        var formatted = ""
        var i = 0
        while (i < cardNumber.length) {
            // A space goes before every index that is a nonzero multiple of 4. For example,
            // "1234567890" becomes "1234 5678 90". No trailing space is ever added.
            if (i != 0 && i % 4 == 0) {
                formatted += " "
            }
            formatted += cardNumber[i]
            i++
        }
        return formatted
    }

    /**
     * Returns the first Point whose id equals pointId. It returns null when points is null or
     * holds no match.
     */
    fun findPointById(pointId: Long): Point? {
        return points?.find { point: Point -> point.id == pointId }
    }

    /**
     * Each flag is true only when statusCode equals its value. statusCode defaults to 0, so all
     * three flags are false until a status is read.
     */
    val isStatusCode100: Boolean
        get() = statusCode == 100
    val isStatusCode102: Boolean
        get() = statusCode == 102
    val isStatusCode101: Boolean
        get() = statusCode == 101

    /**
     * Only cardId is compared, so two cards that both have a null cardId are equal. hashCode
     * agrees with this by mapping a null cardId to 0.
     */
    override fun equals(o: Any?): Boolean {
        return o is TorsaVel && cardId == o.cardId
    }

    override fun hashCode(): Int {
        return cardId?.hashCode() ?: 0
    }

    /**
     * Gson's addProperty writes a JSON null under the key when given a null String or Long; it
     * does not leave the key out.
     */
    companion object FACTORY {
        fun changePinRequest(cardNumber: String?, oldPin: String?, newPin: String?): JsonObject {
            val json = JsonObject()
            json.addProperty("card_number", cardNumber)
            json.addProperty("old_pin", oldPin)
            json.addProperty("new_pin", newPin)
            return json
        }

        /**
         * Sends the same three keys as changePinRequest. Here the PIN parameters are non-null
         * types, so old_pin and new_pin always carry strings.
         */
        fun changePinRequestValidated(cardNumber: String?, oldPin: String, newPin: String): JsonObject {
            val json = JsonObject()
            json.addProperty("card_number", cardNumber)
            json.addProperty("old_pin", oldPin)
            json.addProperty("new_pin", newPin)
            return json
        }

        /**
         * card_pin is always written. referral_code is written only for a non-null code, and
         * old_member_id only when that code also has isMemberMigration set; in every other case
         * oldMemberId is ignored.
         */
        fun referralRequest(cardPin: String?, code: PromoCode?, oldMemberId: String?): JsonObject {
            val json = JsonObject()
            json.addProperty("card_pin", cardPin)
            if (code != null) {
                json.addProperty("referral_code", code.code)
                if (code.isMemberMigration) {
                    json.addProperty("old_member_id", oldMemberId)
                }
            }
            return json
        }

        fun cardPinRequest(cardNumber: String?, cardPin: String?): JsonObject {
            val json = JsonObject()
            json.addProperty("card_number", cardNumber)
            json.addProperty("card_pin", cardPin)
            return json
        }

        /**
         * Sends the same two keys as cardPinRequest, plus force_delete fixed to true.
         */
        fun forceDeleteRequest(cardNumber: String?, cardPin: String?): JsonObject {
            val json = JsonObject()
            json.addProperty("card_number", cardNumber)
            json.addProperty("card_pin", cardPin)
            json.addProperty("force_delete", true)
            return json
        }

        /**
         * When programCard?.id is null, 0 is sent as mprogramecard_id instead of a JSON null.
         */
        fun programCardRequest(cardPin: String?, programCard: ProgramCard?): JsonObject {
            val json = JsonObject()
            json.addProperty("card_pin", cardPin)
            json.addProperty("mprogramecard_id", programCard?.id ?: 0L)
            return json
        }

        fun cardListRequest(cardList: String?): JsonObject {
            val json = JsonObject()
            json.addProperty("card_list", cardList)
            return json
        }

        /**
         * Sends an empty string for card_list. This differs from cardListRequest(null), which
         * would send a JSON null.
         */
        fun emptyCardListRequest(): JsonObject {
            val json = JsonObject()
            json.addProperty("card_list", "")
            return json
        }

        /**
         * card_list is always an empty string here. A null merchantNou becomes a JSON null under
         * mmerchant_nou.
         */
        fun merchantCardListRequest(merchantNou: Long?): JsonObject {
            val json = JsonObject()
            json.addProperty("card_list", "")
            json.addProperty("mmerchant_nou", merchantNou)
            return json
        }

        /**
         * The PIN goes under the key "pin" here, not "card_pin" as in the other builders.
         */
        fun transferRequest(cardNumber: String?, pin: String?, cardNumberMigrateTo: String?): JsonObject {
            val json = JsonObject()
            json.addProperty("card_number", cardNumber)
            json.addProperty("pin", pin)
            json.addProperty("card_number_migrate_to", cardNumberMigrateTo)
            return json
        }

        fun balanceRequest(cardNumber: String?, cardPin: String?): JsonObject {
            val json = JsonObject()
            json.addProperty("card_number", cardNumber)
            json.addProperty("card_pin", cardPin)
            return json
        }

        /**
         * Registers an active physical card with its PIN; existingCardNumber is the card already
         * linked to the same merchant, sent as JSON null when there is none.
         */
        fun createRegisterWithPinRequest(cardNumber: String?, pin: String?, existingCardNumber: String?): JsonObject {
            val json = JsonObject()
            json.addProperty("card_number", cardNumber)
            json.addProperty("card_pin", pin)
            json.addProperty("existing_card_number", existingCardNumber)
            return json
        }

        fun cardNumberRequest(cardNumber: String?): JsonObject {
            val json = JsonObject()
            json.addProperty("card_number", cardNumber)
            return json
        }
    }
}
