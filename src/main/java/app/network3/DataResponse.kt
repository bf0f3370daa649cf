package app.network3

import json.JsonField
import java.io.Serializable

class DataResponse : Serializable {

    /**
     * The empty-string default keeps the property non-null when the object is built in Kotlin.
     */
    @JsonField("data")
    var data: String = ""

}
