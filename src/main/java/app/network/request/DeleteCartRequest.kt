/*
 * Gson request body sending a list of integer IDs under the ListID key.
 */
package app.network.request

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class DeleteCartRequest(
    @SerializedName("ListID") private var iDs: ArrayList<Int>

)
