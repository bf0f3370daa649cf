/*
 * Draws a promo title line as one layout node holding the ic_new_promo drawable followed by the
 * promo's title text. The node is opened with the same group, reusable-node and updater steps as
 * the cards in ProductItemContent. Both children are emitted between those opens and the closing
 * run, which is what places them inside the node.
 */
package com.telvilor.main.ppob.pulsa.activities

import a1.currentValueOf
import androidx.compose.runtime.Applier
import a1.g1_2
import a1.h_2
import a1.v1_2

import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.d0_2

import app.promo.PromoItem

import app.resources.b_2

import n0.l_2

import q0.c0_2
import q0.c_2
import q0.j0_2
import q0.l0_2

import r1.f0_2

import v2.g_2

import w0.m2_2

/**
 * Only promo.title is read from the held item, and it is read on every run of Content.
 */
internal class ProductTitleContent(private val promo: PromoItem) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        Content(composer, changed)
    }

    fun Content(composer: Composer, changed: Int) {
        // The body runs unless ((changed and 0xb) xor 2) is 0 while composer.skipping is true, in
        // which case skipToGroupEnd keeps the earlier output.
        if (changed and 0xb xor 2 != 0 || !composer.skipping) {
            val centerVertically = m1.a_2.a.g()
            val start = c_2.a.b()
            composer.startReplaceableGroup(-1989997546)
            val modifier = m1.f_2.i
            val rowMeasurePolicy =
                j0_2.b(start,
                    centerVertically,
                    composer,
                    0)
            composer.startReplaceableGroup(1376089335)
            val localDensity = composer.currentValueOf(d0_2.e())
            val localLayoutDirection = composer.currentValueOf(d0_2.i())
            val constructor = d2.a_2.f.a()
            val materializerOf = c2.u_2.b(modifier)
            // The applier is checked before the node is opened, and h_2.c() is called if it is not
            // an Applier.
            if (composer.applier !is Applier)
                h_2.c()
            composer.startReusableNode()
            // A node is created on first composition and reused with useNode afterwards, so each
            // run must open nodes in the same order.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            // Reuse is off only while rowMeasurePolicy and the two values from currentValueOf are
            // written into rowUpdater.
            composer.disableReusing()
            val rowUpdater = v1_2.a(composer)
            v1_2.c(rowUpdater,
                rowMeasurePolicy,
                d2.a_2.f.d())
            v1_2.c(rowUpdater,
                localDensity,
                d2.a_2.f.b())
            v1_2.c(rowUpdater,
                localLayoutDirection,
                d2.a_2.f.c())
            composer.enableReusing()
            materializerOf.A(g1_2.a(g1_2.b(composer)),
                composer,
                0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-326682743)
            val rowScopeInstance = l0_2.a
            // The icon is emitted first, so it comes before the title inside the node.
            val painter = b_2.c(com.telvilor.main.R.drawable.ic_new_promo, composer, 0)
            val modifier1 = c0_2.m(m1.f_2.i,
                g_2.f(8f), 0f, 0f, 0f, 14, null)
            l_2.a(painter, null, modifier1, null, null,
                0f, null, composer, 440, 120)
            // A null title becomes an empty string, so the icon still shows with empty text after
            // it.
            m2_2.c(promo.title ?: "",
                c0_2.m(m1.f_2.i,
                    g_2.f(5f), 0f, g_2.f(8f),
                    0f, 10, null), f0_2.d(4285250886L), 0L, null, null,
                null, 0L, null, null, 0L, 0, false, 0,
                null, null, composer, 432, 64, 65528)
            // Four startReplaceableGroup(...) keys and one startReusableNode() were opened above. These calls close them innermost
            // first and must stay matched in count.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        } else
            composer.skipToGroupEnd()
    }

}
