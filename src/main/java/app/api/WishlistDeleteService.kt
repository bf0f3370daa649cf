/*
 * Exposes deleteWishlist, which takes a DeleteWishlistRequest and yields Resource-wrapped
 * JsonElement results, so any JSON shape is accepted.
 */
package app.api

import com.google.gson.JsonElement
import io.reactivex.Observable
import app.network3.Resource
import account.DeleteWishlistRequest

interface WishlistDeleteService {
    fun deleteWishlist(request: DeleteWishlistRequest): Observable<Resource<JsonElement>>
}
