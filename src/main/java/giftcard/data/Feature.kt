/*
 * Maps a feature's code and name from JSON and offers one boolean check per fixed code string, so
 * callers branch on a feature without comparing strings themselves.
 */
package giftcard.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A single e-Gift feature ("fitur") identified by its code.
 */
class Feature : Serializable {

    @SerializedName("mfitur_code") private var code: String? = null
    @SerializedName("mfitur_name") private var name: String? = null

    /**
     * Each check compares the whole code string exactly, so a null, padded or differently
     * formatted code makes all five false.
     */
    val isCode33112: Boolean get() = code == "33112"
    val isCode33115: Boolean get() = code == "33115"
    val isCode33113: Boolean get() = code == "33113"
    val isCode33111: Boolean get() = code == "33111"
    val isCode33116: Boolean get() = code == "33116"
    fun getFeatureName(): String? = name

    companion object
}
