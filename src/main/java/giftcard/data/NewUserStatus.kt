/*
 * Maps one nullable "is_new_user" flag, which stays null when the JSON omits it.
 */
package giftcard.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Holds the new-user flag.
 */
class NewUserStatus : Serializable {

    @SerializedName("is_new_user") private var isNewUser: Boolean? = null

    fun getIsNewUser(): Boolean? = isNewUser
}
