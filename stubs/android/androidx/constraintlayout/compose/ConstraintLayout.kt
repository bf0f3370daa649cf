package androidx.constraintlayout.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/*
 * Stand-in for Compose ConstraintLayout (androidx.constraintlayout:constraintlayout-compose, not served by
 * Maven Central). It follows the vertical links only (top and bottom, to the parent or to another
 * reference, with margins); every child starts at the left edge. A child linked on both sides is centred
 * between its anchors, and a layout of wrapped height is as tall as its longest chain of links.
 */

/** Lays out [content], placing each child by the links given in its `constrainAs`. */
@Composable
fun ConstraintLayout(modifier: Modifier = Modifier, content: @Composable ConstraintLayoutScope.() -> Unit) {
    val scope = ConstraintLayoutScope()
    Layout(content = { scope.content() }, modifier = modifier) { measurables, constraints ->
        val childConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        val placeables = measurables.map { it.measure(childConstraints) }
        val heights = HashMap<ConstrainedLayoutReference, Int>()
        val links = HashMap<ConstrainedLayoutReference, ConstrainScope>()
        measurables.forEachIndexed { index, measurable ->
            val scopeOfChild = measurable.constrainScope() ?: return@forEachIndexed
            heights[scopeOfChild.ref] = placeables[index].height
            links[scopeOfChild.ref] = scopeOfChild
        }

        // Distance from the parent's top to a reference's top, through the chain of top links.
        fun topDistance(ref: ConstrainedLayoutReference, depth: Int = 0): Int? {
            val link = links[ref]?.top?.link ?: return null
            if (depth > links.size) return null
            val target = link.anchor
            val base = if (target.ref == null) 0 else (topDistance(target.ref, depth + 1) ?: return null) +
                (if (target.isBottom) heights[target.ref] ?: 0 else 0)
            return base + link.margin.roundToPx()
        }

        // Distance from a reference's bottom to the parent's bottom, through the chain of bottom links.
        fun bottomDistance(ref: ConstrainedLayoutReference, depth: Int = 0): Int? {
            val link = links[ref]?.bottom?.link ?: return null
            if (depth > links.size) return null
            val target = link.anchor
            val base = if (target.ref == null) 0 else (bottomDistance(target.ref, depth + 1) ?: return null) +
                (if (target.isBottom) 0 else heights[target.ref] ?: 0)
            return base + link.margin.roundToPx()
        }

        val width = (placeables.maxOfOrNull { it.width } ?: 0).coerceIn(constraints.minWidth, constraints.maxWidth)
        val needed = links.keys.maxOfOrNull { ref ->
            (topDistance(ref) ?: 0) + (heights[ref] ?: 0) + (bottomDistance(ref) ?: 0)
        } ?: (placeables.maxOfOrNull { it.height } ?: 0)
        val height = needed.coerceIn(constraints.minHeight, constraints.maxHeight)

        layout(width, height) {
            measurables.forEachIndexed { index, measurable ->
                val placeable = placeables[index]
                val ref = measurable.constrainScope()?.ref
                val top = ref?.let { topDistance(it) }
                val bottom = ref?.let { bottomDistance(it) }
                val y = when {
                    top != null && bottom != null -> top + (height - bottom - top - placeable.height) / 2
                    top != null -> top
                    bottom != null -> height - bottom - placeable.height
                    else -> 0
                }
                placeable.place(0, y)
            }
        }
    }
}

private fun Measurable.constrainScope(): ConstrainScope? = layoutId as? ConstrainScope

/** The receiver of [ConstraintLayout]'s content: makes references and ties children to them. */
class ConstraintLayoutScope internal constructor() {

    fun createRef(): ConstrainedLayoutReference = ConstrainedLayoutReference()

    fun createRefs(): ConstrainedLayoutReferences = ConstrainedLayoutReferences()

    /** Ties this child to [ref] and gives its links. */
    fun Modifier.constrainAs(ref: ConstrainedLayoutReference, constrainBlock: ConstrainScope.() -> Unit): Modifier =
        layoutId(ConstrainScope(ref).apply(constrainBlock))
}

/** A child's name in the layout, with its top and bottom edges to link to. */
class ConstrainedLayoutReference internal constructor(internal val isParent: Boolean = false) {
    val top: HorizontalAnchor = HorizontalAnchor(if (isParent) null else this, isBottom = false)
    val bottom: HorizontalAnchor = HorizontalAnchor(if (isParent) null else this, isBottom = true)
}

/** New references, taken apart with `val (a, b) = createRefs()`. */
class ConstrainedLayoutReferences internal constructor() {
    operator fun component1() = ConstrainedLayoutReference()
    operator fun component2() = ConstrainedLayoutReference()
    operator fun component3() = ConstrainedLayoutReference()
    operator fun component4() = ConstrainedLayoutReference()
}

/** A horizontal edge: the top or bottom of a reference, or of the parent when [ref] is null. */
class HorizontalAnchor internal constructor(internal val ref: ConstrainedLayoutReference?, internal val isBottom: Boolean)

/** One edge of the child being constrained, which [linkTo] ties to an edge of the parent or another child. */
class HorizontalAnchorable internal constructor() {
    internal var link: Link? = null

    fun linkTo(anchor: HorizontalAnchor, margin: Dp = 0.dp) {
        link = Link(anchor, margin)
    }

    internal class Link(val anchor: HorizontalAnchor, val margin: Dp)
}

/** The links of one child, given in its `constrainAs` block. */
class ConstrainScope internal constructor(internal val ref: ConstrainedLayoutReference) {
    val parent: ConstrainedLayoutReference = ConstrainedLayoutReference(isParent = true)
    val top: HorizontalAnchorable = HorizontalAnchorable()
    val bottom: HorizontalAnchorable = HorizontalAnchorable()
}
