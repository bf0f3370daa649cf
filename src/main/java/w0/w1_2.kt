package w0

/** The state of a snackbar host (Compose material's `SnackbarHostState`). */
typealias w1_2 = androidx.compose.material.SnackbarHostState
