/*
 * Limits a Material date picker to dates inside a fixed range, and rebuilds that range from a
 * Parcel.
 */
package app.util2

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.CalendarConstraints

class DateRangeValidator(private val start: Long, private val end: Long) : CalendarConstraints.DateValidator {

    /**
     * Reads start first and then end, so the parcel must hold the two longs in that order.
     */
    constructor(parcel: Parcel) : this(parcel.readLong(), parcel.readLong())

    override fun describeContents(): Int {
        TODO("not implemented")
    }

    override fun isValid(date: Long): Boolean {
        // Both bounds are inclusive: with start 100 and end 200, both 100 and 200 pass and 201
        // fails.
        return start <= date && end >= date
    }

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        TODO("not implemented")
    }

    companion object CREATOR : Parcelable.Creator<DateRangeValidator> {
        override fun createFromParcel(parcel: Parcel): DateRangeValidator {
            return DateRangeValidator(parcel)
        }

        override fun newArray(size: Int): Array<DateRangeValidator?> {
            return arrayOfNulls(size)
        }
    }
}
