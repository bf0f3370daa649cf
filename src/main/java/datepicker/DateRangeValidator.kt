/*
 * Decides which days a material date picker allows, using a shipping schedule supplied through
 * setInitialDate before the picker asks.
 */
package datepicker

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.CalendarConstraints
import app.util.isSameDay
import app.util.toDate
import java.util.Date
import app.model2.ShippingSchedule

class DateRangeValidator() : CalendarConstraints.DateValidator {

    /**
     * While null, the lower bound is zero and no holidays are checked, so every day passes.
     */
    private var initialDate: ShippingSchedule? = null

    fun setInitialDate(initialDate: ShippingSchedule) {
        this.initialDate = initialDate
    }

    override fun isValid(millis: Long): Boolean {

        // dateKirim is in seconds; earlier days and holidays cannot be picked
        if (millis < (initialDate?.dateKirim ?: 0L) * 1000) return false

        // Holidays whose date is null or does not convert to a Date are skipped.
        initialDate?.listHolidayDate?.forEach { dateItem ->
            if (dateItem.date?.toDate()?.isSameDay(Date(millis)) == true)
                return false
        }

        return true
    }

    /**
     * Nothing is read here and writeToParcel writes nothing, so a validator rebuilt from a parcel
     * has no schedule.
     */
    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DateRangeValidator> {

        override fun createFromParcel(parcel: Parcel): DateRangeValidator? {
            return DateRangeValidator(parcel)
        }

        override fun newArray(size: Int): Array<DateRangeValidator?>? {
            return arrayOfNulls(size)
        }

    }

}
