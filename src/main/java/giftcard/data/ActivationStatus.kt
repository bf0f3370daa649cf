package giftcard.data

import co.c_2
import java.io.Serializable

/**
 * Holds the activation status flag.
 */
class ActivationStatus : Serializable {

    /**
     * This is nullable, so the getter can return null as well as true or false.
     */
    @c_2("activation_status") private var status: Boolean? = false

    fun getActivationStatus(): Boolean? = status
}
