/*
 * Supplies the second step screen's title and back-button lambdas, each wrapped by c_2.c under a
 * distinct key and cast to (Composer, Int) -> Unit. The title follows the same inline node
 * sequence as StepOneScreens: it builds a measure policy, reads density and layout direction,
 * creates or reuses the node, writes them through the updater, and emits the text inside. It
 * differs in that the column's own modifier carries the q0.c0_2.m wrapping, and the text comes
 * from a string resource. Every group start has a matching end in reverse order.
 */
package app.account.passport

import a1.currentValueOf
import a1.g1_2
import a1.v1_2
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import com.telvilor.main.R
import h1.c_2
import m1.a_2
import q0.m0_2
import w0.m2_2
import w0.y0_2

object StepTwoScreens {
    private val stepTwoTitleFun: (Composer, Int) -> Unit = { composer, changed ->
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Unlike step one, q0.c0_2.m wraps the column's own modifier here, with v2.g_2.f(16)
            // in its third position, and the text call below gets null instead.
            val modifier = q0.c0_2.m(m0_2.n(m1.f_2.i, 0.0f, 1, null), 0.0f, 0.0f, v2.g_2.f(16),
                0.0f, 11, null)
            val horizontalAlignment = a_2.a.h()
            // Inlined column layout filling the width with the title centered horizontally
            composer.startReplaceableGroup(-1113031299)
            val measurePolicy = q0.k_2.a(q0.c_2.a.g(), horizontalAlignment, composer, 0)
            composer.startReplaceableGroup(1376089335)
            val density: Density = composer.currentValueOf(androidx.compose.ui.platform.d0_2.e())
            val layoutDirection: LayoutDirection = composer.currentValueOf(androidx.compose.ui.platform.d0_2.i())
            val nodeCompanion = d2.a_2.f
            val factory = nodeCompanion.a()
            val materialized = c2.u_2.b(modifier)
            // This check comes before startReusableNode, so a.1.h_2.c() runs before any node is
            // created or reused.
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
            // Disabling reuse here brackets the three updater writes, and enableReusing() follows
            // them directly.
            composer.disableReusing()
            val updater = v1_2.a(composer)
            v1_2.c(updater, measurePolicy, nodeCompanion.d())
            v1_2.c(updater, density, nodeCompanion.b())
            v1_2.c(updater, layoutDirection, nodeCompanion.c())
            composer.enableReusing()
            // The modifier is materialized only after the node's policy, density and layout
            // direction have been written.
            materialized(g1_2.a(g1_2.b(composer)), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(276693241)
            val columnScope = q0.m_2.a
            // The text is taken from R.string.step_2 through g2.c_2.b with the composer. Because
            // the second position is null, the last integer is 65490, the same as in the other
            // title calls.
            m2_2.c(
                g2.c_2.b(R.string.step_2, composer, 0), null, r1.f0_2.d(4281940281L), v2.r_2.d(16), null,
                n2.j_2.m.a(), null, 0L, null, null, 0L, 0, false, 0, null, null,
                composer, 3456, 64, 65490,
            )
            // Two group ends, then endNode, then two more, mirroring the four starts and
            // startReusableNode above.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        }
    }
    val stepTwoTitle = c_2.c(-985532110, false, stepTwoTitleFun) as (Composer, Int) -> Unit

    private val stepTwoBackButtonFun: (Composer, Int) -> Unit = { composer, changed ->
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            y0_2.b(
                y0.a_2.a(x0.a_2.a_3.a), "back", null, 0L,
                composer, 48, 12,
            )
        }
    }
    val stepTwoBackButton = c_2.c(-985531848, false, stepTwoBackButtonFun) as (Composer, Int) -> Unit
}
