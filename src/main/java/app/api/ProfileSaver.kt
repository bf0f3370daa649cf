/*
 * Exposes saveProfile, which accepts a nullable Customer and returns nothing to the caller.
 */
package app.api

import app.customer.Customer

interface ProfileSaver {
    fun saveProfile(customer: Customer?)
}
