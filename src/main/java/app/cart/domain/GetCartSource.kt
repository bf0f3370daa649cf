/*
 * Callable contract taking no arguments that yields LiveData of a Resource holding stock status.
 */
package app.cart.domain

import androidx.lifecycle.LiveData
import app.cart2.StockStatus
import app.network3.Resource

interface GetCartSource {
    operator fun invoke(): LiveData<Resource<StockStatus>>
}
