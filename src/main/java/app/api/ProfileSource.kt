/*
 * Exposes observeProfile, which gives a LiveData of Customer for lifecycle-aware observers.
 */
package app.api

import androidx.lifecycle.LiveData
import app.customer.Customer

interface ProfileSource {
    fun observeProfile(): LiveData<Customer>
}
