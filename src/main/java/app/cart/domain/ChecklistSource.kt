/*
 * Callable contract that sends a checklist request and exposes the raw JSON reply as LiveData of a
 * Resource.
 */
package app.cart.domain

import androidx.lifecycle.LiveData
import app.network.request.ChecklistRequest
import app.network3.Resource
import com.google.gson.JsonObject

interface ChecklistSource {
    operator fun invoke(request: ChecklistRequest): LiveData<Resource<JsonObject>>
}
