package app.category

import com.google.gson.annotations.SerializedName

/**
 * Serialized keys come from the SerializedName annotations, not the property names.
 */
data class CategoryRequest(
    @SerializedName("layer_id")
    val id: Int,
    @SerializedName("layer_key")
    val key: String
)
