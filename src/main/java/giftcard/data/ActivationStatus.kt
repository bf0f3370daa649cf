/*
 * Maps a single "activation_status" flag from JSON; it stays false when the key is absent but can
 * be null.
 */
package giftcard.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Holds the activation status flag.
 */
class ActivationStatus : Serializable {

    @SerializedName("activation_status") private var status: Boolean? = false

    fun getActivationStatus(): Boolean? = status
}
