package w0

import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight
import h1.compose
import m1.unwrap
import r1.toColor
import v2.toTextUnit

/** Text (Compose material's `TextKt`). */
object m2_2 {
    /**
     * Text showing [text]. Bit i of [default] means parameter i takes its default; the call sites
     * set only the text, modifier, colour, font size and font weight.
     */
    @JvmStatic
    fun c(
        text: String, modifier: Any?, color: Any?, fontSize: Any?, fontStyle: Any?, fontWeight: FontWeight?,
        fontFamily: Any?, letterSpacing: Any?, textDecoration: Any?, textAlign: Any?, lineHeight: Any?,
        overflow: Int, softWrap: Boolean, maxLines: Int, onTextLayout: Any?, style: Any?,
        composer: Composer, changed: Int, changed1: Int, default: Int
    ) {
        val realModifier = (modifier as? androidx.compose.ui.Modifier).unwrap()
        val realColor = toColor(color)
        val size = toTextUnit(fontSize)
        compose(composer) { Text(text, realModifier, realColor, size, fontWeight = fontWeight) }
    }
}
