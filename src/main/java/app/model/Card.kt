/*
 * Gson-mapped card record that keeps its status id and identity type private and exposes them only
 * through boolean checks against fixed code values.
 */
package app.model

import com.google.gson.annotations.SerializedName

class Card {
    @SerializedName("saldo")
    val balance: Long? = null
    @SerializedName("is_active")
    val isActive: Boolean = false
    @SerializedName("CardStatusID")
    private val cardStatusId: Int? = null
    @SerializedName("CardIsPrime")
    val isPrime: Boolean = false
    /**
     * Defaults to 0 when the field is absent, which isIdentityTypeTwo reports as false.
     */
    @SerializedName("IdentityType")
    private val identityType: Int = 0
    @SerializedName("reason")
    val reason: String? = null

    /**
     * cardStatusId is a nullable Int, so a missing CardStatusID makes this and every other status
     * check false.
     */
    fun isCardStatus102(): Boolean {
        return this.cardStatusId == 102
    }

    val isCardStatus100: Boolean
        get() = this.cardStatusId == 100

    fun isIdentityTypeTwo(): Boolean {
        return this.identityType == 2
    }

    val isCardStatus101: Boolean get() = this.cardStatusId == 101

    val isCardStatus103: Boolean get() = this.cardStatusId == 103

    /**
     * The Prime banner's three states: a basic wallet (101) may upgrade, an upgrade under review
     * (100) is pending, a rejected one (103) failed.
     */
    fun isShowUpgradePrime(): Boolean = isCardStatus101

    fun isPrimePending(): Boolean = isCardStatus100

    fun isUpgradePrimeFailed(): Boolean = isCardStatus103


}
