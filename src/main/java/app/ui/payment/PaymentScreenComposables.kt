/*
 * Holds three composable lambdas for the payment screen, each built by h1.c_2.c from a fixed key
 * and false, then cast to a (Composer, Int) function. Each lambda first tests the changed bits and
 * composer.skipping, then either skips to the group end or emits its content through the Composer
 * it is given. GiftContent nests three layouts: an outer one holds a drawable and an inner
 * full-width one, and the inner one holds a text column and a second drawable. For each layout it
 * opens groups and a reusable node, writes policy, density and layout direction, runs the modifier
 * content and emits children, then closes everything in reverse order.
 */
package app.ui.payment

import a1.currentValueOf
import androidx.compose.runtime.Applier
import a1.g1_2
import a1.h_2
import a1.v1_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.d0_2
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import com.telvilor.main.R
import m1.f_2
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
import w0.y0_2

/**
 * Composable lambdas for PaymentScreen
 * Provides reusable UI components for the Payment screen
 *
 */
object PaymentScreenComposables {

    // ==================== Top Bar Components ====================

    /**
     * Screen title for Payment screen
     */
    val PaymentTitle: (Composer, Int) -> Unit = h1.c_2.c(
        -985537012, false,
        { composer: Composer, changed: Int ->
            if ((changed and 0xb xor 2) == 0 && composer.skipping) {
                // This uses the same test as the other two-parameter lambdas: composer.skipToGroupEnd() is
                // reached only when (changed and 0xb) equals 2 and composer.skipping holds.
                composer.skipToGroupEnd()
            } else {
                // The arguments match ConfirmationTitle in PaymentComposables one for one,
                // including the 0xFF393939 color, r_2.d(16) and the trailing 3462, 64, 65490; only
                // the literal and the h1.c_2.c key differ.
                m2_2.c(
                    "Pembayaran", null, f0_2.d(0xFF393939L), r_2.d(16), null, j_2.m.a(), null, 0L, null, null, 0L, 0,
                    false, 0, null, null, composer, 3462, 64, 65490
                )
            }
        }) as (Composer, Int) -> Unit

    /**
     * Back button for top bar navigation
     */
    val PaymentBackButton: (Composer, Int) -> Unit = h1.c_2.c(
        -985536426, false,
        { composer: Composer, changed: Int ->
            if ((changed and 0xb xor 2) == 0 && composer.skipping) {
                // skipToGroupEnd keeps what this group emitted last time rather than calling
                // y0_2.b again.
                composer.skipToGroupEnd()
            } else {
                // This is the same call as BackButton in PaymentComposables, with "back" as the
                // second argument.
                y0_2.b(y0.a_2.a(x0.a_2.a_3.a), "back", null, 0L, composer, 48, 12)
            }
        }) as (Composer, Int) -> Unit

    // ==================== Gift Content Components ====================

    /**
     * Gift row: icon, title with value, and arrow
     */
    val GiftContent: (Composer, Int) -> Unit = h1.c_2.c(
        -985555894, false,
        { composer: Composer, changed: Int ->
            if ((changed and 0xb xor 2) == 0 && composer.skipping) {
                // For example, changed=6 gives 6 and 0xb = 2, and 2 xor 2 = 0, so the group is
                // skipped while composer.skipping holds; changed=0 gives 0 xor 2 = 2, so it always
                // composes.
                composer.skipToGroupEnd()
            } else {
                // The outer modifier gets 11 on top and bottom and 16 at start and end, each
                // passed through g_2.f. One constant feeds both sides of each axis, so changing
                // verticalPadding moves top and bottom together.
                val verticalPadding = 11f
                val top = g_2.f(verticalPadding)
                val bottom = g_2.f(verticalPadding)
                val horizontalPadding = 16f
                val start = g_2.f(horizontalPadding)
                val end = g_2.f(horizontalPadding)
                // f_2.i is the base for all three modifiers: rowModifier, innerRowModifier and
                // columnModifier.
                val modifierCompanion = f_2.i
                val rowModifier = c0_2.l(modifierCompanion, start, top, end, bottom)

                // Outer row
                composer.startReplaceableGroup(-1989997546)
                // Each layout below opens four composer.startReplaceableGroup groups and one composer.startReusableNode(). The
                // endReplaceableGroup() x2, endNode(), endReplaceableGroup() x2 runs at the end pair
                // with them in reverse, so opens and closes must stay equal in number.
                val arrangement = q0.c_2.a
                // The three layouts share these holders but use different members of them: the
                // outer layout uses f() and j(), the inner one e() and g(), and the column g() and
                // i().
                val rowArrangement = arrangement.f()
                val alignment = m1.a_2.a
                val rowPolicy = j0_2.b(rowArrangement, alignment.j(), composer, 0)
                composer.startReplaceableGroup(1376089335)
                // Each layout reads density and layout direction again inside its own 1376089335
                // group, rather than reusing the outer values.
                val rowDensity: Density = composer.currentValueOf(d0_2.e())
                val rowLayoutDirection: LayoutDirection = composer.currentValueOf(d0_2.i())
                val node = d2.a_2.f
                val rowFactory = node.a()
                val rowContent = c2.u_2.b(rowModifier)
                if (composer.applier !is Applier) {
                    h_2.c()
                }
                composer.startReusableNode()
                // composer.inserting is true when this position is composed for the first time, so
                // a new node is made from rowFactory; on recomposition, useNode() takes the node
                // already there.
                if (composer.inserting) {
                    composer.createNode(rowFactory)
                } else {
                    composer.useNode()
                }
                composer.disableReusing()
                // Policy, density and layout direction are written through the updater before
                // composer.enableReusing() and the content call. All three layouts keep this order.
                val rowUpdater = v1_2.a(composer)
                // The one updater gets three writes: the policy is paired with node.d(), density
                // with node.b() and layout direction with node.c(). The inner and column layouts
                // repeat this pairing.
                v1_2.c(rowUpdater, rowPolicy, node.d())
                v1_2.c(rowUpdater, rowDensity, node.b())
                v1_2.c(rowUpdater, rowLayoutDirection, node.c())
                // This undoes the earlier disableReusing, so only the three updater writes run
                // with reusing off.
                composer.enableReusing()
                rowContent(g1_2.a(g1_2.b(composer)), composer, 0)
                // The outer layout's children are composed inside these two groups: first the
                // ic_icon_seltabex drawable, then the inner layout.
                composer.startReplaceableGroup(2058660585)
                composer.startReplaceableGroup(-326682743)
                val rowScope = l0_2.a
                l_2.a(
                    g2.b_2.c(R.drawable.ic_icon_seltabex, composer, 0), null, null, null, null, 0.0f, null, composer,
                    56, 124
                )

                // Inner full-width row
                val innerRowModifier = m0_2.n(modifierCompanion, 0.0f, 1, null)
                val innerVerticalAlignment = alignment.g()
                val innerArrangement = arrangement.e()
                // The inner layout opens while the outer node and its four groups are still open,
                // so it nests inside the outer layout.
                composer.startReplaceableGroup(-1989997546)
                val innerRowPolicy = j0_2.b(innerArrangement, innerVerticalAlignment, composer, 0)
                composer.startReplaceableGroup(1376089335)
                val innerRowDensity: Density = composer.currentValueOf(d0_2.e())
                val innerRowLayoutDirection: LayoutDirection = composer.currentValueOf(d0_2.i())
                val innerRowFactory = node.a()
                val innerRowContent = c2.u_2.b(innerRowModifier)
                if (composer.applier !is Applier) {
                    h_2.c()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(innerRowFactory)
                } else {
                    composer.useNode()
                }
                composer.disableReusing()
                val innerRowUpdater = v1_2.a(composer)
                v1_2.c(innerRowUpdater, innerRowPolicy, node.d())
                v1_2.c(innerRowUpdater, innerRowDensity, node.b())
                v1_2.c(innerRowUpdater, innerRowLayoutDirection, node.c())
                composer.enableReusing()
                innerRowContent(g1_2.a(g1_2.b(composer)), composer, 0)
                composer.startReplaceableGroup(2058660585)
                composer.startReplaceableGroup(-326682743)

                // Text column
                val columnModifier = c0_2.m(modifierCompanion, g_2.f(9f), 0.0f, 0.0f, 0.0f, 14, null)
                // The column uses key -1113031299 where the rows use -1989997546, and it takes its
                // policy from k_2.a. Its modifier passes g_2.f(9f) first and 0.0f for the next
                // three values.
                composer.startReplaceableGroup(-1113031299)
                val columnPolicy = k_2.a(arrangement.g(), alignment.i(), composer, 0)
                composer.startReplaceableGroup(1376089335)
                val columnDensity: Density = composer.currentValueOf(d0_2.e())
                val columnLayoutDirection: LayoutDirection = composer.currentValueOf(d0_2.i())
                val columnFactory = node.a()
                val columnContent = c2.u_2.b(columnModifier)
                if (composer.applier !is Applier) {
                    h_2.c()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(columnFactory)
                } else {
                    composer.useNode()
                }
                composer.disableReusing()
                val columnUpdater = v1_2.a(composer)
                v1_2.c(columnUpdater, columnPolicy, node.d())
                v1_2.c(columnUpdater, columnDensity, node.b())
                v1_2.c(columnUpdater, columnLayoutDirection, node.c())
                composer.enableReusing()
                columnContent(g1_2.a(g1_2.b(composer)), composer, 0)
                composer.startReplaceableGroup(2058660585)
                composer.startReplaceableGroup(276693241)
                val columnScope = m_2.a
                val titleSize = r_2.d(14)
                // This repeats PaymentTitle's arguments, except for the literal and the size,
                // which is r_2.d(14) here against r_2.d(16) there.
                m2_2.c(
                    "hadiahKu", null, f0_2.d(0xFF393939L), titleSize, null, j_2.m.a(), null, 0L, null, null, 0L, 0,
                    false, 0, null, null, composer, 3462, 64, 65490
                )
                val valueSize = r_2.d(13)
                // The second call uses 0xFF848484, r_2.d(13) and null where the first passes
                // j_2.m.a(), and its last int is 65522 instead of 65490.
                m2_2.c(
                    "-", null, f0_2.d(0xFF848484L), valueSize, null, null, null, 0L, null, null, 0L, 0, false, 0,
                    null, null, composer, 3462, 64, 65522
                )
                // These five calls pair, in reverse, with the column's four composer.startReplaceableGroup calls and
                // its composer.startReusableNode(). The column must close before the arrow is added.
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                // The arrow drawable comes after the column is closed, so it sits beside the
                // column inside the inner layout rather than within it.
                l_2.a(
                    g2.b_2.c(R.drawable.ic_arrow_pemesanan, composer, 0), null, null, null, null, 0.0f, null,
                    composer, 56, 124
                )
                // This closes the inner row with the same endReplaceableGroup()/endNode() pattern.
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                // These five calls close the outer layout in reverse of its opening, which returns
                // the composer to the group depth it had when the lambda started.
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
            }
        }) as (Composer, Int) -> Unit
}
