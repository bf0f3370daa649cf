package v1

/** A vector image (Compose's `ImageVector`). */
typealias d_2 = androidx.compose.ui.graphics.vector.ImageVector
