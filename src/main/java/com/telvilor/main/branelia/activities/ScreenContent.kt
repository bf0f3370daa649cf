/*
 * When the skip check fails, emits a layout tree straight through the Composer. An outer node
 * built on fillWidth holds, in order, a row with ActivationPage and a "Top Up" gradientButton, an
 * inner column with one e0_2.a call, and an optional TransferButton. Each node repeats one
 * sequence: open two groups, compute a policy, read two values, start a reusable node, create or
 * reuse it, apply three updates, run the modifier content and open two more groups. The closing
 * calls mirror this in reverse, so every start must keep its matching end.
 */
package com.telvilor.main.branelia.activities

import a1.currentValueOf
import androidx.compose.runtime.Composer
import h1.compose
import androidx.compose.runtime.Applier
import a1.g1_2
import a1.h_2
import a1.v1_2
import androidx.compose.ui.platform.d0_2
import buttons.gradientButton
import de.ActivationPage
import m1.f_2
import app.model.Card
import app.network2.ErrorMessage2
import q0.c0_2
import q0.j0_2
import q0.k0_2
import q0.k_2
import q0.l0_2
import q0.m0_2
import r1.f0_2
import r1.v_2
import v2.g_2
import w0.e0_2

/**
 * flags is used only to derive the changed bits passed to ActivationPage.
 */
internal class ScreenContent(
    private val card: Card?,
    private val activity: HomeBraneliaActivity,
    private val active: Boolean,
    private val errorMessage: ErrorMessage2?,
    private val onClick: () -> Unit,
    private val flags: Int
) : (Composer, Int) -> Unit {

    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Builds the layout unless changed and 0xb equals 2 (for example changed = 2 or 6) and
        // composer.skipping is true; then only composer.skipToGroupEnd() runs.
        if (changed and 0x0000000b != 0x2 || !composer.skipping) {
            // Every modifier below starts from emptyModifier, never from another chain's result.
            val emptyModifier = f_2.i
            val fillWidth = m0_2.n(emptyModifier, 0.0f, 1, null)
            // All six fields are vals, so these locals hold the constructor values; the
            // TransferButton lambda captures the local activity.
            val card = this.card
            val activity = this.activity
            val active = this.active
            val errorMessage = this.errorMessage
            val onClick = this.onClick
            val flags = this.flags

            // outer column filling the width
            composer.startReplaceableGroup(-1113031299)
            // The outer and inner columns both pass arrangement.g() and differ only in
            // alignment.i() versus alignment.f().
            val arrangement = q0.c_2.a
            val top = arrangement.g()
            val alignment = m1.a_2.a
            val outerPolicy = k_2.a(top, alignment.i(), composer, 0)
            composer.startReplaceableGroup(1376089335)
            val outerDensity = composer.currentValueOf(d0_2.e())
            val outerDirection = composer.currentValueOf(d0_2.i())
            // One node object supplies the factory and the three update targets for all three
            // layouts.
            val node = d2.a_2.f
            val outerFactory = node.a()
            val outerContent = c2.u_2.b(fillWidth)
            if (composer.applier !is Applier) {
                h_2.c()
            }
            composer.startReusableNode()
            // On first composition the composer is inserting and createNode builds the node; on
            // recomposition useNode takes the existing one.
            if (composer.inserting) {
                composer.createNode(outerFactory)
            } else {
                composer.useNode()
            }
            // The three v1_2.c updates run between disableReusing and enableReusing, each pairing
            // a value with one of node's targets.
            composer.disableReusing()
            val outerUpdater = v1_2.a(composer)
            v1_2.c(outerUpdater, outerPolicy, node.d())
            v1_2.c(outerUpdater, outerDensity, node.b())
            v1_2.c(outerUpdater, outerDirection, node.c())
            composer.enableReusing()
            outerContent(g1_2.a(g1_2.b(composer)), composer, 0)
            // These two groups and the node stay open to the end of the block, so the row, the
            // inner column and the transfer branch are all children of this outer node.
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(276693241)

            // padded row with the activation page and the top-up button
            val rowArrangement = arrangement.e()
            val rowAlignment = alignment.g()
            val rowModifier = c0_2.i(m0_2.n(emptyModifier, 0.0f, 1, null), g_2.f(16.0f))
            composer.startReplaceableGroup(-1989997546)
            val rowPolicy = j0_2.b(rowArrangement, rowAlignment, composer, 0)
            composer.startReplaceableGroup(1376089335)
            val rowDensity = composer.currentValueOf(d0_2.e())
            val rowDirection = composer.currentValueOf(d0_2.i())
            val rowFactory = node.a()
            val rowContent = c2.u_2.b(rowModifier)
            if (composer.applier !is Applier) {
                h_2.c()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(rowFactory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            val rowUpdater = v1_2.a(composer)
            v1_2.c(rowUpdater, rowPolicy, node.d())
            v1_2.c(rowUpdater, rowDensity, node.b())
            v1_2.c(rowUpdater, rowDirection, node.c())
            composer.enableReusing()
            rowContent(g1_2.a(g1_2.b(composer)), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-326682743)

            // The changed argument keeps two three-bit fields of flags, with bits 0x70 shifted to
            // 0x380 and bits 0x1C00 shifted to 0x380000, and always sets 0x1040; flags = 0x1C70
            // gives 0x3813C0, and flags = 0 gives 0x1040.
            ActivationPage(
                k0_2.a_2.a(l0_2.a, emptyModifier, 1.0f, false, 2, null),
                card,
                active,
                errorMessage,
                null,
                null,
                onClick,
                composer,
                ((flags shl 3) and 0x00000380) or 0x1040 or (0x00380000 and (flags shl 9)),
                48
            )

            // A new TopUpAction is created each time this block runs; changed and mask0 are fixed,
            // not derived from this call's changed.
            gradientButton(
                text = "Top Up",
                color = r1.d0_2.b.a(),
                brush = v_2.a_2.c(
                    v_2.a,
                    listOf(
                        r1.d0_2.i(f0_2.d(0xFFF1D3AC)),
                        r1.d0_2.i(f0_2.d(0xFFE5AE66))
                    ),
                    0.0f,
                    0.0f,
                    0,
                    14,
                    null
                ),
                loading = false,
                modifier = m0_2.y(emptyModifier, g_2.f(80.0f)),
                onClick = TopUpAction(
                    activity = activity
                ),
                composer = composer,
                changed = 0x00006006,
                mask0 = 0x00000008
            )

            // Closes the row in reverse: the two inner groups, the node, then the 1376089335 and
            // -1989997546 groups.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()

            // centered column holding the divider
            val dividerColumnModifier = m0_2.n(emptyModifier, 0.0f, 1, null)
            val centerHorizontally = alignment.f()
            composer.startReplaceableGroup(-1113031299)
            val dividerPolicy = k_2.a(arrangement.g(), centerHorizontally, composer, 0)
            composer.startReplaceableGroup(1376089335)
            val dividerDensity = composer.currentValueOf(d0_2.e())
            val dividerDirection = composer.currentValueOf(d0_2.i())
            val dividerFactory = node.a()
            val dividerContent = c2.u_2.b(dividerColumnModifier)
            if (composer.applier !is Applier) {
                h_2.c()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(dividerFactory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            val dividerUpdater = v1_2.a(composer)
            v1_2.c(dividerUpdater, dividerPolicy, node.d())
            v1_2.c(dividerUpdater, dividerDensity, node.b())
            v1_2.c(dividerUpdater, dividerDirection, node.c())
            composer.enableReusing()
            dividerContent(g1_2.a(g1_2.b(composer)), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(276693241)

            e0_2.a(
                m0_2.o(
                    m0_2.y(emptyModifier, g_2.f(300.0f)),
                    g_2.f(1.0f)
                ),
                f0_2.d(0xFFEFEFEF),
                0.0f,
                0.0f,
                composer,
                0x00000036,
                0x0000000c
            )

            // Same closing order as the row; afterwards only the outer node and its groups remain
            // open.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()

            // transfer button only when the card reports true
            if (card?.isCardStatus102() == true) {
                // Each branch opens its own keyed group, the empty one included, so flipping the
                // condition replaces one group with the other.
                composer.startReplaceableGroup(-875381872)

                compose(composer) { activity.TransferButton() }
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(-875381809)
                composer.endReplaceableGroup()
            }

            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        } else {
            // Skipping keeps what was emitted before; none of this instance's fields are read.
            composer.skipToGroupEnd()
        }
    }

}
