package game

import json.JsonField
import java.io.Serializable

/**
 * One product of a game, with its input field groups and denominations. Each list is null when
 * absent from JSON.
 */
class GameProduct : Serializable {

    @JsonField("gameprod_code")
    private var code: String? = null

    @JsonField("gameprod_name")
    private var name: String? = null

    @JsonField("help_image_url")
    private var helpImageUrl: String? = null

    @JsonField("help_desc")
    private var helpDesc: String? = null

    @JsonField("gameprod_img_url")
    private var imageUrl: String? = null

    @JsonField("game_fields")
    private var fields: ArrayList<FieldGroup>? = null

    @JsonField("game_denominations")
    private var denominations: ArrayList<Denomination>? = null

    /**
     * Sent as game_code by PurchaseRequest.buildOrderBody.
     */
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
