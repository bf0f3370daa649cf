package bank

import co.JsonField
import java.io.Serializable

class Bank : Serializable {
    @JsonField("mbank_id")
    var bankId: Int? = null
        private set

    @JsonField("mbank_code")
    var bankCode: String? = null
        private set

    @JsonField("mbank_name")
    var bankName: String? = null
        private set

    /**
     * Private with no accessor, so it is only populated by JSON mapping.
     */
    @JsonField("mbank_desc")
    private var bankDesc: String? = null
}
