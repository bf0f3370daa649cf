/*
 * Gson-mapped product that can be bought for a game. It carries a code, name, image and help
 * content, the FieldGroup list describing the inputs, and the Denomination list to pick from. Its
 * code and a chosen denomination's id go into the order body built by
 * PurchaseRequest.buildOrderBody. Every field is nullable and stays null when the JSON omits it.
 */
package game

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GameProduct : Serializable {

    @SerializedName("gameprod_code")
    private var code: String? = null

    @SerializedName("gameprod_name")
    private var name: String? = null

    @SerializedName("help_image_url")
    private var helpImageUrl: String? = null

    @SerializedName("help_desc")
    private var helpDesc: String? = null

    @SerializedName("gameprod_img_url")
    private var imageUrl: String? = null

    @SerializedName("game_fields")
    private var fields: ArrayList<FieldGroup>? = null

    @SerializedName("game_denominations")
    private var denominations: ArrayList<Denomination>? = null

    fun getCode() : String? {
        return code
    }

    fun getDenominations() : ArrayList<Denomination>? {
        return denominations
    }

    fun getFields() : ArrayList<FieldGroup>? {
        return fields
    }

    fun getHelpImageUrl() : String? {
        return helpImageUrl
    }

    fun getHelpDesc() : String? {
        return helpDesc
    }

    fun getImageUrl() : String? {
        return imageUrl
    }

    fun getName() : String? {
        return name
    }
}
