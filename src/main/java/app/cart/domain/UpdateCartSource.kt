/*
 * Callable contract that sends a cart update request and exposes the raw JSON reply as LiveData of
 * a Resource.
 */
package app.cart.domain

import androidx.lifecycle.LiveData
import app.network.request.UpdateCartRequest
import app.network3.Resource
import com.google.gson.JsonObject

interface UpdateCartSource {
    operator fun invoke(request: UpdateCartRequest): LiveData<Resource<JsonObject>>
}
