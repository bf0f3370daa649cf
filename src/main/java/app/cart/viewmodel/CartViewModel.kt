/*
 * Loads the cart state from the repository and exposes its count as cartSize. The load runs once
 * at construction and again on each refreshCart call, but only when the user is logged in.
 */
package app.cart.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import app.cart3.CartRepository
import app.catalog.UserManager
import app.util2.SingleLiveEvent

open class CartViewModel(val cartRepository: CartRepository) : ViewModel() {

    private val cartRequest = SingleLiveEvent<Void>()
    private val cartResource = cartRequest.switchMap { cartRepository.getCartState() }
    /**
     * A success with null data gives 0, while loading and error emissions leave the count unset.
     */
    val cartSize = cartResource.switchMap { MutableLiveData<Int>().apply { if (it.isSuccess) value = it.data?.cart ?: 0 } }

    init {
        refreshCart()
    }

    fun refreshCart() {
        // Logged-out users never trigger a load, so cartSize keeps no value.
        if (!isLoggedIn()) return
        cartRequest.call()
    }

    fun isLoggedIn() = UserManager.isLoggedIn
}
