package w3

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/** The accessibility node that a view hands to the platform (androidx's `AccessibilityNodeInfoCompat`). */
class c_2(private val info: AccessibilityNodeInfoCompat) {
    fun c0(collectionInfo: b_2) = info.setCollectionInfo(collectionInfo.info)

    fun d0(itemInfo: c_3) = info.setCollectionItemInfo(itemInfo.info)

    /** A collection's rows and columns (`CollectionInfoCompat`). */
    class b_2(internal val info: AccessibilityNodeInfoCompat.CollectionInfoCompat) {
        companion object {
            fun a(rowCount: Int, columnCount: Int, hierarchical: Boolean, selectionMode: Int): b_2 =
                    b_2(AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(rowCount, columnCount, hierarchical, selectionMode))
        }
    }

    /** An item's place in a collection (`CollectionItemInfoCompat`). */
    class c_3(internal val info: AccessibilityNodeInfoCompat.CollectionItemInfoCompat) {
        companion object {
            fun a(rowIndex: Int, rowSpan: Int, columnIndex: Int, columnSpan: Int, heading: Boolean, selected: Boolean): c_3 =
                    c_3(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(rowIndex, rowSpan, columnIndex, columnSpan, heading, selected))
        }
    }
}
