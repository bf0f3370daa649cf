/*
 * Supplies the top-bar pieces for reviewing a passport photo: a title, a back icon and a "RETAKE
 * PHOTO" label. The layout, colors and sizes match the eKTP review screens, and only the English
 * strings differ, so a style change there likely belongs here as well.
 */
package app.account.passport

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import x0.a_2

object PassportReviewScreens {
    val titleLambda: @Composable () -> Unit = {
        PassportReviewTitle.Content()
    }
    val backLambda: @Composable () -> Unit = {
        PassportBackButton.Content()
    }
    val retakeLambda: @Composable RowScope.() -> Unit = {
        PassportRetakeButton.Content()
    }

    private object PassportReviewTitle {
        @Composable
        fun Content() {
            Text(
                text = "Passport Photo Review",
                color = Color(0xFF393939),
                fontSize = 16.sp,
                fontWeight = n2.j_2.m.a(),
            )
        }
    }

    private object PassportBackButton {
        @Composable
        fun Content() {
            // No tint or click handler is set, so Material's Icon takes the ambient content color,
            // and any tap handling must come from whatever wraps this lambda.
            Icon(
                imageVector = y0.a_2.a(a_2.a_3.a),
                contentDescription = "back",
            )
        }
    }

    private object PassportRetakeButton {
        @Composable
        fun Content() {
            Text(
                text = "RETAKE PHOTO",
                color = Color(0xFF077E86),
                fontSize = 14.sp,
            )
        }
    }
}
