/*
 * Keeps composition lambdas as object fields, so each is built once and then reused. Each one is
 * wrapped by c_2.c with its own fixed integer key and false. The snackbar pair works as a chain:
 * the SnackbarHostState lambda forwards its state together with snackbarLambda, which renders a
 * SnackbarData on every call without checking changed. The other two lambdas emit a search hint,
 * made of a layout node holding an icon and the text "Sedang Cari Apa?", and a login image
 * followed by "Login". Apart from snackbarLambda, each lambda skips its whole body when its
 * changed mask matches and composer.skipping is true.
 */
package home

import a1.currentValueOf
import androidx.compose.runtime.Applier
import a1.g1_2
import a1.h_2
import a1.v1_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.d0_2
import com.telvilor.main.R
import app.resources.b_2
import h1.c_2
import m1.f_2
import n0.l_2
import q0.c0_2
import q0.j0_2
import q0.k0_2
import q0.l0_2
import q0.m0_2
import v2.g_2
import w0.m2_2
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHostState
import w0.x1_2
import w0.y0_2

/**
 * The fields initialize once, in declaration order, on first access. The lambdas read one another
 * only when invoked, so snackbarLambda is resolved at call time.
 */
object ComposableSingletons {

    // ============================================================
    // SNACKBAR
    // ============================================================

    val snackbarLambda:
        (SnackbarData, Composer, Int) -> Unit =
        c_2.c(
            -985534965,
            false
        ) { snackbarData: SnackbarData, composer: Composer, _: Int ->

            x1_2.d(
                snackbarData,
                null,
                false,
                null,
                0L,
                0L,
                0L,
                0.0f,
                composer,
                8,
                254
            )
        } as (SnackbarData, Composer, Int) -> Unit

    /**
     * Receives a SnackbarHostState, not search data, and only forwards it together with
     * snackbarLambda.
     */
    val searchBarLambda:
        (SnackbarHostState, Composer, Int) -> Unit =
        c_2.c(
            -985534890,
            false
        ) { it: SnackbarHostState, composer: Composer, changed: Int ->

            var tmpChanged = changed

            // When bits 0xe of changed are all zero, 4 or 2 is set from composer.changed(it). With
            // changed = 0 and composer.changed(it) true, tmpChanged becomes 4.
            if (tmpChanged and 0xe == 0) {
                tmpChanged = tmpChanged or
                    // With changed = 0 and composer.changed(it) false, tmpChanged becomes 2, which
                    // fails the 0x12 test below, so the body still runs.
                    if (composer.changed(it)) 4
                    else 2
            }

            // The else branch is skipped only when the masked bits equal exactly 0x12 and
            // composer.skipping is true.
            if (
                tmpChanged and 0x5b == 0x12 &&
                composer.skipping
            ) {

                // Reached, for example, with changed = 0x12: bits 0xe already hold 2, so changed()
                // is not called, and 0x12 and 0x5b gives 0x12. Output from the earlier run of this
                // group is kept.
                composer.skipToGroupEnd()

            } else {

                // Only bits 0xe of tmpChanged are passed on, so a tmpChanged of 0x16 forwards 6.
                w0.v1_2.b(
                    it,
                    null,
                    snackbarLambda,
                    composer,
                    tmpChanged and 0xe,
                    2
                )
            }
        } as (SnackbarHostState, Composer, Int) -> Unit

    // ============================================================
    // SEARCH PLACEHOLDER
    // ============================================================

    val searchPlaceholderLambda:
        (Composer, Int) -> Unit =
        c_2.c(
            -985547200,
            false
        ) { composer: Composer, changed: Int ->

            if (
                changed and 0xb == 2 &&
                composer.skipping
            ) {

                // Taken only when changed masked with 0xb is exactly 2 and composer.skipping is true.
                composer.skipToGroupEnd()

            } else {

                // Reached when changed and 0xb is not 2; for example, changed = 3 gives 3.
                // companionModifier is also the starting point of the icon modifier below.
                val companionModifier = f_2.i

                // This modifier is not applied here. It goes to c2.u_2.b, and the result of that
                // call is invoked with the composer only after the node's values are set.
                val modifier =
                    c0_2.i(
                        companionModifier,
                        g_2.f(8)
                    )

                // The four composer.startReplaceableGroup calls here are closed by four composer.endReplaceableGroup() calls at the end.
                // Keep their number and nesting matched.
                composer.startReplaceableGroup(-1989997546)

                // rowMeasure, density and layoutDirection are all read before startReusableNode
                // and written into the node afterwards, paired with factory.d(), factory.b() and
                // factory.c() respectively.
                val rowMeasure =
                    j0_2.b(
                        q0.c_2.a.f(),
                        m1.a_2.a.j(),
                        composer,
                        0
                    )

                composer.startReplaceableGroup(1376089335)

                val density =
                    composer.currentValueOf(
                        d0_2.e()
                    )

                val layoutDirection =
                    composer.currentValueOf(
                        d0_2.i()
                    )

                val factory = d2.a_2.f
                val getFactory = factory.a()
                val modifierFactory =
                    c2.u_2.b(
                        modifier
                    )

                // If composer.applier is not an Applier, h_2.c() runs first.
                if (
                    composer.applier !is Applier
                ) h_2.c()

                // Opens the node that endNode closes once the icon and text groups have ended.
                composer.startReusableNode()

                // composer.inserting chooses between createNode(getFactory) and useNode(), and exactly one of them
                // runs.
                if (composer.inserting) {
                    composer.createNode(getFactory)
                } else {
                    composer.useNode()
                }

                // Reusing stays disabled only while the three values are written through the
                // updater, and it is re-enabled before modifierFactory runs.
                composer.disableReusing()

                val updater = v1_2.a(composer)
                v1_2.c(updater, rowMeasure, factory.d())
                v1_2.c(updater, density, factory.b())
                v1_2.c(updater, layoutDirection, factory.c())

                composer.enableReusing()
                modifierFactory(g1_2.a(g1_2.b(composer)), composer, 0)

                composer.startReplaceableGroup(2058660585)
                composer.startReplaceableGroup(-326682743)

                val rowScope = l0_2.a
                // Both g_2.f(iconSize) calls in the icon modifier use this value, so changing it
                // changes the values given to both m0_2.y and m0_2.o.
                val iconSize = 20f

                l_2.a(
                    b_2.c(
                        R.drawable.ic_seacrh,
                        composer,
                        0
                    ),

                    "search",

                    m0_2.o(
                        m0_2.y(
                            companionModifier,
                            g_2.f(iconSize)
                        ),
                        g_2.f(iconSize)
                    ),

                    null,
                    null,
                    0.0f,
                    null,
                    composer,
                    440,
                    120
                )

                // Same arguments as the "Login" text call below, apart from the string.
                m2_2.c(
                    "Sedang Cari Apa?",
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    null,
                    composer,
                    6,
                    64,
                    65534
                )

                composer.endReplaceableGroup()
                composer.endReplaceableGroup()

                // endNode must come after the two inner endReplaceableGroup calls and before the
                // outer two, mirroring the order in which the groups and the node were opened.
                composer.endNode()

                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
            }
        } as (Composer, Int) -> Unit

    // ============================================================
    // LOGIN BUTTON
    // ============================================================

    val loginButtonLambda:
        (k0_2, Composer, Int) -> Unit =
        c_2.c(
            -985552185,
            false
        ) { buttonScope: k0_2, composer: Composer, changed: Int ->

            if (
                changed and 0x51 == 0x10 &&
                composer.skipping
            ) {

                // The login row is skipped only when changed masked with 0x51 equals 0x10 and
                // composer.skipping is true.
                composer.skipToGroupEnd()

            } else {

                // Runs when changed and 0x51 is not 0x10; for example, changed = 0x11 gives 0x11.
                // The ic_new_login image is emitted first, then the "Login" text.
                y0_2.a(
                    b_2.c(
                        R.drawable.ic_new_login,
                        composer,
                        0
                    ),
                    null,
                    null,
                    0L,
                    composer,
                    56,
                    12
                )

                // Also runs when the mask equals 0x10 but composer.skipping is false, since
                // skipping needs both conditions.
                m2_2.c(
                    "Login",
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    null,
                    composer,
                    6,
                    64,
                    65534
                )
            }
        } as (k0_2, Composer, Int) -> Unit
}
