package app.account.passport

import a1.g1_2
import a1.v1_2
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.runtime.Applier
import h1.c_2
import m1.a_2
import q0.m0_2
import w0.m2_2
import w0.y0_2

object StepOneScreens {
    private val stepOneTitleFun: (a1.i_2, Int) -> Unit = { composer, changed ->
        if ((changed and 11) == 2 && composer.t()) {
            composer.A()
        } else {
            val companion = m1.f_2.i
            val modifier = m0_2.n(companion, 0.0f, 1, null)
            val horizontalAlignment = a_2.a.h()
            // Inlined column layout filling the width with the title centered horizontally
            composer.e(-1113031299)
            val measurePolicy = q0.k_2.a(q0.c_2.a.g(), horizontalAlignment, composer, 0)
            composer.e(1376089335)
            val density: Density = composer.F(androidx.compose.ui.platform.d0_2.e())
            val layoutDirection: LayoutDirection = composer.F(androidx.compose.ui.platform.d0_2.i())
            val nodeCompanion = d2.a_2.f
            val factory = nodeCompanion.a()
            val materialized = c2.u_2.b(modifier)
            if (composer.v() !is Applier) {
                a1.h_2.c()
            }
            composer.s()
            // Exactly one of I(factory) or E() runs between s() and u(), chosen by l().
            if (composer.l()) {
                composer.I(factory)
            } else {
                composer.E()
            }
            composer.u()
            val updater = v1_2.a(composer)
            // Measure policy, density and layout direction are each set through the updater before
            // h() and before materialized is called.
            v1_2.c(updater, measurePolicy, nodeCompanion.d())
            v1_2.c(updater, density, nodeCompanion.b())
            v1_2.c(updater, layoutDirection, nodeCompanion.c())
            composer.h()
            materialized(g1_2.a(g1_2.b(composer)), composer, 0)
            composer.e(2058660585)
            composer.e(276693241)
            val columnScope = q0.m_2.a
            // This title passes its own padding modifier with 8 dp instead of null and ends with
            // mask 65488, unlike the plain titles.
            m2_2.c(
                "Langkah 1 - 2", q0.c0_2.m(companion, 0.0f, 0.0f, v2.g_2.f(8), 0.0f, 11, null),
                r1.f0_2.d(4281940281L), v2.r_2.d(14), null,
                n2.j_2.m.a(), null, 0L, null, null, 0L, 0, false, 0, null, null,
                composer, 3510, 64, 65488,
            )
            composer.M()
            composer.M()
            composer.N()
            composer.M()
            composer.M()
        }
    }
    val stepOneTitle = c_2.c(-985532871, false, stepOneTitleFun) as (a1.i_2, Int) -> Unit

    private val stepOneBackButtonFun: (a1.i_2, Int) -> Unit = { composer, changed ->
        if ((changed and 11) == 2 && composer.t()) {
            composer.A()
        } else {
            y0_2.b(
                y0.a_2.a(x0.a_2.a_3.a), "back", null, 0L,
                composer, 48, 12,
            )
        }
    }
    val stepOneBackButton = c_2.c(-985531557, false, stepOneBackButtonFun) as (a1.i_2, Int) -> Unit
}
