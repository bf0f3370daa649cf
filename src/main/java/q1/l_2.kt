package q1

/** A size in pixels (Compose's `geometry.Size`). */
typealias l_2 = androidx.compose.ui.geometry.Size
