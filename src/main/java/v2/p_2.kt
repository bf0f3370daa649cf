package v2

/** The layout direction (Compose's `LayoutDirection`). */
typealias p_2 = androidx.compose.ui.unit.LayoutDirection
