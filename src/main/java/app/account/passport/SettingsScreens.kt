/*
 * Supplies the top-bar pieces for a settings screen titled "Pengaturan". Unlike the review
 * screens, it exposes only a title lambda and a back lambda, with no retake action. The title uses
 * the same color, 16sp size and font weight as the review titles, so the bars look alike.
 */
package app.account.passport

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import x0.a_2

object SettingsScreens {
    val titleLambda: @Composable () -> Unit = {
        SettingsTitle.Content()
    }
    val backLambda: @Composable () -> Unit = {
        SettingsBackButton.Content()
    }

    private object SettingsTitle {
        @Composable
        fun Content() {
            Text(
                text = "Pengaturan",
                color = Color(0xFF393939),
                fontSize = 16.sp,
                fontWeight = n2.j_2.m.a(),
            )
        }
    }

    private object SettingsBackButton {
        @Composable
        fun Content() {
            Icon(
                imageVector = y0.a_2.a(a_2.a_3.a),
                contentDescription = "back",
            )
        }
    }
}
