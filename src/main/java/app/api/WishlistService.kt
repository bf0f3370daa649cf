/*
 * Exposes listWishlist, which takes no arguments and yields Resource-wrapped Wishlist values
 * through an Observable.
 */
package app.api

import io.reactivex.Observable
import app.network3.Resource
import app.customer.Wishlist

interface WishlistService {
    fun listWishlist(): Observable<Resource<Wishlist>>
}
