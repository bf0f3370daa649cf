package pln

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The PLN part of a payment answer: the token bought (prepaid) and the id of the PLN detail.
 */
class PlnDetail : Serializable {

    @SerializedName("token")
    val token: String? = null

    @SerializedName("pln_detail_id")
    val plnDetailId: String? = null
}
