/*
 * Stand-in for androidx.constraintlayout:constraintlayout-compose (not served): the members the
 * app calls. The children are laid out in a Box (each at the top start, as unconstrained children
 * of a ConstraintLayout are); the constraints themselves are recorded but not solved.
 */
package androidx.constraintlayout.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A child that constraints can refer to. */
class ConstrainedLayoutReference internal constructor(val id: Any) {
    val top = VerticalAnchor(this, "top")
    val bottom = VerticalAnchor(this, "bottom")
    val start = HorizontalAnchor(this, "start")
    val end = HorizontalAnchor(this, "end")
}

/** A top or bottom edge of a reference. */
class VerticalAnchor internal constructor(val owner: ConstrainedLayoutReference, val side: String)

/** A start or end edge of a reference. */
class HorizontalAnchor internal constructor(val owner: ConstrainedLayoutReference, val side: String)

/** The constraints of one child, as constrainAs hands them to its block. */
class ConstrainScope internal constructor(val id: Any) {
    val parent = ConstrainedLayoutReference("parent")
    val top = VerticalLink()
    val bottom = VerticalLink()
    val start = HorizontalLink()
    val end = HorizontalLink()

    /** One edge of this child, linked to an edge of another reference. */
    class VerticalLink internal constructor() {
        var target: VerticalAnchor? = null
        var margin: Dp = 0.dp
        fun linkTo(anchor: VerticalAnchor, margin: Dp = 0.dp) {
            target = anchor
            this.margin = margin
        }
    }

    /** One edge of this child, linked to an edge of another reference. */
    class HorizontalLink internal constructor() {
        var target: HorizontalAnchor? = null
        var margin: Dp = 0.dp
        fun linkTo(anchor: HorizontalAnchor, margin: Dp = 0.dp) {
            target = anchor
            this.margin = margin
        }
    }
}

/** What the content of a ConstraintLayout can call: references and constrainAs. */
class ConstraintLayoutScope internal constructor() {
    private var next = 0

    fun createRef(): ConstrainedLayoutReference = ConstrainedLayoutReference(next++)

    fun createRefs(): ConstrainedLayoutReferences = ConstrainedLayoutReferences(this)

    /** Applies the constraints of [ref] to this child. */
    fun Modifier.constrainAs(ref: ConstrainedLayoutReference, constrainBlock: ConstrainScope.() -> Unit): Modifier {
        ConstrainScope(ref.id).constrainBlock()
        return this
    }

    /** References taken by destructuring, one per component. */
    class ConstrainedLayoutReferences internal constructor(private val scope: ConstraintLayoutScope) {
        operator fun component1() = scope.createRef()
        operator fun component2() = scope.createRef()
        operator fun component3() = scope.createRef()
        operator fun component4() = scope.createRef()
        operator fun component5() = scope.createRef()
    }
}

/** Lays out [content] in a Box. */
@Composable
fun ConstraintLayout(modifier: Modifier = Modifier, content: @Composable ConstraintLayoutScope.() -> Unit) {
    val scope = ConstraintLayoutScope()
    Box(modifier = modifier) {
        scope.content()
    }
}
