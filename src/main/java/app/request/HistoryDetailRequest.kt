/*
 * Wraps one transaction id, which Gson writes under the key id_trx.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class HistoryDetailRequest(@SerializedName("id_trx") private val idTrx: Int) {
    override fun toString(): String {
        return "HistoryDetailRequest(id=$idTrx)"
    }
}
