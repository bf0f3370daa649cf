package app.payment.model2

import java.io.Serializable
import json.JsonField

class OtpResponse : Serializable {
    @field:JsonField("msg")
    val msg: String? = null
    @field:JsonField("retry")
    val retry: Int? = null
    @field:JsonField("tbcaonklik_id")
    val tbcaonklikId: Long? = null
    /**
     * Key nomor_hp maps to a list of MsisdnInfo entries, possibly null.
     */
    @field:JsonField("nomor_hp")
    val nomorHp: ArrayList<MsisdnInfo>? = null
}
