package app.timing

internal object UnitConverter {

    /**
     * Converts by using each unit's timeUnit.
     */
    fun convertValue(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit) =
        targetUnit.timeUnit.convert(value, sourceUnit.timeUnit)

    fun convertValueChecked(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
        return targetUnit.timeUnit.convert(value, sourceUnit.timeUnit)
    }
}
