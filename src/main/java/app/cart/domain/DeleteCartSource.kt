/*
 * Callable contract that sends a cart deletion request and exposes the raw JSON reply as LiveData
 * of a Resource.
 */
package app.cart.domain

import androidx.lifecycle.LiveData
import app.network.request.DeleteCartRequest
import app.network3.Resource
import com.google.gson.JsonObject

interface DeleteCartSource {
    operator fun invoke(request: DeleteCartRequest): LiveData<Resource<JsonObject>>
}
