package w0

import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import h1.composeValue

/** Button defaults (Compose material's `ButtonDefaults`). */
object l_2 {
    @JvmField
    val a = a_3()

    /** The default values of buttons. */
    class a_3 {
        /** The button colours with [backgroundColor]; the other colours take their defaults. */
        fun a(backgroundColor: Color, contentColor: Any?, disabledBackgroundColor: Any?, disabledContentColor: Any?, composer: Composer, changed: Int, default: Int): ButtonColors =
            composeValue(composer) { ButtonDefaults.buttonColors(backgroundColor = backgroundColor) }
    }
}
