package app.api

import app.customer.Customer

interface PaymentSaver {
    /**
     * customer may be null, so implementations must accept it.
     */
    fun savePayment(customer: Customer?)
}
