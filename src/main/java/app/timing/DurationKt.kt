package app.timing

// Raw value: the magnitude shifted left by one, the lowest bit marks milliseconds (1) or nanoseconds (0)
internal fun Long.encodeDuration(unitFlag: Int): Duration = Duration((this shl 1) + unitFlag)

/**
 * Millisecond form with the low bit set: 5 ms is stored as raw 11.
 */
internal fun Long.durationOfMillis(): Duration = Duration((this shl 1) + 1L)

// Small millisecond values are kept in nanoseconds, larger ones are clamped and kept in milliseconds
internal fun Long.durationOfMillisNormalized(): Duration =
    if (this in -4611686018426L..4611686018426L) millisToNanos(this).durationOfNanos()
    else this.coerceIn(-4611686018427387903L, 4611686018427387903L).durationOfMillis()

/**
 * Nanosecond form with the low bit clear: 5 ns is stored as raw 10.
 */
internal fun Long.durationOfNanos(): Duration = Duration(this shl 1)

// Nanosecond values outside the nanosecond range are stored as milliseconds
internal fun Long.durationOfNanosNormalized(): Duration =
    if (this in -4611686018426999999L..4611686018426999999L) this.durationOfNanos()
    else nanosToMillis(this).durationOfMillis()

internal fun millisToNanos(millis: Long): Long = millis * 1000000

/**
 * Integer division truncates toward zero: 1999999 ns gives 1 ms.
 */
internal fun nanosToMillis(nanos: Long): Long = nanos / 1000000

fun Long.durationOf(unit: DurationUnit): Duration {
    // The nanosecond limit expressed in the target unit. Values inside it are stored exactly as
    // nanoseconds.
    val maxInUnit = UnitConverter.convertValueChecked(4611686018426999999L, DurationUnit.NANOSECONDS, unit)
    if (this in -maxInUnit..maxInUnit) {
        return UnitConverter.convertValueChecked(this, unit, DurationUnit.NANOSECONDS).durationOfNanos()
    }
    // Larger values are converted to milliseconds and clamped so the left shift cannot overflow.
    return UnitConverter.convertValue(this, unit, DurationUnit.MILLISECONDS)
        .coerceIn(-4611686018427387903L, 4611686018427387903L)
        .durationOfMillis()
}
