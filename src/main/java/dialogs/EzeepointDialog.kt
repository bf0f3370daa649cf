package dialogs

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import com.telvilor.main.model.Point
import h1.compose

/**
 * The Ezeepoint dialog of the home screen: the point balance and its expiry, with a button that
 * runs [onTransfer] (points transfer). It shows while [show] is true; closing sets it to false.
 * Called from explicit-composer code with its [composer].
 */
fun EzeepointDialog(show: MutableState<Boolean>, point: Point?, onTransfer: () -> Unit, composer: Composer, changed: Int) {
    compose(composer) {
        if (show.value) {
            AlertDialog(
                onDismissRequest = { show.value = false },
                title = { Text(text = "Ezeepoint") },
                text = {
                    Text(
                        text = "Poin kamu: ${point?.balanceInString ?: "0"}" +
                            (point?.expiredDateInString?.let { "\nBerlaku sampai $it" } ?: "")
                    )
                },
                confirmButton = { TextButton(onClick = onTransfer) { Text(text = "Transfer Poin") } },
                dismissButton = { TextButton(onClick = { show.value = false }) { Text(text = "Tutup") } }
            )
        }
    }
}
