/*
 * Describes one app feature entry read from JSON, with its name, icon and teaser flag. It offers
 * one isX getter per known feature id, so callers can branch on a getter rather than compare raw
 * ids.
 */
package com.telvilor.main.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Teaser : Serializable {

    @SerializedName("mfiturapps_id")
    var id: Int = 0

    @SerializedName("mfiturapps_name")
    var name: String? = null

    @SerializedName("mfiturapps_icon")
    var imageUrl: String? = null

    /**
     * Declared as Boolean? rather than Boolean, so an explicit JSON null leaves it null. Callers
     * must therefore treat null separately from false.
     */
    @SerializedName("mfiturapps_is_teaser")
    var isNew: Boolean? = false

    val isPulsa: Boolean
        get() = id == PULSA

    val isPaketData: Boolean
        get() = id == PAKET_DATA

    val isPln: Boolean
        get() = id == PLN

    val isBranelia: Boolean
        get() = id == BRANELIA

    val isEzeepinjam: Boolean
        get() = id == EZEEPINJAM

    /**
     * Matches VOUCHER_GAME, which is 7, not a constant with its own name.
     */
    val isDranotoGame: Boolean
        get() = id == VOUCHER_GAME

    val isSeltabex: Boolean
        get() = id == SELTABEX

    val isEzeepasar: Boolean
        get() = id == EZEEPASAR

    val isBPR: Boolean
        get() = id == BPR

    /**
     * Each isX getter matches id against one constant, so the values must stay distinct. They are
     * not in declaration order: SELTABEX is 6 and VOUCHER_GAME is 7.
     */
    companion object {

        const val PULSA = 1
        const val PAKET_DATA = 2
        const val PLN = 3
        const val BRANELIA = 4
        const val EZEEPINJAM = 5
        const val VOUCHER_GAME = 7
        const val SELTABEX = 6
        const val EZEEPASAR = 8
        const val BPR = 9
    }
}
