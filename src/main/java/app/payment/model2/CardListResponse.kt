/*
 * Gson model of a card list response holding the saved debit cards and the top-up denominations;
 * each list is null when its key is absent.
 */
package app.payment.model2

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class CardListResponse : Serializable {
    @field:SerializedName("debit_card")
    val debitCards: ArrayList<BankCard>? = null
    @field:SerializedName("denom_topup")
    val denomTopups: ArrayList<DenomItem>? = null
}
