/*
 * Converts long amounts between DurationUnit values through TimeUnit.convert, which truncates
 * toward zero and saturates on overflow; for example, 1500 ms to seconds gives 1.
 */
package app.timing

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

internal object UnitConverter {

    fun convertValue(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit) =
        targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())

    fun convertValueChecked(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
        return targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
    }
}
