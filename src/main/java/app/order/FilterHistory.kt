/*
 * Holds filter state; dates default to creation time, dateId to 1.
 */
package app.order

import java.io.Serializable
import java.util.Date

data class FilterHistory(
    var statusId: ArrayList<Int> = ArrayList(),
    var dateId: Int = 1,
    var dateFrom: Date = Date(),
    var dateTo: Date = Date()
) : Serializable
