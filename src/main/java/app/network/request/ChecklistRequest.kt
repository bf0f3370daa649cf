/*
 * Gson request body wrapping a list of ChecklistItemRequest entries under the ListID key.
 */
package app.network.request

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class ChecklistRequest(
    @SerializedName("ListID") private var checklistItemRequest: ArrayList<ChecklistItemRequest>
)
