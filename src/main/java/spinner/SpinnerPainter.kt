/*
 * A Compose Painter that draws a stroked arc, and optionally an arrow head, from values held in
 * snapshot state. Callers set the geometry through plain setters, and onDraw reads them back
 * through the getters. onDraw rotates the canvas by trimEnd, sizes a square around the centre and
 * turns the trim and rotation fractions into arc angles. drawArrow reuses those angles to place
 * the head at the arc's end.
 */
package spinner

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp

import kotlin.math.min

class SpinnerPainter : Painter() {

    private val color = mutableStateOf(Color.g())

    /**
     * Each property is snapshot state, so reading it inside onDraw is tracked and any setter call
     * triggers a redraw.
     */
    private val alpha = mutableStateOf(1f)
    private val strokeWidth = mutableStateOf(Dp(0f))
    private val radius = mutableStateOf(Dp(5f))
    private val hasTail = mutableStateOf(false)
    private val arrowWidth = mutableStateOf(Dp(0f))
    private val arrowHeight = mutableStateOf(Dp(0f))
    private val scale = mutableStateOf(1f)

    /**
     * Created on the first drawArrow call, and the same Path object is reused for every later
     * draw.
     */
    private val pathLazy = lazy { Path().apply { fillType = PathFillType.a() } }
    private val path: Path by pathLazy

    /**
     * onDraw rotates the canvas by trimEnd as given, and it multiplies the trim and rotation
     * values by 360 to get arc angles.
     */
    private val trimStart = mutableStateOf(0f)
    private val rotation = mutableStateOf(0f)
    private val trimEnd = mutableStateOf(0f)

    fun setAlpha(alpha: Float) {
        this.alpha.value = alpha
    }

    fun getAlpha() = alpha.value

    fun setStrokeWidth(strokeWidth: Dp) {
        this.strokeWidth.value = strokeWidth
    }

    fun getStrokeWidth() = strokeWidth.value

    fun setHasTail(hasTail: Boolean) {
        this.hasTail.value = hasTail
    }

    fun hasTail() = hasTail.value

    fun setArrowHeight(arrowHeight: Dp) {
        this.arrowHeight.value = arrowHeight
    }

    fun getArrowHeight() = arrowHeight.value

    fun setScale(scale: Float) {
        this.scale.value = scale
    }

    fun getScale() = scale.value

    fun setArrowWidth(arrow: Dp) {
        this.arrowWidth.value = arrow
    }

    fun getArrowWidth() = arrowWidth.value

    fun setColor(color: Color) {
        this.color.value = color
    }

    fun getColor() = color.value

    fun setRotation(rotation: Float) {
        this.rotation.value = rotation
    }

    fun getRotation() = rotation.value

    fun setTrimEnd(trimEnd: Float) {
        this.trimEnd.value = trimEnd
    }

    fun getTrimEnd() = trimEnd.value

    fun setTrimStart(trimStart: Float) {
        this.trimStart.value = trimStart
    }

    fun getTrimStart() = trimStart.value

    fun setRadius(radius: Dp) {
        this.radius.value = radius
    }

    fun getRadius() = radius.value

    override fun applyAlpha(alpha: Float): Boolean {
        setAlpha(alpha)
        // Returning true tells Compose that alpha is handled here, so it is applied through
        // getAlpha rather than by a separate layer.
        return true
    }

    override val intrinsicSize: Size
        get() = Size.a()

    override fun DrawScope.onDraw() {
        rotate(getTrimEnd()) {
            val strokeWidth = getStrokeWidth().toPx()
            val radius = getRadius().toPx()
            // For example, stroke width 2px and radius 10px give an inset of 7, which makes a 14px
            // square around the centre.
            val inset = strokeWidth + radius / 2
            // Bounds of the arc, centered in the drawing area
            val size = Rect(
                left = this.size.center.x - inset,
                top = this.size.center.y - inset,
                right = this.size.center.x + inset,
                bottom = this.size.center.y + inset,
            )

            // For example, trimStart 0.1, trimEnd 0.2 and rotation 0.5 give sweep 108 and start
            // 144. Sweep becomes the arc's start angle and start becomes its sweep angle.
            val sweep = (getTrimStart() + getTrimEnd()) * 360
            val start = (getRotation() + getTrimEnd()) * 360 - sweep

            drawArc(
                color = getColor(),
                startAngle = sweep,
                sweepAngle = start,
                useCenter = false,
                topLeft = size.l(),
                size = size.size,
                alpha = getAlpha(),
                style = Stroke(
                    width = getRadius().toPx(),
                    cap = StrokeCap.c(),
                ),
            )

            // The arrow is drawn only when hasTail is set. It uses the same angles and bounds as
            // the arc.
            if (hasTail())
                drawArrow(this, sweep, start, size)
        }
    }

    private fun drawArrow(
        drawScope: DrawScope,
        sweep: Float,
        start: Float,
        size: Rect
    ) {
        with(drawScope) {
            // Triangle forming the arrow head
            path.a()
            path.j(0F, 0F)
            // Coordinates are scaled by getScale. For example, arrow width 8px at scale 0.5 gives
            // x values 0, 4 and 2.
            path.s(getArrowWidth().toPx() * getScale(), 0F)
            path.s(
                getArrowWidth().toPx() * getScale() / 2,
                getArrowHeight().toPx() * getScale()
            )

            val radius = min(size.m(), size.g()) / 2F

            // Subtracts half the scaled arrow width, so the shape is centred horizontally on the
            // computed point.
            val dx = (radius + size.f().x) - ((getArrowWidth().toPx() * getScale()) / 2F)
            val dy = size.f().y + (getRadius().toPx() / 2F)

            // Moves the whole path by the computed offset before it is rotated into place.
            path.translate(Offset(dx, dy))
            path.close()

            // sweep plus start equals (rotation + trimEnd) × 360, which is the arc's end angle.
            // This rotation is applied inside the canvas rotation from onDraw.
            rotate(sweep + start) {
                drawPath(path, getColor(), getAlpha())
            }
        }
    }
}
