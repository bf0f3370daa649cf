package w0

/** The message a snackbar shows (Compose material's `SnackbarData`). */
typealias s1_2 = androidx.compose.material.SnackbarData
