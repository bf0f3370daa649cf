package app.di3

import android.location.Location

/** EventBus event: a search for outlets with this keyword near this location (null until known). */
class OutletSearchEvent(val keyword: String?, val location: Location?) {
    companion object {
        fun create(keyword: String?, location: Location?) = OutletSearchEvent(keyword, location)
    }
}
