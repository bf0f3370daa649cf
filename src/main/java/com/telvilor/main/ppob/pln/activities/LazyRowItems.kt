/*
 * Supplies one composed entry per promo item to the scope it is invoked with. invoke hands that
 * scope to populateRow, which passes the item count and a composable item lambda to scope.b. For
 * each index, the lambda either skips recomposition or builds a row layout node. The row holds an
 * element whose content comes from titleContent and a clickable clear icon that calls clearIcon
 * with the activity and that entry's item. The item lambda reads the list captured when
 * populateRow ran.
 */
package com.telvilor.main.ppob.pln.activities

import a1.currentValueOf
import androidx.compose.runtime.Applier
import a1.g1_2
import a1.v1_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.d0_2
import com.telvilor.main.R
import app.resources.b_2
import m1.a_2
import n0.l_2
import app.promo.PromoItem
import q0.c0_2
import q0.c_2
import q0.j0_2
import q0.l0_2
import q0.m0_2
import r0.h_2
import r0.w_2
import v2.g_2

internal class LazyRowItems(
    private val items: ArrayList<PromoItem>?,
    private val activity: PLNConfirmationPaymentBraneliaActivity
) : (w_2) -> Unit {
    override fun invoke(p1: w_2) {
        populateRow(p1)
    }

    fun populateRow(scope: w_2) {
        // A null items list becomes an empty list, so scope.b is given a count of zero and no
        // entry is built.
        val getItems: List<PromoItem> = items.orEmpty()
        // Held in a local so the click lambda below can pass the activity along with the clicked
        // item.
        val clearIcon = activity
        scope.b(
            getItems.size,
            null,
            h1.c_2.c(-985537599, true, { itemScope: h_2, index: Int, composer: Composer, changed: Int ->
                // Recomposition flags for the item scope and the index
                var dirty = changed
                // Bits 0x0e carry the itemScope flags. They are filled in only when the caller
                // left them zero, as 4 or 2 depending on composer.changed.
                if ((changed and 0xe) == 0) {
                    dirty = changed or (if (composer.changed(itemScope)) 4 else 2)
                }
                // Bits 0x70 carry the index flags. They are set to 32 when composer.changed
                // reports a new index, else 16, and only if the caller left them zero.
                if ((changed and 0x70) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                // The row is skipped only when the masked flags equal exactly 0x92 and
                // composer.skipping holds. For example, 2 from itemScope and 16 from index give 0x12,
                // so changed must supply the remaining 0x80.
                if (((dirty and 0x2db) xor 0x92) == 0 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The index is always below getItems.size, because that size was the count
                    // handed to scope.b.
                    val item = getItems[index]
                    val modifier = m1.f_2.i
                    val rowModifier = m0_2.C(modifier, null, false, 3, null)
                    composer.startReplaceableGroup(-1989997546)
                    val arrangement = c_2.a.f()
                    val alignment = a_2.a
                    val measurePolicy = j0_2.b(arrangement, alignment.j(), composer, 0)
                    composer.startReplaceableGroup(1376089335)
                    // Density and layout direction are read from the composer here and written
                    // onto the new node by the updater calls below.
                    val density = composer.currentValueOf(d0_2.e())
                    val layoutDirection = composer.currentValueOf(d0_2.i())
                    val node = d2.a_2.f
                    val factory = node.a()
                    val skippable = c2.u_2.b(rowModifier)
                    if (composer.applier !is Applier) {
                        a1.h_2.c()
                    }
                    composer.startReusableNode()
                    // On first composition a fresh node is made from the factory. On later passes
                    // the existing node is reused instead.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // Reusing stays off while measurePolicy, density and layoutDirection are
                    // written, and is turned back on right after.
                    composer.disableReusing()
                    val updater = v1_2.a(composer)
                    v1_2.c(updater, measurePolicy, node.d())
                    v1_2.c(updater, density, node.b())
                    v1_2.c(updater, layoutDirection, node.c())
                    composer.enableReusing()
                    skippable(g1_2.a(g1_2.b(composer)), composer, 0)
                    composer.startReplaceableGroup(2058660585)
                    composer.startReplaceableGroup(-326682743)
                    l0_2.a
                    // The sizes 35, 10 and 5 go through g_2.f before use. The content lambda
                    // renders this entry's item through titleContent.
                    w0.o_2.a(
                        c0_2.m(
                            m0_2.o(modifier, g_2.f(35.toFloat())),
                            g_2.f(10.toFloat()),
                            0f,
                            0f,
                            0f,
                            14,
                            null
                        ),
                        null,
                        r1.d0_2.b.h(),
                        0L,
                        null,
                        g_2.f(5.toFloat()),
                        h1.c_2.b(composer, -819910673, true, { titleComposer: Composer, _: Int ->
                            titleContent(titleComposer, item)
                        }),
                        composer,
                        1769478,
                        26
                    )
                    // The clear icon painter is loaded from R.drawable.ic_search_clear on every
                    // composition of the row.
                    val painter = b_2.c(R.drawable.ic_search_clear, composer, 0)
                    val iconAlignment = alignment.l()
                    // The click lambda captures this entry's item, so each icon reports its own
                    // item to clearIcon.
                    l_2.a(
                        painter,
                        null,
                        n0.h_2.e(
                            m0_2.u(modifier, g_2.f(15.toFloat())),
                            false,
                            null,
                            null,
                            { clearIcon(clearIcon, item) },
                            7,
                            null
                        ),
                        iconAlignment,
                        null,
                        0f,
                        null,
                        composer,
                        56,
                        112
                    )
                    // These five calls must stay in step with the four composer.startReplaceableGroup calls and
                    // composer.startReusableNode above.
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                    composer.endNode()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                }
            })
        )
    }
}
