/*
 * Pairs a chosen Courier with the Date it ships on, as an immutable value.
 */
package app.model2

import model2.Courier
import java.util.Date

data class ShippingAndDate(val shipping: Courier, val shippingDate: Date)
