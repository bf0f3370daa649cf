/*
 * Combines two Longs, read as packed width and height, into one packed pair of scale factors. The
 * presets are built from ScaleMath fill rules. Each exposed preset puts the same factor on both
 * axes.
 */
package layout

import geometry.Sizes

interface LongCombine {

    companion object Presets {
        private val opB = object : LongCombine {
            override fun combine(l1: Long, l2: Long): Long {
                // Using one factor on both axes keeps the width-to-height ratio.
                val density = ScaleMath.fillMax(l1,l2)
                return PackedScale.of(density, density)
            }
        }

        /**
         * Exposes opB, the fillMax rule, under the name fromA.
         */
        val fromA: LongCombine get() = opB

        private val opC = object : LongCombine {
            override fun combine(l1: Long, l2: Long): Long {
                val density = ScaleMath.fillMin(l1,l2)
                return PackedScale.of(density, density)
            }
        }

        /**
         * Exposes opC, the fillMin rule.
         */
        val fromC: LongCombine get() = opC

        private val opHeight = object : LongCombine {
            override fun combine(l1: Long, l2: Long): Long {
                val density = ScaleMath.fillHeight(l1,l2)
                return PackedScale.of(density, density)
            }
        }

        private val opD = object : LongCombine {
            override fun combine(l1: Long, l2: Long): Long {
                val density = ScaleMath.fillWidth(l1,l2)
                return PackedScale.of(density, density)
            }
        }

        /**
         * Exposes opD, which scales both axes by the fillWidth factor, under the name fromB.
         */
        val fromB: LongCombine get() = opD

        private val opE = object : LongCombine {
            override fun combine(l1: Long, l2: Long): Long {
                // When l1 is no larger than l2 on either axis, the result is 1 on both axes
                // instead of the fillMin factor. For example, l1 at 50x40 inside l2 at 100x100
                // gives 1 and 1.
                if (Sizes.width(l1) <= Sizes.width(l2) &&
                    Sizes.height(l1) <= Sizes.height(l2)) {
                    return PackedScale.of(1f, 1f)
                }
                val opA = ScaleMath.fillMin(l1,l2)
                return PackedScale.of(opA, opA)
            }
        }

        /**
         * Exposes opE under the name fromD.
         */
        val fromD: LongCombine get() = opE

        private val opFixed = FixedScale(1f)

        private val opBounds = object : LongCombine {
            override fun combine(l1: Long, l2: Long): Long {
                return PackedScale.of(ScaleMath.fillWidth(l1, l2), ScaleMath.fillHeight(l1, l2))
            }
        }
    }

    /**
     * Takes two packed sizes and returns the factor pair packed by PackedScale.of.
     */
    fun combine(l1: Long, l2: Long): Long
}
