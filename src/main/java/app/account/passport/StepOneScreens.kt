/*
 * Supplies two composable lambdas for the first step screen, each wrapped by c_2.c under its own
 * key and cast back to (Composer, Int) -> Unit. The title lambda emits one layout node inline. It
 * builds a measure policy from an arrangement and a horizontal alignment, reads density and layout
 * direction from the composer, creates or reuses the node, writes those three values through an
 * updater, and then emits the literal step text inside it. Its group starts and ends must stay
 * mirrored, because the composer tracks groups as a stack. The back button passes a fixed set of
 * arguments to y0_2.b.
 */
package app.account.passport

import a1.currentValueOf
import a1.g1_2
import a1.v1_2
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import h1.c_2
import m1.a_2
import q0.m0_2
import w0.m2_2
import w0.y0_2

object StepOneScreens {
    private val stepOneTitleFun: (Composer, Int) -> Unit = { composer, changed ->
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val companion = m1.f_2.i
            val modifier = m0_2.n(companion, 0.0f, 1, null)
            val horizontalAlignment = a_2.a.h()
            // Inlined column layout filling the width with the title centered horizontally
            composer.startReplaceableGroup(-1113031299)
            val measurePolicy = q0.k_2.a(q0.c_2.a.g(), horizontalAlignment, composer, 0)
            // This group surrounds the node and is closed by the second-to-last end call, after
            // endNode.
            composer.startReplaceableGroup(1376089335)
            val density: Density = composer.currentValueOf(androidx.compose.ui.platform.d0_2.e())
            val layoutDirection: LayoutDirection = composer.currentValueOf(androidx.compose.ui.platform.d0_2.i())
            val nodeCompanion = d2.a_2.f
            val factory = nodeCompanion.a()
            val materialized = c2.u_2.b(modifier)
            if (composer.applier !is Applier) {
                a1.h_2.c()
            }
            composer.startReusableNode()
            // Exactly one of createNode(factory) or useNode() runs between startReusableNode() and disableReusing(), chosen by inserting.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // Reuse stays disabled while the updater writes below run, and it is enabled again
            // right after them.
            composer.disableReusing()
            val updater = v1_2.a(composer)
            // Measure policy, density and layout direction are each set through the updater before
            // enableReusing() and before materialized is called.
            v1_2.c(updater, measurePolicy, nodeCompanion.d())
            v1_2.c(updater, density, nodeCompanion.b())
            v1_2.c(updater, layoutDirection, nodeCompanion.c())
            composer.enableReusing()
            // materialized runs only after enableReusing(), with the composer wrapped by g1_2.b
            // and then g1_2.a, and a changed value of 0.
            materialized(g1_2.a(g1_2.b(composer)), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(276693241)
            val columnScope = q0.m_2.a
            // This call passes a value in the second position and ends with 65488, which is two
            // less than the 65490 used by the title calls that pass null there.
            m2_2.c(
                "Langkah 1 - 2", q0.c0_2.m(companion, 0.0f, 0.0f, v2.g_2.f(8), 0.0f, 11, null),
                r1.f0_2.d(4281940281L), v2.r_2.d(14), null,
                n2.j_2.m.a(), null, 0L, null, null, 0L, 0, false, 0, null, null,
                composer, 3510, 64, 65488,
            )
            // These end calls close, in reverse order, groups 276693241 and 2058660585, then the
            // node, then groups 1376089335 and -1113031299. Dropping or reordering any one leaves
            // the composer's group stack unbalanced.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        }
    }
    val stepOneTitle = c_2.c(-985532871, false, stepOneTitleFun) as (Composer, Int) -> Unit

    private val stepOneBackButtonFun: (Composer, Int) -> Unit = { composer, changed ->
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            y0_2.b(
                y0.a_2.a(x0.a_2.a_3.a), "back", null, 0L,
                composer, 48, 12,
            )
        }
    }
    val stepOneBackButton = c_2.c(-985531557, false, stepOneBackButtonFun) as (Composer, Int) -> Unit
}
