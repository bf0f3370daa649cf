/*
 * Supplies the top-bar pieces for reviewing an eKTP photo: a title, a back icon and a "FOTO ULANG"
 * retake label. Each piece is a private object's composable, reachable only through the three
 * public lambdas, so a caller passes these lambdas into layout slots rather than calling the
 * composables directly.
 */
package app.account.passport

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import x0.a_2

object EktpReviewScreens {
    val titleLambda: @Composable () -> Unit = {
        EktpReviewTitle.Content()
    }
    val backLambda: @Composable () -> Unit = {
        EktpBackButton.Content()
    }
    /**
     * The RowScope receiver means this lambda can only be invoked where a row scope is in effect,
     * such as inside a Row's content or a slot typed RowScope.() -> Unit.
     */
    val retakeLambda: @Composable RowScope.() -> Unit = {
        EktpRetakeButton.Content()
    }

    private object EktpReviewTitle {
        @Composable
        fun Content() {
            Text(
                text = "Review Foto eKTP",
                color = Color(0xFF393939),
                fontSize = 16.sp,
                fontWeight = n2.j_2.m.a(),
            )
        }
    }

    private object EktpBackButton {
        @Composable
        fun Content() {
            Icon(
                imageVector = y0.a_2.a(a_2.a_3.a),
                contentDescription = "back",
            )
        }
    }

    private object EktpRetakeButton {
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
