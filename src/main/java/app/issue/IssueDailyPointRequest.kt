package app.issue

import co.c_2

data class IssueDailyPointRequest(
    @field:c_2("tbonuspoint_id")
    val id: Long? = null
)
