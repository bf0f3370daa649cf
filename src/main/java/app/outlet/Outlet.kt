/*
 * Gson-parsed outlet with a publicly readable name and a private outlet number that nothing here
 * exposes.
 */
package app.outlet

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Outlet : Serializable {
    @SerializedName(value = "moutlet_name")
    var name: String? = null
        private set
    @SerializedName(value = "outlet_nou")
    private var outletNou: Int? = 0
}
