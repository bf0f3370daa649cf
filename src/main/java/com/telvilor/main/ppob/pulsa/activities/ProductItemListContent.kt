/*
 * Shows a list of promo cards inside one layout node: for each PromoItem it emits an o_2.a call
 * whose content is a ProductItemContent for that item. The node is opened with the same group,
 * reusable-node and updater steps used in ProductItemContent. The loop sits in a group whose key
 * depends on whether promos is null.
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

import q0.c0_2
import q0.c_2
import q0.k_2
import q0.m0_2
import q0.m_2

import v2.g_2

import w0.o_2

/**
 * The list is held by reference and iterated afresh on each run of Content, and null is allowed.
 */
internal class ProductItemListContent(private val promos: ArrayList<PromoItem>?) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        Content(composer, changed)
    }

    fun Content(composer: Composer, changed: Int) {
        if (changed and 0xb xor 2 != 0 || !composer.skipping) {
            val matchParentModifier =
                m0_2.n(m1.f_2.i, 0f, 1, null)
            composer.startReplaceableGroup(-1113031299)
            val columnMeasurePolicy =
                k_2.a(c_2.a.g(),
                    m1.a_2.a.i(),
                    composer,
                    0)
            composer.startReplaceableGroup(1376089335)
            val localDensity = composer.currentValueOf(d0_2.e())
            val localLayoutDirection = composer.currentValueOf(d0_2.i())
            val constructor = d2.a_2.f.a()
            val materializerOf = c2.u_2.b(matchParentModifier)
            if (composer.applier !is Applier)
                h_2.c()
            composer.startReusableNode()
            // inserting decides between creating the node on first composition and reusing it on
            // later runs.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            val columnUpdater = v1_2.a(composer)
            v1_2.c(columnUpdater,
                columnMeasurePolicy,
                d2.a_2.f.d())
            v1_2.c(columnUpdater,
                localDensity,
                d2.a_2.f.b())
            v1_2.c(columnUpdater,
                localLayoutDirection,
                d2.a_2.f.c())
            composer.enableReusing()
            materializerOf.A(g1_2.a(g1_2.b(composer)),
                composer,
                0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(276693241)
            val columnScopeInstance = m_2.a
            // Both branches open exactly one extra startReplaceableGroup(...) key, so the five endReplaceableGroup() calls below match
            // either way. A null list shows no cards, and so does an empty one.
            if (promos != null) {
                // Distinct keys for the non-null and null cases keep the two shapes in separate
                // groups, so a change from one case to the other replaces the group's contents
                // rather than reusing them.
                composer.startReplaceableGroup(355987060)

                // Cards are emitted in list order, one per entry, and every h1.c_2.b call gets the
                // same key -819909199 with a new ProductItemContent.
                for (item in promos) {
                    o_2.a(c0_2.i(m1.f_2.i,
                        g_2.f(8f)), null, r1.d0_2.b.h(), 0L, null,
                        0f,
                        h1.c_2.b(composer, -819909199, true, ProductItemContent(item)),
                        composer,
                        1572870,
                        58)
                }
            } else
                composer.startReplaceableGroup(-1849303027)
            // This call closes the branch group, and the next four calls close the node's own
            // groups and the node itself.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        } else
            composer.skipToGroupEnd()
    }

}
