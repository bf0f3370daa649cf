/*
 * Draws one promo card for a PromoItem as three nested layout nodes: an outer node with a type
 * icon and a middle node, which holds an inner node (fixed text "Cashback  " plus a brand image)
 * followed by the promo description. Each node is built the same way: open group keys, get a
 * measure policy, read two values through currentValueOf, open a reusable node, write all three
 * into it through v1_2.c, then call the materializer. Groups and nodes stay open until the closing
 * runs at the end, so the order of opens and closes defines the nesting. ProductItemListContent
 * creates one instance per list entry.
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

import m1.a_2

import n0.l_2

import q0.c0_2
import q0.c_2
import q0.j0_2
import q0.k_2
import q0.l0_2
import q0.m0_2
import q0.m_2

import v2.g_2
import v2.r_2

import w0.m2_2

/**
 * Holds one PromoItem. Every run of Content reads promoType twice and promoDesc once, so the card
 * reflects the item as it is at that moment.
 */
internal class ProductItemContent(private val promo: PromoItem) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        Content(composer, changed)
    }

    fun Content(composer: Composer, changed: Int) {
        // Infix calls bind tighter than !=, so this reads ((changed and 0xb) xor 2) != 0. For
        // changed = 0 it gives 2 and the body runs. For changed = 2 it gives 0, and composer.skipping
        // decides between drawing and composer.skipToGroupEnd().
        if (changed and 0xb xor 2 != 0 || !composer.skipping) {
            val matchParentModifier = m0_2.n(m1.f_2.i, 0f, 1, null)
            val modifier =
                c0_2.i(matchParentModifier, g_2.f(10f))

            val verticalAlignment = a_2.a.g()
            val startArrangement = c_2.a.f()
            // This is the first of four group keys for the outer node, and the inner node opens
            // this same key again one level deeper.
            composer.startReplaceableGroup(-1989997546)
            val outerRowMeasurePolicy =
                j0_2.b(startArrangement,
                    verticalAlignment,
                    composer,
                    0)
            composer.startReplaceableGroup(1376089335)
            val localDensity = composer.currentValueOf(d0_2.e())
            val localLayoutDirection = composer.currentValueOf(d0_2.i())
            val constructor = d2.a_2.f.a()
            val materializerOf = c2.u_2.b(modifier)
            // The applier type is checked before any node is opened, and h_2.c() is called when
            // the check fails.
            if (composer.applier !is Applier)
                h_2.c()
            composer.startReusableNode()
            // On the first composition composer.inserting is true and a node is created from
            // constructor. Later runs take the existing node with useNode, so the sequence of
            // nodes must be the same on every run.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            // Reuse is switched off only while the measure policy and the two values are written
            // into outerRowUpdater, and it is switched back on before the children are emitted.
            composer.disableReusing()
            val outerRowUpdater = v1_2.a(composer)
            v1_2.c(outerRowUpdater,
                outerRowMeasurePolicy,
                d2.a_2.f.d())
            v1_2.c(outerRowUpdater,
                localDensity,
                d2.a_2.f.b())
            v1_2.c(outerRowUpdater,
                localLayoutDirection,
                d2.a_2.f.c())
            composer.enableReusing()
            materializerOf.A(g1_2.a(g1_2.b(composer)),
                composer,
                0)
            // These two keys open the group that the outer node's children live in, and they are
            // closed by the two endReplaceableGroup calls just before the final endNode.
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-326682743)
            val rowScopeInstance = l0_2.a
            // Type A maps to the ezeepoints icon and type B to branelia. Any other value, null
            // included, falls through to the e-voucher icon.
            val typeIcon =
                b_2.c(if (promo.promoType == PromoItem.FACTORY.getPromoTypeA()) com.telvilor.main.R.drawable.ic_ezeepoints_fill else if (promo.promoType == PromoItem.FACTORY.getPromoTypeB()) com.telvilor.main.R.drawable.ic_icon_branelia else com.telvilor.main.R.drawable.ic_dranoto_fill,
                    composer,
                    0)
            val typeIconSize = m0_2.u(m1.f_2.i, g_2.f(30f))
            l_2.a(typeIcon,
                null,
                typeIconSize,
                null,
                null,
                0f,
                null,
                composer,
                440,
                120)
            val columnWidthModifier = m0_2.n(m1.f_2.i, 0f, 1, null)
            val padding =
                c0_2.m(columnWidthModifier, g_2.f(5f), 0f, 0f, 0f, 14, null)
            val start = c_2.a.g()
            val centerHorizontally = a_2.a.i()
            // The middle node repeats the sequence with k_2.a in place of j0_2.b and with padding
            // as its modifier. It is a child of the outer node and comes after the type icon.
            composer.startReplaceableGroup(-1113031299)
            val columnMeasurePolicy =
                k_2.a(start,
                    centerHorizontally,
                    composer,
                    0)
            composer.startReplaceableGroup(1376089335)
            val columnDensity = composer.currentValueOf(d0_2.e())
            val columnLayoutDirection = composer.currentValueOf(d0_2.i())
            val columnConstructor = d2.a_2.f.a()
            val columnMaterializer = c2.u_2.b(padding)
            if (composer.applier !is Applier)
                h_2.c()
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(columnConstructor)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            val columnUpdater = v1_2.a(composer)
            v1_2.c(columnUpdater,
                columnMeasurePolicy,
                d2.a_2.f.d())
            v1_2.c(columnUpdater,
                columnDensity,
                d2.a_2.f.b())
            v1_2.c(columnUpdater,
                columnLayoutDirection,
                d2.a_2.f.c())
            composer.enableReusing()
            columnMaterializer.A(g1_2.a(g1_2.b(composer)),
                composer,
                0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(276693241)
            val columnScopeInstance = m_2.a
            // The inner node is opened before any other child of the middle node, which puts the
            // "Cashback  " text and the brand image ahead of the description.
            composer.startReplaceableGroup(-1989997546)
            val horizontalArrangement = c_2.a.f()
            val centerVertically = a_2.a.j()
            val rowMeasurePolicy =
                j0_2.b(horizontalArrangement,
                    centerVertically,
                    composer,
                    0)
            composer.startReplaceableGroup(1376089335)
            val rowDensity = composer.currentValueOf(d0_2.e())
            val rowLayoutDirection = composer.currentValueOf(d0_2.i())
            val rowConstructor = d2.a_2.f.a()
            // This node takes m1.f_2.i unchanged as its modifier, unlike the two enclosing nodes.
            val rowMaterializer = c2.u_2.b(m1.f_2.i)
            if (composer.applier !is Applier)
                h_2.c()
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(rowConstructor)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            val rowUpdater = v1_2.a(composer)
            v1_2.c(rowUpdater,
                rowMeasurePolicy,
                d2.a_2.f.d())
            v1_2.c(rowUpdater,
                rowDensity,
                d2.a_2.f.b())
            v1_2.c(rowUpdater,
                rowLayoutDirection,
                d2.a_2.f.c())
            composer.enableReusing()
            rowMaterializer.A(g1_2.a(g1_2.b(composer)),
                composer,
                0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-326682743)
            // Fixed label, two trailing spaces included, drawn before the brand image within the
            // inner node.
            m2_2.c("Cashback  ", null, 0L, r_2.d(14), null, null,
                null, 0L, null, null, 0L, 0, false, 0,
                null, null, composer, 3078, 64, 65526)
            // This is the same three-way test on promoType as typeIcon but with different
            // drawables, so a new promo type needs a branch in both places.
            val brandImage =
                b_2.c(if (promo.promoType == PromoItem.FACTORY.getPromoTypeA()) com.telvilor.main.R.drawable.ic_ezeepoints_new else if (promo.promoType == PromoItem.FACTORY.getPromoTypeB()) com.telvilor.main.R.drawable.ic_branelia_text else com.telvilor.main.R.drawable.ic_dranoto_new,
                    composer,
                    0)
            val brandImageSize = m0_2.y(m0_2.o(m1.f_2.i,
                g_2.f(16f)), g_2.f(106f))
            l_2.a(brandImage,
                null,
                brandImageSize,
                null,
                null,
                0f,
                null,
                composer,
                440,
                120)
            // Each nested layout above opens four startReplaceableGroup(...) keys and one startReusableNode(). This run and the two
            // below close them innermost first, one endReplaceableGroup() per startReplaceableGroup()
            // and one endNode() per startReusableNode(), twelve and three in all. Keep the counts
            // balanced when a layout is added or removed.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            // It is emitted after the inner node is closed and before the middle node is, so it is
            // the middle node's second child. A null promoDesc shows an empty string.
            m2_2.c(promo.promoDesc ?: "", null, 0L, 0L, null,
                null, null, 0L, null, null, 0L, 0, false, 0,
                null, null, composer, 0, 64, 65534)
            // This run closes the middle node's groups and node, and the final run closes the
            // outer node's.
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
        } else {
            // On this path no group or node is opened, so none is closed, and the card drawn last
            // time stays as it was.
            composer.skipToGroupEnd()
        }
    }
}
