package app.category

import json.JsonField

/**
 * Serialized keys come from the JsonField annotations, not the property names.
 */
data class CategoryRequest(
    @JsonField("layer_id")
    val id: Int,
    @JsonField("layer_key")
    val key: String
)
