/*
 * Supplies the top-bar pieces for reviewing a selfie taken with an eKTP: a title, a back icon and
 * a "FOTO ULANG" retake label. The structure is the same as the other review screens: private
 * objects hold the composables, and three public lambdas expose them for callers to place in
 * slots.
 */
package app.account.passport

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import x0.a_2

object SelfieEktpReviewScreens {
    /**
     * Built once when the object is initialized, so every read returns the same lambda instance,
     * which in turn calls the same private title composable.
     */
    val titleLambda: @Composable () -> Unit = {
        SelfieEktpReviewTitle.Content()
    }
    val backLambda: @Composable () -> Unit = {
        SelfieEktpBackButton.Content()
    }
    val retakeLambda: @Composable RowScope.() -> Unit = {
        SelfieEktpRetakeButton.Content()
    }

    private object SelfieEktpReviewTitle {
        @Composable
        fun Content() {
            Text(
                text = "Review Foto Selfie dengan eKTP",
                color = Color(0xFF393939),
                fontSize = 16.sp,
                fontWeight = n2.j_2.m.a(),
            )
        }
    }

    private object SelfieEktpBackButton {
        @Composable
        fun Content() {
            Icon(
                imageVector = y0.a_2.a(a_2.a_3.a),
                contentDescription = "back",
            )
        }
    }

    private object SelfieEktpRetakeButton {
        @Composable
        fun Content() {
            Text(
                text = "FOTO ULANG",
                color = Color(0xFF077E86),
                fontSize = 14.sp,
            )
        }
    }
}
