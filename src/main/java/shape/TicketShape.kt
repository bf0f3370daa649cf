package shape

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * The receipt's ticket outline: a rectangle whose corners (top start, top end, bottom end, bottom
 * start, in pixels) are rounded outwards for a positive radius and notched inwards for a negative
 * one, so two halves with mirrored radii meet in a ticket's side notches.
 */
class TicketShape(
    private val topStart: Float,
    private val topEnd: Float,
    private val bottomEnd: Float,
    private val bottomStart: Float
) : Shape {

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val w = size.width
        val h = size.height
        val path = Path().apply {
            var r = kotlin.math.abs(topStart)
            moveTo(0f, r)
            if (topStart >= 0) arcTo(Rect(0f, 0f, 2 * r, 2 * r), 180f, 90f, false)
            else arcTo(Rect(-r, -r, r, r), 90f, -90f, false)

            r = kotlin.math.abs(topEnd)
            lineTo(w - r, 0f)
            if (topEnd >= 0) arcTo(Rect(w - 2 * r, 0f, w, 2 * r), 270f, 90f, false)
            else arcTo(Rect(w - r, -r, w + r, r), 180f, -90f, false)

            r = kotlin.math.abs(bottomEnd)
            lineTo(w, h - r)
            if (bottomEnd >= 0) arcTo(Rect(w - 2 * r, h - 2 * r, w, h), 0f, 90f, false)
            else arcTo(Rect(w - r, h - r, w + r, h + r), 270f, -90f, false)

            r = kotlin.math.abs(bottomStart)
            lineTo(r, h)
            if (bottomStart >= 0) arcTo(Rect(0f, h - 2 * r, 2 * r, h), 90f, 90f, false)
            else arcTo(Rect(-r, h - r, r, h + r), 0f, -90f, false)
            close()
        }
        return Outline.Generic(path)
    }
}
