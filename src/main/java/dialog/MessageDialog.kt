package dialog

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable

/**
 * A message dialog of the Compose screens with one button. It shows while [isShown] is true;
 * dismissing it reports false through [onShownChange], and the button runs [onConfirm] after that.
 */
@Composable
fun MessageDialog(
    title: String,
    message: String,
    buttonText: String,
    onConfirm: () -> Unit,
    isShown: Boolean,
    onShownChange: (Boolean) -> Unit
) {
    if (isShown) {
        AlertDialog(
            onDismissRequest = { onShownChange(false) },
            title = { Text(text = title) },
            text = { Text(text = message) },
            confirmButton = {
                TextButton(onClick = {
                    onShownChange(false)
                    onConfirm()
                }) { Text(text = buttonText) }
            }
        )
    }
}
