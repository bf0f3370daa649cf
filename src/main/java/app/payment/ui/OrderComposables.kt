/*
 * Holds three composable lambdas, each built by c_2.c from a fixed integer key, a false flag and a
 * body that takes a Composer and a changed mask, then cast to Function2. The first two bodies make
 * a single call with fixed arguments, one passing "Pembayaran" and the other "back". giftContent
 * builds three nested layout nodes by hand through the Composer API: an outer row, an inner row
 * inside it, and a column inside that. Every body either runs in full or, when composition may be
 * skipped, jumps to the end of its group, so the group and node calls stay balanced on both paths.
 */
package app.payment.ui

import a1.currentValueOf
import a1.g1_2
import a1.h_2
import a1.v1_2
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.d0_2
import h1.c_2
import x0.a_2
import w0.y0_2
import n0.l_2
import n2.j_2
import q0.c0_2
import q0.j0_2
import q0.k_2
import q0.l0_2
import q0.m0_2
import q0.m_2
import r1.f0_2
import v2.g_2
import v2.r_2
import w0.m2_2
import app.resources.b_2
import com.telvilor.main.R

object OrderComposables {

    /**
     * The body runs unless changed ANDed with 11 gives 2 and the composer also reports skipping.
     * For example, changed 2 gives 2 and allows the skip, while changed 3 gives 3 and forces the
     * call. The cast fixes the Function2 shape that callers invoke.
     */
    @JvmStatic
    val paymentTopBarContent = c_2.c(-985536658, false) { composer: Composer, changed: Int ->
        if ((changed and 11) != 2 || !composer.skipping) {
            m2_2.c(
                "Pembayaran", null, f0_2.d(4281940281L), r_2.d(16), null, j_2.m.a(), null, 0L, null, null, 0L, 0,
                false, 0, null, null, composer, 3462, 64, 65490
            )
        } else {
            // skipToGroupEnd is the only call on the skip branch, so whatever the previous
            // composition emitted for this group stays in place unchanged.
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>

    /**
     * Uses the same skip gate as paymentTopBarContent, and its single call receives the string
     * "back" alongside the value from y0.a_2.a.
     */
    @JvmStatic
    val paymentBackContent = c_2.c(-985536848, false) { composer: Composer, changed: Int ->
        if ((changed and 11) != 2 || !composer.skipping) {
            y0_2.b(
                y0.a_2.a(a_2.a_3.a),
                "back",
                null,
                0L,
                composer,
                48,
                12
            )
        } else {
            composer.skipToGroupEnd()
        }
    } as Function2<Composer, Int, Unit>

    /**
     * Tests the skip case first, which is the reverse of the other two bodies but gives the same
     * result: changed 2 with a skipping composer jumps to the group end, and any other case builds
     * the whole tree.
     */
    @JvmStatic
    val giftContent = c_2.c(-985562089, false) { composer: Composer, changed: Int ->
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Built on each run from the four dimensions 16, 11, 16, 11 in that order, and applied
            // only to the outer row through modifierWithPadding.
            val padding = c0_2.l(
                m1.f_2.i,
                g_2.f(16f),
                g_2.f(11f),
                g_2.f(16f),
                g_2.f(11f)
            )

            // Outer row: gift icon followed by a full-width row with the title column and an arrow
            composer.startReplaceableGroup(-1989997546)
            val rowArrangement = q0.c_2.a.f()
            val rowVerticalAlignment = m1.a_2.a.j()
            // The outer row's measure policy comes from j0_2.b with the arrangement and alignment
            // above. The inner row repeats this with the e() and g() variants, and the column uses
            // k_2.a instead.
            val rowMeasurePolicy = j0_2.b(
                rowArrangement,
                rowVerticalAlignment,
                composer,
                0
            )
            composer.startReplaceableGroup(1376089335)
            // Values read from composer here are handed to the node opened below, so they must be
            // read before startReusableNode.
            val rowDensity = composer.currentValueOf(d0_2.e())
            val rowLayoutDirection = composer.currentValueOf(d0_2.i())
            val nodeCompanion = d2.a_2.f
            val rowFactory = nodeCompanion.a()
            val modifierWithPadding = c2.u_2.b(padding)
            if (composer.applier !is Applier) {
                h_2.c()
            }
            composer.startReusableNode()
            // On first composition inserting is true and a node is made from rowFactory. On later
            // recompositions the node already in the slot is used, and rowFactory is not called.
            if (composer.inserting) composer.createNode(rowFactory) else composer.useNode()
            composer.disableReusing()
            val rowUpdater = v1_2.a(composer)
            // Sets the measure policy and then the two values read above, each paired with a
            // different entry from nodeCompanion. The column and inner row repeat the same
            // three-step pattern between disableReusing and enableReusing.
            v1_2.c(rowUpdater, rowMeasurePolicy, nodeCompanion.d())
            v1_2.c(rowUpdater, rowDensity, nodeCompanion.b())
            v1_2.c(rowUpdater, rowLayoutDirection, nodeCompanion.c())
            composer.enableReusing()
            // Runs after the node exists and before any child call, so the padding attaches to
            // this outer row and not to its children.
            modifierWithPadding.invoke(g1_2.a(g1_2.b(composer)), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-326682743)
            val rowScope = l0_2.a
            // This is the first child call of the outer row, taking R.drawable.ic_icon_seltabex
            // through b_2.c. The inner row comes after it.
            l_2.a(
                b_2.c(R.drawable.ic_icon_seltabex, composer, 0),
                null, null, null, null, 0f, null, composer, 56, 124
            )
            // Reaches the inner row only through modifierWithFill.
            val fillModifier = m0_2.n(m1.f_2.i, 0f, 1, null)

            composer.startReplaceableGroup(-1989997546)
            val innerRowArrangement = q0.c_2.a.e()
            val innerRowVerticalAlignment = m1.a_2.a.g()
            val innerRowMeasurePolicy = j0_2.b(
                innerRowArrangement,
                innerRowVerticalAlignment,
                composer,
                0
            )
            composer.startReplaceableGroup(1376089335)
            val innerRowDensity = composer.currentValueOf(d0_2.e())
            val innerRowLayoutDirection = composer.currentValueOf(d0_2.i())
            // nodeCompanion is shared by all three layout nodes, and each node asks it for its own
            // factory.
            val innerRowFactory = nodeCompanion.a()
            val modifierWithFill = c2.u_2.b(fillModifier)
            if (composer.applier !is Applier) {
                h_2.c()
            }
            composer.startReusableNode()
            if (composer.inserting) composer.createNode(innerRowFactory) else composer.useNode()
            composer.disableReusing()
            val innerRowUpdater = v1_2.a(composer)
            v1_2.c(innerRowUpdater, innerRowMeasurePolicy, nodeCompanion.d())
            v1_2.c(innerRowUpdater, innerRowDensity, nodeCompanion.b())
            v1_2.c(innerRowUpdater, innerRowLayoutDirection, nodeCompanion.c())
            composer.enableReusing()
            modifierWithFill.invoke(g1_2.a(g1_2.b(composer)), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-326682743)

            // Despite its name, rowPadding goes to the column through modifierWithRowPadding, and
            // 9 is the only nonzero dimension it is given.
            val rowPadding = c0_2.m(
                m1.f_2.i,
                g_2.f(9f),
                0.0f, 0.0f, 0.0f,
                14, null
            )

            composer.startReplaceableGroup(-1113031299)
            val columnArrangementInner = q0.c_2.a.g()
            val columnAlignmentInner = m1.a_2.a.i()
            val columnMeasurePolicyInner = k_2.a(
                columnArrangementInner,
                columnAlignmentInner,
                composer,
                0
            )
            composer.startReplaceableGroup(1376089335)
            val innerColumnDensity = composer.currentValueOf(d0_2.e())
            val innerColumnLayoutDirection = composer.currentValueOf(d0_2.i())
            val innerColumnFactory = nodeCompanion.a()
            val modifierWithRowPadding = c2.u_2.b(rowPadding)
            if (composer.applier !is Applier) {
                h_2.c()
            }
            composer.startReusableNode()
            if (composer.inserting) composer.createNode(innerColumnFactory) else composer.useNode()
            composer.disableReusing()
            val innerColumnUpdater = v1_2.a(composer)
            v1_2.c(innerColumnUpdater, columnMeasurePolicyInner, nodeCompanion.d())
            v1_2.c(innerColumnUpdater, innerColumnDensity, nodeCompanion.b())
            v1_2.c(innerColumnUpdater, innerColumnLayoutDirection, nodeCompanion.c())
            composer.enableReusing()
            modifierWithRowPadding.invoke(g1_2.a(g1_2.b(composer)), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(276693241)
            val columnScope = m_2.a

            // The column gets two calls in order, first with "seltaBex" and then with "-". They
            // differ in their color and size arguments and in the last integer.
            m2_2.c(
                "seltaBex", null, f0_2.d(4281940281L), r_2.d(14), null, j_2.m.a(), null, 0L, null, null, 0L, 0, false, 0,
                null, null, composer, 3462, 64, 65490
            )
            m2_2.c(
                "-", null, f0_2.d(4286874756L), r_2.d(13), null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                composer, 3462, 64, 65522
            )
            // The column closes with two endReplaceableGroup(), endNode() and two more, mirroring in
            // reverse the two startReplaceableGroup(), startReusableNode() and two startReplaceableGroup()
            // calls that opened it. Across the lambda there are twelve start/endReplaceableGroup pairs
            // and three startReusableNode/endNode pairs, so add or remove them only in matched
            // pairs.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            // This runs after the column's five closing calls, so it is the inner row's second
            // child, placed after the column.
            l_2.a(
                b_2.c(R.drawable.ic_arrow_pemesanan, composer, 0),
                null, null, null, null, 0f, null, composer, 56, 124
            )
            // These five calls close the inner row, and the five after them close the outer row,
            // both in the order end, end, endNode, end, end.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        }
    } as Function2<Composer, Int, Unit>
}
