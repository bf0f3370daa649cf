package app.model2

import json.JsonField
import java.io.Serializable

/**
 * One entry of ShippingSchedule.listHolidayDate; date stays null unless the JSON provides it.
 */
class DateItem : Serializable {
    @JsonField("date")
    var date: Long? = null

}
