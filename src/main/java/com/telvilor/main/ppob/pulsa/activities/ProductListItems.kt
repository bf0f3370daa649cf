/*
 * Draws the PaymentType at index it as a clickable item whose body is a centered column holding
 * that type's icon, and a click passes the type to onClick. The outer invoke builds dirty bits for
 * the scope and index, while the inner lambda checks its own $changed, and each skips to the group
 * end when the composer is skipping. Inside the body, groups and the node must close in the
 * reverse order they opened.
 */
package com.telvilor.main.ppob.pulsa.activities

import a1.currentValueOf
import a1.g1_2
import a1.v1_2
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.d0_2
import h1.c_2
import m1.a_2
import m1.f_2
import n0.l_2
import zaldero.PaymentType
import q0.c0_2
import q0.k_2
import q0.m0_2
import q0.m_2
import r0.h_2
import v2.g_2

/**
 * One instance serves every index; onClick is called with list[it] for the item that was clicked.
 */
class ProductListItems(private val list: List<PaymentType>, private val onClick: (PaymentType) -> Unit) : Function4<h_2, Int, Composer, Int, Unit> {
    override operator fun invoke(`$this$items`: h_2, it: Int, composer: Composer, `$changed`: Int) {
        var `$dirty1`: Int
        // Bits 0x0e of $changed describe the scope; when they are 0 the composer is asked, adding
        // 0x4 if the scope changed or 0x2 if not, and nonzero bits are kept as given.
        if (`$changed` and 0x0000000e == 0) {
            `$dirty1` = `$changed` or if (composer.changed(`$this$items`)) 0x00000004 else 0x00000002
        } else {
            `$dirty1` = `$changed`
        }
        // Bits 0x70 do the same for the index, adding 0x20 when it changed and 0x10 when not.
        // Example: $changed 0x80 with both unchanged gives 0x92, and 0x92 and 0x2db xor 0x92 is 0,
        // so the item skips; with $changed 0 the result is 0x80 and the item is drawn.
        if (`$changed` and 0x00000070 == 0) {
            `$dirty1` = `$dirty1` or if (composer.changed(it)) 0x00000020 else 0x00000010
        }
        // Skip the item when neither the scope nor the index changed
        if (`$dirty1` and 0x000002db xor 0x00000092 == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // it must lie in 0 until list.size, or list.get throws IndexOutOfBoundsException.
            val paymentType = list.get(it)
            // 60f is applied first and 110f second on f_2.i, and c0_2.j then adds the two 8f
            // values.
            val modifierList = m0_2.y(m0_2.o(f_2.i, g_2.f(60f)), g_2.f(110f))
            // The click lambda captures paymentType for this index, so a click reports the type
            // the item was drawn for.
            w0.o_2.a(
                n0.h_2.e(
                    c0_2.j(
                        modifierList,
                        g_2.f(8f),
                        g_2.f(8f)
                    ),
                    false,
                    null,
                    null,
                    { onClick(paymentType) },
                    7,
                    null
                ),
                null,
                0L,
                0L,
                null,
                g_2.f(7f),
                c_2.b(composer, -819913930, true, object : Function2<Composer, Int, Unit> {
                    override fun invoke(composer: Composer, `$changed`: Int) {
                        // Same rule on the first slot alone: $changed 2 gives 2 and 0xb = 2, xor 2
                        // = 0, so the body skips when composer.skipping; $changed 0 gives 2 and
                        // the body runs.
                        if (`$changed` and 0x0000000b xor 0x00000002 == 0 && composer.skipping) {
                            composer.skipToGroupEnd()
                        } else {
                            // Centered column holding the payment type's icon
                            val itemCentered = a_2.a.f()
                            // The six startReplaceableGroup(...) calls here are matched by six endReplaceableGroup() calls below. Keep
                            // the counts equal when adding or removing steps.
                            composer.startReplaceableGroup(-1113031299)
                            val modifierList = f_2.i
                            val arrangementVertical = q0.c_2.a.g()
                            // measurePolicy combines the vertical arrangement with the centered
                            // alignment and is written into the node once it exists.
                            val measurePolicy = k_2.a(arrangementVertical, itemCentered, composer, 0)
                            composer.startReplaceableGroup(1376089335)
                            var density = composer.currentValueOf(d0_2.e())
                            var layoutDirection = composer.currentValueOf(d0_2.i())
                            val viewConfiguration = d2.a_2.f
                            val factory = viewConfiguration.a()
                            val modifierList2 = c2.u_2.b(modifierList)
                            if (composer.applier !is Applier) {
                                a1.h_2.c()
                            }
                            composer.startReusableNode()
                            // A node is created from factory only while inserting; on later passes
                            // the existing node is reused.
                            if (composer.inserting) {
                                composer.createNode(factory)
                            } else {
                                composer.useNode()
                            }
                            // Reusing stays off while measurePolicy, density and layoutDirection
                            // are written to the node, and is turned back on before the modifier
                            // content runs.
                            composer.disableReusing()
                            val columnUpdater = v1_2.a(composer)
                            v1_2.c(columnUpdater, measurePolicy, viewConfiguration.d())
                            v1_2.c(columnUpdater, density, viewConfiguration.b())
                            v1_2.c(columnUpdater, layoutDirection, viewConfiguration.c())
                            composer.enableReusing()
                            modifierList2.invoke(g1_2.a(g1_2.b(composer)), composer, 0)
                            composer.startReplaceableGroup(2058660585)
                            composer.startReplaceableGroup(276693241)
                            val columnScope = m_2.a
                            val icon = paymentType.icon
                            composer.startReplaceableGroup(604400049)
                            val tintStyle = n5.f_2.a_2.a_5
                            val intrinsicSize = n5.e_2.c(n5.h_2.a(), composer, 6)
                            composer.startReplaceableGroup(604401387)
                            val toModel = v5.h_2.a_2(composer.currentValueOf(androidx.compose.ui.platform.q.g())).d(icon)
                            val e = toModel.a()
                            val c = n5.g_2.c(
                                e,
                                intrinsicSize,
                                tintStyle,
                                composer,
                                0x00000248,
                                0
                            )
                            // These close the groups keyed 604401387 and 604400049, innermost
                            // first.
                            composer.endReplaceableGroup()
                            composer.endReplaceableGroup()
                            // The icon's modifier starts from the same base as the column and adds
                            // 8f through c0_2.i, then 50f through m0_2.u.
                            l_2.a(
                                c,
                                null,
                                m0_2.u(c0_2.i(modifierList, g_2.f(8f)), g_2.f(50f)),
                                null,
                                null,
                                0.0f,
                                null,
                                composer,
                                0x000001b0,
                                120
                            )
                            // Closing mirrors the opens: groups 276693241 and 2058660585, then the
                            // node, then 1376089335 and -1113031299.
                            composer.endReplaceableGroup()
                            composer.endReplaceableGroup()
                            composer.endNode()
                            composer.endReplaceableGroup()
                            composer.endReplaceableGroup()
                        }
                    }
                }),
                composer,
                0x001b0000,
                0x0000001e
            )
        }
    }
}
