/*
 * Joins a location's latitude and longitude into one comma-separated string.
 */
package app.util

import android.location.Location

fun Location.toCoordinateString(): String = "${latitude},${longitude}"
