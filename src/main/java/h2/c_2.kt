package h2

import androidx.compose.ui.semantics.CollectionItemInfo

/** An item's place in a list or grid (Compose's `CollectionItemInfo`). */
class c_2(private val info: CollectionItemInfo) {
    fun c(): Int = info.rowIndex

    fun d(): Int = info.rowSpan

    fun a(): Int = info.columnIndex

    fun b(): Int = info.columnSpan
}
