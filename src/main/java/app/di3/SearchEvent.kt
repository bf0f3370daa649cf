package app.di3

import android.location.Location

/** EventBus event: a search for dranoTo promos with this keyword near this location (null until known). */
class SearchEvent(val keyword: String?, val location: Location?) {
    companion object {
        fun create(keyword: String?, location: Location?) = SearchEvent(keyword, location)
    }
}
