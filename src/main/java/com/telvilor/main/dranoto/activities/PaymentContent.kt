/*
 * Renders one payment option as a horizontal block of Compose nodes whose contents depend on the
 * constructor values. invoke either skips the whole group, or builds an outer node holding one of
 * three states: the output of i1_2.a while loading, messageView when a message is present, or an
 * icon followed by one of three nested layouts chosen by showActions and showButton. The nested
 * layouts reuse the arrangement, alignment and node factory that are read once at the top of
 * invoke. Clicks reach the activity through StartConfirmationAction, StartTopUpAction or a direct
 * startActivity call. Each start call on the Composer is closed by a matching end call in reverse
 * order, so edits must keep those pairs balanced.
 */
package com.telvilor.main.dranoto.activities

import a1.currentValueOf
import androidx.compose.runtime.Applier
import a1.g1_2
import a1.h_2
import a1.v1_2

import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.d0_2

import androidx.compose.ui.layout.MeasurePolicy

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import com.telvilor.main.R
import com.telvilor.main.branelia.activities.ActivationBraneliaActivity
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.telvilor.main.dranoto.activities.DranoToPaymentsActivity.StartConfirmationAction
import com.telvilor.main.dranoto.activities.DranoToPaymentsActivity.StartTopUpAction

import app.resources.b_2

import zaldero.PaymentType

import m1.a_2
import m1.f_2

import n0.l_2

import n2.j_2

import q0.c0_2
import q0.c_2
import q0.j0_2
import q0.k_2
import q0.m0_2

import r1.f0_2
import r1.v_2

import v2.g_2
import v2.r_2

import w0.i1_2
import w0.m2_2

import app.ui.button.gradientButton
import app.ui.message.messageView
import app.util.formatRupiah

import android.content.Intent

/**
 * Holds everything one composition needs as immutable values, so showing a different state means
 * building a new instance. isLoading is checked first, then message, then showActions and
 * showButton. flags only feeds the messageView call. paymentType, detail and price are used only
 * to build the StartConfirmationAction. points is shown, after formatRupiah, only in the two
 * layouts under showActions.
 */
internal class PaymentContent(
    private val isLoading: Boolean,
    private val message: String?,
    private val showActions: Boolean,
    private val showButton: Boolean,
    private val flags: Int,
    private val activity: DranoToPaymentsActivity,
    private val paymentType: PaymentType,
    private val detail: DranoToPromoDetail,
    private val price: Long,
    private val points: Long
) : Function2<Composer, Int, Unit> {
    /**
     * Builds the whole layout in one pass of nested Composer calls. Each branch below opens its
     * own groups and nodes and closes them before it ends, so the outer closing calls at the
     * bottom stay matched whichever branch runs.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Nothing changed since the last composition: skip the whole group
        if (((changed and 0xb) xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Both paddings go to c0_2.l in the order horizontal, vertical, horizontal, vertical,
            // so swapping the two names changes which arguments get 16 and which get 11.
            val verticalPadding = g_2.f(11f)
            val horizontalPadding = g_2.f(16f)
            val rowModifier = c0_2.l(f_2.i, horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            // Opens the outer layout's groups. This one is closed by the last endReplaceableGroup
            // in the method, and the 1376089335 group opened next is closed just after the final
            // endNode.
            composer.startReplaceableGroup(-1989997546)
            val arrangement = c_2.a
            val alignment = a_2.a
            val rowPolicy: MeasurePolicy = j0_2.b(arrangement.f(), alignment.j(), composer, 0)
            composer.startReplaceableGroup(1376089335)
            val density: Density = composer.currentValueOf(d0_2.e())
            val layoutDirection: LayoutDirection = composer.currentValueOf(d0_2.i())
            // node is read once. Its members supply the factory for every node created in this
            // method and the three targets passed to v1_2.c, so all nested nodes share it.
            val node = d2.a_2.f
            val factory = node.a()
            val rowContent = c2.u_2.b(rowModifier)
            if (composer.applier !is Applier) {
                h_2.c()
            }
            // startReusableNode pairs with the endNode near the end of the method. Each nested
            // layout below repeats the same node sequence with its own pair.
            composer.startReusableNode()
            // On the first composition at this position the composer is inserting and builds a
            // fresh node from factory. On later passes useNode takes the node already in the tree,
            // so the updates below apply to that existing node.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // Reuse is switched off only while the policy, density and layout direction are handed
            // to v1_2.c. It is switched back on before any child is composed.
            composer.disableReusing()
            val rowUpdater = v1_2.a(composer)
            v1_2.c(rowUpdater, rowPolicy, node.d())
            v1_2.c(rowUpdater, density, node.b())
            v1_2.c(rowUpdater, layoutDirection, node.c())
            composer.enableReusing()
            // rowContent, built from rowModifier, runs after the node's values are set and before
            // the children, which sit inside the two groups opened next.
            rowContent(g1_2.a(g1_2.b(composer)), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-326682743)
            // Loading takes precedence: with isLoading true, message and both action flags are
            // ignored and only i1_2.a is emitted. Each branch has its own group key, so switching
            // branches replaces the previous branch's content instead of updating it in place.
            if (isLoading) {
                composer.startReplaceableGroup(-1810857060)
                i1_2.a(null, 0L, 0.0f, composer, 0, 7)
                composer.endReplaceableGroup()
            } else if (message != null) {
                composer.startReplaceableGroup(-1810849356)
                composer.startReplaceableGroup(-1810849298)
                // Bits 25 to 27 of flags are moved into bits 4 to 6 of messageView's changed
                // argument. For example, flags = 1 shl 25 = 33554432 gives 16 after shr 21, and
                // and 112 keeps 16. All other bits of flags are dropped.
                messageView(null, message, null, composer, flags shr 21 and 112, 5)
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
            } else {
                // The ic_icon_branelia icon is emitted before the showActions check, so it is the
                // first child of the outer node in all three layouts below.
                composer.startReplaceableGroup(-1810856943)
                l_2.a(
                    b_2.c(R.drawable.ic_icon_branelia, composer, 0),
                    null,
                    null,
                    null,
                    null,
                    0.0f,
                    null,
                    composer,
                    56,
                    124
                )
                // showButton is read only inside this branch. When showActions is false, the
                // activation layout is shown whatever showButton holds.
                if (showActions) {
                    composer.startReplaceableGroup(-1810856673)
                    if (showButton) {
                        composer.startReplaceableGroup(-1810856618)
                        // The row's modifier is built with a StartConfirmationAction holding
                        // activity, paymentType, detail and price, and a new action instance is
                        // created on each composition of this branch. The other two layouts build
                        // their row modifier without any action.
                        val itemModifier = n0.h_2.e(m0_2.n(f_2.i, 0.0f, 1, null), false, null, null,
                            StartConfirmationAction(activity, paymentType, detail, price), 7, null)
                        val verticalAlignment = alignment.g()
                        val horizontalArrangement = arrangement.e()
                        composer.startReplaceableGroup(-1989997546)
                        val itemPolicy: MeasurePolicy = j0_2.b(horizontalArrangement, verticalAlignment, composer, 0)
                        composer.startReplaceableGroup(1376089335)
                        val itemDensity: Density = composer.currentValueOf(d0_2.e())
                        val itemLayoutDirection: LayoutDirection = composer.currentValueOf(d0_2.i())
                        val itemFactory = node.a()
                        val itemContent = c2.u_2.b(itemModifier)
                        if (composer.applier !is Applier) {
                            h_2.c()
                        }
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(itemFactory)
                        } else {
                            composer.useNode()
                        }
                        composer.disableReusing()
                        val itemUpdater = v1_2.a(composer)
                        v1_2.c(itemUpdater, itemPolicy, node.d())
                        v1_2.c(itemUpdater, itemDensity, node.b())
                        v1_2.c(itemUpdater, itemLayoutDirection, node.c())
                        composer.enableReusing()
                        itemContent(g1_2.a(g1_2.b(composer)), composer, 0)
                        composer.startReplaceableGroup(2058660585)
                        composer.startReplaceableGroup(-326682743)
                        // Only the first of the four values passed to c0_2.m is non-zero. The same
                        // column modifier is used in all three layouts.
                        val columnModifier = c0_2.m(f_2.i, g_2.f(9f), 0.0f, 0.0f, 0.0f, 14, null)
                        composer.startReplaceableGroup(-1113031299)
                        // The column uses k_2.a with arrangement.g() and alignment.i(), while each
                        // row uses j0_2.b, so the two text lines are laid out by a different
                        // policy from the row around them.
                        val columnPolicy: MeasurePolicy = k_2.a(arrangement.g(), alignment.i(), composer, 0)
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
                        // The "braneLia" header is repeated with the same colour, size and weight
                        // in all three layouts. A style change has to be copied to each.
                        m2_2.c("braneLia", null, f0_2.d(4281940281L), r_2.d(14), null, j_2.m.a(), null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 3462, 64, 65490)
                        // points is passed through formatRupiah on each composition. This text
                        // differs from the header in colour and size, and it passes null where the
                        // header passes j_2.m.a().
                        m2_2.c(formatRupiah(points), null, f0_2.d(4286874756L), r_2.d(13), null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 3456, 64, 65522)
                        composer.endReplaceableGroup()
                        composer.endReplaceableGroup()
                        // endNode closes the column node. The two calls after it close the
                        // column's 1376089335 and -1113031299 groups, in reverse order of opening.
                        composer.endNode()
                        composer.endReplaceableGroup()
                        composer.endReplaceableGroup()
                        // The ic_arrow_pemesanan icon is a sibling of the column inside the row,
                        // so it comes after the text in the row's order. Only this layout shows
                        // it.
                        l_2.a(
                            b_2.c(R.drawable.ic_arrow_pemesanan, composer, 0),
                            null, null, null, null, 0.0f, null, composer, 56, 124
                        )
                        // These six calls close the row's -326682743 and 2058660585 groups, then
                        // its node, then its 1376089335 and -1989997546 groups, and last the
                        // branch group -1810856618.
                        composer.endReplaceableGroup()
                        composer.endReplaceableGroup()
                        composer.endNode()
                        composer.endReplaceableGroup()
                        composer.endReplaceableGroup()
                        composer.endReplaceableGroup()
                    } else {
                        // Uses the same row and column as the confirmation layout, but with no
                        // action on the row and no arrow. A warning line is added under the
                        // points, and a Top Up button follows the column.
                        composer.startReplaceableGroup(-1810854316)
                        val itemModifier = m0_2.n(f_2.i, 0.0f, 1, null)
                        val verticalAlignment = alignment.g()
                        val horizontalArrangement = arrangement.e()
                        composer.startReplaceableGroup(-1989997546)
                        val itemPolicy: MeasurePolicy = j0_2.b(horizontalArrangement, verticalAlignment, composer, 0)
                        composer.startReplaceableGroup(1376089335)
                        val itemDensity: Density = composer.currentValueOf(d0_2.e())
                        val itemLayoutDirection: LayoutDirection = composer.currentValueOf(d0_2.i())
                        val itemFactory = node.a()
                        val itemContent = c2.u_2.b(itemModifier)
                        if (composer.applier !is Applier) {
                            h_2.c()
                        }
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(itemFactory)
                        } else {
                            composer.useNode()
                        }
                        composer.disableReusing()
                        val itemUpdater = v1_2.a(composer)
                        v1_2.c(itemUpdater, itemPolicy, node.d())
                        v1_2.c(itemUpdater, itemDensity, node.b())
                        v1_2.c(itemUpdater, itemLayoutDirection, node.c())
                        composer.enableReusing()
                        itemContent(g1_2.a(g1_2.b(composer)), composer, 0)
                        composer.startReplaceableGroup(2058660585)
                        composer.startReplaceableGroup(-326682743)
                        val columnModifier = c0_2.m(f_2.i, g_2.f(9f), 0.0f, 0.0f, 0.0f, 14, null)
                        composer.startReplaceableGroup(-1113031299)
                        val columnPolicy: MeasurePolicy = k_2.a(arrangement.g(), alignment.i(), composer, 0)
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
                        m2_2.c("braneLia", null, f0_2.d(4281940281L), r_2.d(14), null, j_2.m.a(), null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 3462, 64, 65490)
                        m2_2.c(formatRupiah(points), null, f0_2.d(4286874756L), r_2.d(13), null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 3456, 64, 65522)
                        // colors supplies both the warning text colour through e() and the Top Up
                        // button's second argument through a(). The AKTIVASI button reads the same
                        // member directly as r1.d0_2.b.a().
                        val colors = r1.d0_2.b
                        m2_2.c("Saldo tidak cukup", null, colors.e(), r_2.d(12), null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 3078, 64, 65522)
                        composer.endReplaceableGroup()
                        composer.endReplaceableGroup()
                        composer.endNode()
                        composer.endReplaceableGroup()
                        composer.endReplaceableGroup()
                        // Top Up hands clicks to a StartTopUpAction built from activity alone,
                        // with a new instance on each composition. Its gradient list and its
                        // m0_2.y modifier with g_2.f(80f) are identical to the AKTIVASI button's,
                        // so a change to one has to be copied to the other.
                        gradientButton("Top Up", colors.a(), v_2.a_2.c(v_2.a, listOf(r1.d0_2.i(f0_2.d(4294038444L)), r1.d0_2.i(f0_2.d(4293242470L))), 0.0f, 0.0f, 0, 14, null), false, m0_2.y(f_2.i, g_2.f(80f)), StartTopUpAction(activity), composer, 24582, 8)
                        composer.endReplaceableGroup()
                        composer.endReplaceableGroup()
                        composer.endNode()
                        composer.endReplaceableGroup()
                        composer.endReplaceableGroup()
                        composer.endReplaceableGroup()
                    }
                    // Closes the -1810856673 group that wraps both showButton layouts.
                    composer.endReplaceableGroup()
                } else {
                    // Shown when showActions is false: the same row and column with the header, a
                    // fixed tagline instead of the points, and an AKTIVASI button. Neither points
                    // nor the action-related fields are read here.
                    composer.startReplaceableGroup(-1810851619)
                    val itemModifier = m0_2.n(f_2.i, 0.0f, 1, null)
                    val verticalAlignment = alignment.g()
                    val horizontalArrangement = arrangement.e()
                    composer.startReplaceableGroup(-1989997546)
                    val itemPolicy: MeasurePolicy = j0_2.b(horizontalArrangement, verticalAlignment, composer, 0)
                    composer.startReplaceableGroup(1376089335)
                    val itemDensity: Density = composer.currentValueOf(d0_2.e())
                    val itemLayoutDirection: LayoutDirection = composer.currentValueOf(d0_2.i())
                    val itemFactory = node.a()
                    val itemContent = c2.u_2.b(itemModifier)
                    if (composer.applier !is Applier) {
                        h_2.c()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(itemFactory)
                    } else {
                        composer.useNode()
                    }
                    composer.disableReusing()
                    val itemUpdater = v1_2.a(composer)
                    v1_2.c(itemUpdater, itemPolicy, node.d())
                    v1_2.c(itemUpdater, itemDensity, node.b())
                    v1_2.c(itemUpdater, itemLayoutDirection, node.c())
                    composer.enableReusing()
                    itemContent(g1_2.a(g1_2.b(composer)), composer, 0)
                    composer.startReplaceableGroup(2058660585)
                    composer.startReplaceableGroup(-326682743)
                    val columnModifier = c0_2.m(f_2.i, g_2.f(9f), 0.0f, 0.0f, 0.0f, 14, null)
                    composer.startReplaceableGroup(-1113031299)
                    val columnPolicy: MeasurePolicy = k_2.a(arrangement.g(), alignment.i(), composer, 0)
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
                    m2_2.c("braneLia", null, f0_2.d(4281940281L), r_2.d(14), null, j_2.m.a(), null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 3462, 64, 65490)
                    m2_2.c("Bayar cepat & mudah", null, f0_2.d(4286874756L), r_2.d(13), null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 3462, 64, 65522)
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    composer.endNode()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    // Unlike the other buttons, this one launches ActivationBraneliaActivity
                    // directly with a plain Intent and no extras. It does not go through an action
                    // class.
                    gradientButton("AKTIVASI", r1.d0_2.b.a(), v_2.a_2.c(v_2.a, listOf(r1.d0_2.i(f0_2.d(4294038444L)), r1.d0_2.i(f0_2.d(4293242470L))), 0.0f, 0.0f, 0, 14, null), false, m0_2.y(f_2.i, g_2.f(80f)), {
                        // The lambda captures activity and builds a new Intent only when it is
                        // invoked. A fresh lambda is passed on each composition.
                        activity.startActivity(Intent(activity, ActivationBraneliaActivity::class.java))
                    }, composer, 24582, 8)
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    composer.endNode()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                }
                // Closes the -1810856943 group opened together with the icon.
                composer.endReplaceableGroup()
            }
            // These final five calls close the outer -326682743 and 2058660585 groups, then the
            // outer node, then the 1376089335 and -1989997546 groups, mirroring the opening
            // sequence. A branch that left a group open would shift every one of these.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        }
    }
}
