package q0

/** Inner paddings of a layout (Compose's `PaddingValues`). */
typealias e0_2 = androidx.compose.foundation.layout.PaddingValues
