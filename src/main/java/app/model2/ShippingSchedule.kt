/*
 * Serializable shipping schedule holding dateKirim, dateKirimCustom with its min and max fields,
 * all Long values defaulting to 0, and holiday dates as DateItem entries.
 */
package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ShippingSchedule : Serializable {
    @SerializedName("date_kirim")
    var dateKirim: Long = 0

    @SerializedName("date_kirim_custom")
    var dateKirimCustom: Long = 0

    @SerializedName("min_date_kirim_custom")
    var minDateKirimCustom: Long = 0

    @SerializedName("max_date_kirim_custom")
    var maxDateKirimCustom: Long = 0

    @SerializedName("list_holiday_date")
    var listHolidayDate: ArrayList<DateItem> = arrayListOf()
}
