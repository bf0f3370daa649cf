/*
 * Shows a count on a cart icon made of layers: setCount puts a badge drawable into the icon's
 * badge layer, and the badge draws the count as white text on a red dot.
 */
package badge

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import com.telvilor.main.R

/**
 * The item count on the cart menu icon: the icon is a layer list whose layer R.id.badgeIcon is
 * replaced by a red dot with the count; a count of 0 draws nothing.
 */
object CartBadge {
    fun setCount(context: Context, icon: LayerDrawable, count: Int) {
        val reuse = icon.findDrawableByLayerId(R.id.badgeIcon)
        // A badge installed by an earlier call is reused along with its paints; any other drawable
        // in that layer is replaced.
        val badge = reuse as? BadgeDrawable ?: BadgeDrawable(context)
        badge.count = count
        icon.mutate()
        icon.setDrawableByLayerId(R.id.badgeIcon, badge)
    }

    private class BadgeDrawable(context: Context) : Drawable() {
        /**
         * Setting the count invalidates the badge, so the icon redraws.
         */
        var count = 0
            set(value) {
                field = value
                invalidateSelf()
            }
        private val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textAlign = Paint.Align.CENTER
            textSize = 10 * context.resources.displayMetrics.scaledDensity
        }
        private val textBounds = Rect()

        override fun draw(canvas: Canvas) {
            if (count == 0) return
            val b = bounds
            // The radius is a quarter of the longer side. For example, 48x48 bounds give radius
            // 12, centered 12 pixels in from the right and top edges, which puts the dot in the
            // top-right corner.
            val radius = Math.max(b.width(), b.height()) / 4f
            val cx = b.right - radius
            val cy = b.top + radius
            canvas.drawCircle(cx, cy, radius, badgePaint)
            val text = if (count > 99) "99+" else count.toString()
            textPaint.getTextBounds(text, 0, text.length, textBounds)
            // The baseline moves down by half the text height, so the digits sit vertically
            // centered on the dot.
            canvas.drawText(text, cx, cy + textBounds.height() / 2f, textPaint)
        }

        override fun setAlpha(alpha: Int) {}

        override fun setColorFilter(colorFilter: ColorFilter?) {}

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.UNKNOWN
    }
}

/** Shows [count] on the cart menu icon [icon]. */
fun setBadgeCount(context: Context, icon: LayerDrawable, count: Int) = CartBadge.setCount(context, icon, count)
