package com.telvilor.main.ppob.pulsa.activities

import androidx.compose.runtime.Applier
import a1.g1_2
import a1.h_2
import a1.i_2
import a1.v1_2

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
 * Draws one padded card per promo, in list order, each holding a ProductItemContent.
 */
internal class ProductItemListContent(private val promos: ArrayList<PromoItem>?) :
    Function2<i_2, Int, Unit> {
    override fun invoke(composer: i_2, changed: Int) {
        Content(composer, changed)
    }

    fun Content(composer: i_2, changed: Int) {
        if (changed and 0xb xor 2 != 0 || !composer.t()) {
            val matchParentModifier =
                m0_2.n(m1.f_2.i, 0f, 1, null)
            composer.e(-1113031299)
            val columnMeasurePolicy =
                k_2.a(c_2.a.g(),
                    m1.a_2.a.i(),
                    composer,
                    0)
            composer.e(1376089335)
            val localDensity = composer.F(d0_2.e())
            val localLayoutDirection = composer.F(d0_2.i())
            val constructor = d2.a_2.f.a()
            val materializerOf = c2.u_2.b(matchParentModifier)
            if (composer.v() !is Applier)
                h_2.c()
            composer.s()
            if (composer.l()) {
                composer.I(constructor)
            } else {
                composer.E()
            }
            composer.u()
            val assemblerIssue = v1_2.a(composer)
            v1_2.c(assemblerIssue,
                columnMeasurePolicy,
                d2.a_2.f.d())
            v1_2.c(assemblerIssue,
                localDensity,
                d2.a_2.f.b())
            v1_2.c(assemblerIssue,
                localLayoutDirection,
                d2.a_2.f.c())
            composer.h()
            materializerOf.A(g1_2.a(g1_2.b(composer)),
                composer,
                0)
            composer.e(2058660585)
            composer.e(276693241)
            val columnScopeInstance = m_2.a
            // Both branches open exactly one extra e(...) key, so the five M calls below match
            // either way. A null list shows no cards, and so does an empty one.
            if (promos != null) {
                composer.e(355987060)

                for (item in promos) {
                    // Each card gets its own ProductItemContent bound to that item, with 8 padding
                    // around the card.
                    o_2.a(c0_2.i(m1.f_2.i,
                        g_2.f(8f)), null, r1.d0_2.b.h(), 0L, null,
                        0f,
                        h1.c_2.b(composer, -819909199, true, ProductItemContent(item)),
                        composer,
                        1572870,
                        58)
                }
            } else
                composer.e(-1849303027)
            composer.M()
            composer.M()
            composer.M()
            composer.N()
            composer.M()
            composer.M()
        } else
            composer.A()
    }

}
