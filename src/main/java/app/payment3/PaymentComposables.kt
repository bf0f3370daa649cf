/*
 * Holds three lambdas, each built once through c_2.c. The title and back lambdas make one call
 * each after the same skip test used in ConfirmPaymentComposables. giftBannerContent instead
 * drives the Composer directly to build three nested nodes. For each node it computes a
 * MeasurePolicy, reads Density and LayoutDirection, creates or reuses the node and writes the
 * three values. It then runs the content returned by c2.u_2.b, and only after that does it open
 * the children. Starts and ends must close in reverse order of opening, so editing one block means
 * editing its matching closing calls too.
 */
package app.payment3

import a1.currentValueOf
import a1.g1_2
import a1.h_2
import a1.v1_2
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.d0_2
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import app.resources.b_2
import h1.c_2
import m1.a_2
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

object PaymentComposables {

    val paymentTitleContent: Function2<Composer, Int, Unit> = c_2.c(
        -985536631,
        false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0xb xor 2) == 0 && composer.skipping) {
            // Taken when (changed and 0xb) xor 2 is 0, for example changed = 2, and the composer
            // is skipping.
            composer.skipToGroupEnd()
        } else {
            // Same style arguments as titleContent in ConfirmPaymentComposables; only the string
            // and the c_2.c key differ.
            m2_2.c(
                "Pembayaran",
                null,
                f0_2.d(0xFF393939L),
                r_2.d(16),
                null,
                j_2.m.a(),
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
                3462,
                64,
                65490
            )
        }
    } as Function2<Composer, Int, Unit>

    val paymentBackButtonContent: Function2<Composer, Int, Unit> = c_2.c(
        -985536045,
        false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0xb xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // x0.a_2 is spelled out because a_2 in this file is the imported m1.a_2 used for
            // alignments below; the short form would resolve against that class.
            y0_2.b(
                y0.a_2.a(x0.a_2.a_3.a),
                "back",
                null,
                0L,
                composer,
                48,
                12
            )
        }
    } as Function2<Composer, Int, Unit>

    // baris: ikon hadiah, kolom judul dan nilai, lalu ikon panah
    val giftBannerContent: Function2<Composer, Int, Unit> = c_2.c(
        -985562489,
        false
    ) { composer: Composer, changed: Int ->
        if ((changed and 0xb xor 2) == 0 && composer.skipping) {
            // On this branch nothing below runs, so no group or node is opened; the balanced start
            // and end calls are only needed on the else branch.
            composer.skipToGroupEnd()
        } else {
            // Three nested blocks follow: the outer row, the full-width inner row and the text
            // column. Together they open 12 startReplaceableGroup(...) and 3 startReusableNode() calls and close them with 12 endReplaceableGroup() and
            // 3 endNode(), innermost first.
            val outerRowModifier: m1.f_2 = c0_2.l(
                m1.f_2.i,
                g_2.f(16f),
                g_2.f(11f),
                g_2.f(16f),
                g_2.f(11f)
            )
            // baris luar
            composer.startReplaceableGroup(-1989997546)
            // arrangement is reused: f() for the outer row, e() for the inner row and g() for the
            // text column.
            val arrangement: q0.c_2 = q0.c_2.a
            val outerRowArrangement: q0.c_2.d_2 =
                arrangement.f()
            val alignment: a_2.a_3 = a_2.a
            // Computed inside group -1989997546 but before the node exists, so the policy is ready
            // for the first write once the node has been created or reused.
            val outerRowMeasurePolicy: MeasurePolicy =
                j0_2.b(
                    outerRowArrangement,
                    alignment.j(),
                    composer,
                    0
                )
            composer.startReplaceableGroup(1376089335)
            // Density and LayoutDirection are read again inside each of the three blocks rather
            // than once and shared between them.
            val outerRowDensity: Density = composer.currentValueOf(d0_2.e())
            val outerRowLayoutDirection: LayoutDirection = composer.currentValueOf(d0_2.i())
            val outerRowNode: d2.a_2.a_3 = d2.a_2.f
            // The factory is only used by createNode; on a recomposition useNode keeps the
            // existing node and the factory goes unused.
            val outerRowFactory: Function0<d2.a_2> = outerRowNode.a()
            val outerRowContent: Function3<g1_2<d2.a_2>, Composer, Int, Unit> = c2.u_2.b(outerRowModifier)
            // This guard, the startReusableNode() call, the inserting branch, disableReusing(), the three v1_2.c writes and enableReusing()
            // repeat for each block. Only the values fed in differ.
            if (composer.applier !is Applier) {
                h_2.c()
            }
            composer.startReusableNode()
            // inserting is true when this group is composed for the first time, so createNode
            // builds the node from outerRowFactory. On later passes it is false, and useNode moves
            // onto the node already in place.
            if (composer.inserting) {
                composer.createNode(outerRowFactory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            // Each write pairs one value with its own accessor of outerRowNode: the measure policy with
            // d(), the density with b() and the layout direction with c().
            val outerRowUpdater = v1_2.a(composer)
            v1_2.c(
                outerRowUpdater,
                outerRowMeasurePolicy,
                outerRowNode.d()
            )
            v1_2.c(
                outerRowUpdater,
                outerRowDensity,
                outerRowNode.b()
            )
            v1_2.c(
                outerRowUpdater,
                outerRowLayoutDirection,
                outerRowNode.c()
            )
            composer.enableReusing()
            // Runs after the node exists and holds its three values, and before any child of the
            // outer row is composed.
            outerRowContent.invoke(
                g1_2.a(
                    g1_2.b(composer)
                ),
                composer,
                0
            )
            // These two groups close at the two endReplaceableGroup() calls just before the final endNode().
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-326682743)
            val rowScope: l0_2 = l0_2.a
            // The outer row's children start here: the ic_icon_seltabex drawable first, then the
            // inner row, both before the outer node's endNode at the end.
            l_2.a(
                b_2.c(
                    com.telvilor.main.R.drawable.ic_icon_seltabex,
                    composer,
                    0
                ),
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
            // baris dalam selebar penuh
            val rowModifier: m1.f_2 = m0_2.n(m1.f_2.i, 0.0f, 1, null)
            // The inner row takes alignment.g() and arrangement.e(), where the outer row took j()
            // and f(), and its modifier comes from m0_2.n.
            val innerRowAlignment: a_2.c_2 = alignment.g()
            val innerRowArrangement: q0.c_2.e_2 =
                arrangement.e()
            // Same key as the outer row's first group, at a deeper level; changing either key
            // makes the composer treat that group as new and rebuild its contents.
            composer.startReplaceableGroup(-1989997546)
            val innerRowMeasurePolicy: MeasurePolicy =
                j0_2.b(
                    innerRowArrangement,
                    innerRowAlignment,
                    composer,
                    0
                )
            composer.startReplaceableGroup(1376089335)
            val innerRowDensity: Density = composer.currentValueOf(d0_2.e())
            val innerRowLayoutDirection: LayoutDirection = composer.currentValueOf(d0_2.i())
            val innerRowNode: d2.a_2.a_3 = d2.a_2.f
            val innerRowFactory: Function0<d2.a_2> = innerRowNode.a()
            val innerRowContent: Function3<g1_2<d2.a_2>, Composer, Int, Unit> = c2.u_2.b(rowModifier)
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
            v1_2.c(
                innerRowUpdater,
                innerRowMeasurePolicy,
                innerRowNode.d()
            )
            v1_2.c(
                innerRowUpdater,
                innerRowDensity,
                innerRowNode.b()
            )
            v1_2.c(
                innerRowUpdater,
                innerRowLayoutDirection,
                innerRowNode.c()
            )
            composer.enableReusing()
            // Its output belongs to the inner row node and comes before the text column and the
            // arrow drawable.
            innerRowContent.invoke(
                g1_2.a(
                    g1_2.b(composer)
                ),
                composer,
                0
            )
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-326682743)
            // kolom teks
            val textColumnAlignment = alignment.i()
            // Built like the promo label's modifier in ConfirmPaymentComposables but with
            // g_2.f(9f) instead of g_2.f(16f).
            val textColumnModifier: m1.f_2 = c0_2.m(
                m1.f_2.i,
                g_2.f(9f),
                0.0f,
                0.0f,
                0.0f,
                14,
                null
            )
            // A key distinct from the rows' -1989997546, and the policy comes from k_2.a with
            // arrangement.g() instead of j0_2.b.
            composer.startReplaceableGroup(-1113031299)
            val textColumnMeasurePolicy: MeasurePolicy =
                k_2.a(
                    arrangement.g(),
                    textColumnAlignment,
                    composer,
                    0
                )
            composer.startReplaceableGroup(1376089335)
            val textColumnDensity: Density = composer.currentValueOf(d0_2.e())
            val textColumnLayoutDirection: LayoutDirection = composer.currentValueOf(d0_2.i())
            val textColumnNode: d2.a_2.a_3 = d2.a_2.f
            val textColumnFactory: Function0<d2.a_2> = textColumnNode.a()
            val textColumnContent: Function3<g1_2<d2.a_2>, Composer, Int, Unit> = c2.u_2.b(textColumnModifier)
            if (composer.applier !is Applier) {
                h_2.c()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(textColumnFactory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            val textColumnUpdater = v1_2.a(composer)
            v1_2.c(
                textColumnUpdater,
                textColumnMeasurePolicy,
                textColumnNode.d()
            )
            v1_2.c(
                textColumnUpdater,
                textColumnDensity,
                textColumnNode.b()
            )
            v1_2.c(
                textColumnUpdater,
                textColumnLayoutDirection,
                textColumnNode.c()
            )
            composer.enableReusing()
            textColumnContent.invoke(
                g1_2.a(
                    g1_2.b(composer)
                ),
                composer,
                0
            )
            composer.startReplaceableGroup(2058660585)
            // 276693241 takes the place of the -326682743 key used for the content group in both
            // rows; it is the first group closed after the two labels.
            composer.startReplaceableGroup(276693241)
            val theme: m_2 = m_2.a
            // Both strings are literals, and nothing but the composer and flags reaches this
            // lambda, so every composition passes "SampleVoucher" and "-" unchanged.
            m2_2.c(
                "SampleVoucher",
                null,
                f0_2.d(0xFF393939L),
                r_2.d(14),
                null,
                j_2.m.a(),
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
                3462,
                64,
                65490
            )
            // Differs from the first label in f0_2.d(0xFF848484L), r_2.d(13) and a null where the
            // first passes j_2.m.a().
            m2_2.c(
                "-",
                null,
                f0_2.d(0xFF848484L),
                r_2.d(13),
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
                3462,
                64,
                65522
            )
            // This closes the text column. Two endReplaceableGroup() calls close the groups opened after startReusableNode(), endNode()
            // closes startReusableNode(), then two more endReplaceableGroup() calls close the two groups opened before it.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            // Called after the text column's node closes but before the inner row's, so the arrow
            // sits inside the inner row, after the column.
            l_2.a(
                b_2.c(
                    com.telvilor.main.R.drawable.ic_arrow_pemesanan,
                    composer,
                    0
                ),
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
            // The same endReplaceableGroup() x2, endNode(), endReplaceableGroup() x2 pattern runs
            // twice: first for the inner row, then for the outer row.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            // Closes the inner row's node; the second endNode below closes the outer row's.
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            // Adding or removing any start call above without its matching end would leave the
            // composer's groups unbalanced when this lambda returns.
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        }
    } as Function2<Composer, Int, Unit>
}
