package com.telvilor.main.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

class MonthHistory : Serializable {

    //field key json = year
    @SerializedName("year")
    var year: Int = 0

    //field key json = month
    @SerializedName("month")
    var month: Int = 0

    //field key json = month name
    @SerializedName("month_name")
    var monthName: String? = null

    /**
     * Local display state, not read from JSON; each month starts collapsed.
     */
    var isCollapse: Boolean = true

    /**
     * Not mapped from JSON; it stays null until assigned.
     */
    var histories: ArrayList<History>? = null

}
