package common

import app.di3.DailyBonusEvent
import app.di3.DranoToRefreshEvent
import app.di3.RefreshEvent

/** The refresh event of each main tab, posted when the user taps the tab already shown or logs in. */
object RefreshEvents {
    /** Home reloads the Branelia balance. */
    fun home() = RefreshEvent()

    /** My dranoTo reloads its vouchers. */
    fun myDranoTo() = DranoToRefreshEvent()

    /** The profile reloads the points and profile. */
    fun profile() = DailyBonusEvent()
}
