package serialization

/** The JSON name of a field: Gson's own @SerializedName, so Gson reads and writes it under that name. */
typealias JsonField = com.google.gson.annotations.SerializedName
