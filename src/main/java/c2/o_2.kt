package c2

/** The position and size of a laid-out element (Compose's `LayoutCoordinates`). */
typealias o_2 = androidx.compose.ui.layout.LayoutCoordinates
