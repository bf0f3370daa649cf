package co

<<<<<<< HEAD
/** The JSON name of a field: Gson's own @SerializedName, so Gson reads and writes it under that name. */
=======
/** The JSON name of a field (Gson's `@SerializedName`). */
>>>>>>> main
typealias JsonField = com.google.gson.annotations.SerializedName
