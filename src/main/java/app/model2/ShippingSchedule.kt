package app.model2

import json.JsonField
import java.io.Serializable

/**
 * All dates default to 0 and the holiday list to empty, never null.
 */
class ShippingSchedule : Serializable {
    @JsonField("date_kirim")
    var dateKirim: Long = 0

    @JsonField("date_kirim_custom")
    var dateKirimCustom: Long = 0

    @JsonField("min_date_kirim_custom")
    var minDateKirimCustom: Long = 0

    @JsonField("max_date_kirim_custom")
    var maxDateKirimCustom: Long = 0

    @JsonField("list_holiday_date")
    var listHolidayDate: ArrayList<DateItem> = arrayListOf()
}
