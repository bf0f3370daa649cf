package app.request

import json.JsonField

data class HistoryDetailRequest(@JsonField("id_trx") private val idTrx: Int) {
    /**
     * Labels the field id here, though the JSON key is id_trx.
     */
    override fun toString(): String {
        return "HistoryDetailRequest(id=$idTrx)"
    }
}
