package h2

import androidx.compose.ui.semantics.CollectionInfo

/** The rows and columns of a list or grid (Compose's `CollectionInfo`). */
class b_2(private val info: CollectionInfo) {
    fun b(): Int = info.rowCount

    fun a(): Int = info.columnCount
}
