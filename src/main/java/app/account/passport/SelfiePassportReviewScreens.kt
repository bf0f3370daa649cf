/*
 * Supplies the top-bar pieces for reviewing a selfie taken with a passport: a title, a back icon
 * and a "RETAKE PHOTO" label. Private objects hold the composables, and the three public lambdas
 * are the only way in, built once and shared by every caller.
 */
package app.account.passport

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import x0.a_2

object SelfiePassportReviewScreens {
    val titleLambda: @Composable () -> Unit = {
        SelfiePassportReviewTitle.Content()
    }
    val backLambda: @Composable () -> Unit = {
        SelfiePassportBackButton.Content()
    }
    val retakeLambda: @Composable RowScope.() -> Unit = {
        SelfiePassportRetakeButton.Content()
    }

    private object SelfiePassportReviewTitle {
        @Composable
        fun Content() {
            Text(
                text = "Selfie Photo Preview with Passport",
                color = Color(0xFF393939),
                fontSize = 16.sp,
                fontWeight = n2.j_2.m.a(),
            )
        }
    }

    private object SelfiePassportBackButton {
        @Composable
        fun Content() {
            // The "back" text is what accessibility services announce for this icon; passing null
            // instead would make the icon purely decorative and unannounced.
            Icon(
                imageVector = y0.a_2.a(a_2.a_3.a),
                contentDescription = "back",
            )
        }
    }

    private object SelfiePassportRetakeButton {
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
