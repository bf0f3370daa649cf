package filters

import ja.burhanrashid52.photoeditor.PhotoFilter

/** Told which photo filter the user picked in the filter row. */
interface FilterListener {
    fun onFilterSelected(photoFilter: PhotoFilter)
}
