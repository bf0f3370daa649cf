package v6

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable

/** A text button of the app's Compose screens. */
@Composable
fun AppButton(text: String, onClick: () -> Unit) {
    TextButton(onClick = onClick) { Text(text) }
}
