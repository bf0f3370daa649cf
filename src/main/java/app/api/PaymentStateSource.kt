package app.api

import androidx.lifecycle.LiveData
import app.customer.Customer

interface PaymentStateSource {
    /**
     * Observers must handle a null Customer value.
     */
    fun observeState(): LiveData<Customer>
}
