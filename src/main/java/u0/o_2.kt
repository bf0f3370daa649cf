package u0

/** The receiver of keyboard actions (Compose foundation's `KeyboardActionScope`). */
typealias o_2 = androidx.compose.foundation.text.KeyboardActionScope
