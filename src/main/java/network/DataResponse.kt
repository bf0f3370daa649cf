package network

import json.JsonField
import java.io.Serializable

/**
 * Envelope for encrypted request bodies: HeaderInterceptor puts the ciphertext in data.
 */
class DataResponse : Serializable {
    @JsonField("data")
    var data = ""
}
