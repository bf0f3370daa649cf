/*
 * Passes values read from a node to `info`. `setCollectionInfo` passes the value found in
 * `node.i()` under key `a()` to `c0`. Failing that, it builds row and column counts from the
 * children whose `i()` holds key `u()`. `setCollectionItemInfo` passes any value under `b()` to
 * `d0`. Then, if the parent holds `t()`, it places the node by index among the parent's matching
 * children. Both use `isEvenlySpaced` to choose a single row or a single column, so the counts and
 * indices agree.
 */
package app.accessibility

import h2.b_2
import h2.m_2
import h2.q
import h2.t_2
import kotlin.math.abs
import q1.g_2
import w3.c_2

internal fun setCollectionInfo(
    node: q,
    info: c_2
) {
    val rangeInfo = m_2.a(node.i(), t_2.a_5.a())
    if (rangeInfo != null) {
        info.c0(rangeInfo.toRangeInfo())
        // Returning here skips the grid branch, even when `t()` is also present.
        return
    }

    var rowItemCount: Int? = null
    var columnItemCount: Int? = null

    val gridItemsInfo = m_2.a(node.i(), t_2.a_5.t())
    if (gridItemsInfo != null) {
        val childrenItems = node
            .r()
            .filter { child ->
                child.i().j(t_2.a_5.u())
            }

        if (childrenItems.isNotEmpty()) {
            val isEvenlySpaced = childrenItems.isEvenlySpaced()
            // Three matching children give 1 by 3 when evenly spaced and 3 by 1 otherwise. With no
            // matching child, `info` is left unchanged.
            if (isEvenlySpaced) {
                rowItemCount = 1
                columnItemCount = childrenItems.size
            } else {
                rowItemCount = childrenItems.size
                columnItemCount = 1
            }
            val gridCollectionInfo = c_2.b_2.a(
                rowItemCount,
                columnItemCount,
                false,
                0 // 0 means CollectionInfo.SELECTION_MODE_NONE
            )

            info.c0(gridCollectionInfo)
        }
    }
}

internal fun setCollectionItemInfo(
    node: q,
    info: c_2
) {
    // check if node is collection item
    val collectionItemInfo = m_2.a(node.i(), t_2.a_5.b())
    if (collectionItemInfo != null) {
        info.d0(collectionItemInfo.toItemInfo(node))
    }

    // check if parent is collection and then set the item info
    val parent = node.o() ?: return
    if (m_2.a(parent.i(), t_2.a_5.t()) != null) {
        val parentRangeInfo = m_2.a(parent.i(), t_2.a_5.a())
        if (parentRangeInfo != null && parentRangeInfo.hasNegativeBounds()) return
        if (!node.i().j(t_2.a_5.u())) return

        val collectionItemNodes = parent
            .r()
            .filter { child ->
                child.i().j(t_2.a_5.u())
            }
        if (collectionItemNodes.isEmpty()) return

        val isEvenlySpaced = collectionItemNodes.isEvenlySpaced()
        // The node is found by comparing `j()`. Its list position becomes its column or its row,
        // and the other index is 0; for example, the third child gets column 2 or row 2. This `d0`
        // runs after any `d0` above.
        for ((index, collectionNode) in collectionItemNodes.withIndex()) {
            if (collectionNode.j() == node.j()) {

                val rowIndex = if (isEvenlySpaced) 0 else index
                val columnIndex = if (isEvenlySpaced) index else 0
                val collectionItemInfoNew = c_2.c_3.a(
                    rowIndex,
                    1,
                    columnIndex,
                    1,
                    false,
                    collectionNode.i().m(t_2.a_5.u()) { false }
                )
                if (collectionItemInfoNew != null) {
                    info.d0(collectionItemInfoNew)
                }
            }
        }
    }
}

private fun List<q>.isEvenlySpaced(): Boolean {
    // Fewer than two items form no pairs, and `reduce` throws on an empty list.
    if (size < 2) return true
    val pairDist = this
        .windowed(2) { (a, b) ->
            g_2.a(
                abs(a.f().f().l() - b.f().f().l()),
                abs(a.f().f().m() - b.f().f().m())
            )
        }
    val sumDist = pairDist
        .reduce { acc, distance ->
            acc.p(distance)
        }
    return sumDist.f() < sumDist.e()
}

private fun b_2.hasNegativeBounds() = b() < 0 || a() < 0

private fun b_2.toRangeInfo(): c_2.b_2 = c_2.b_2.a(
    b(), a(), false, 0
)

private fun h2.c_2.toItemInfo(node: q): c_2.c_3 {
    val selected = node.i().m(
        t_2.a_5.u()
    ) { false }

    return c_2.c_3.a(
        c(),
        d(),
        a(),
        b(),
        false,
        selected
    )
}
