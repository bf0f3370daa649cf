package v2

/** The screen density (Compose's `Density`). */
typealias d_2 = androidx.compose.ui.unit.Density
