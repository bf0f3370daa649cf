package c2

/** How a layout measures and places its children (Compose's `MeasurePolicy`). */
typealias z_2 = androidx.compose.ui.layout.MeasurePolicy
