/*
 * Holds dialog options as immutable values with value-based equality over all four fields. Two
 * instances with the same settings compare equal and produce the same hash.
 */
package ui.window

/**
 * Properties for dialogs.
 */
class DialogProperties(
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
    val securePolicy: SecurePolicy = SecurePolicy.Inherit,
    val usePlatformDefaultWidth: Boolean = true
) {

    /**
     * This three-argument form always passes true for usePlatformDefaultWidth, which matches the
     * primary constructor's default.
     */
    constructor(
        dismissOnBackPress: Boolean = true,
        dismissOnClickOutside: Boolean = true,
        securePolicy: SecurePolicy = SecurePolicy.Inherit
    ) : this(dismissOnBackPress, dismissOnClickOutside, securePolicy, true)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialogProperties) return false
        if (dismissOnBackPress != other.dismissOnBackPress) return false
        if (dismissOnClickOutside != other.dismissOnClickOutside) return false
        if (securePolicy != other.securePolicy) return false
        return usePlatformDefaultWidth == other.usePlatformDefaultWidth
    }

    /**
     * Folds the fields in declaration order, using 31 as the multiplier. These are the same four
     * fields that equals compares, so equal instances hash equally.
     */
    override fun hashCode(): Int {
        var result = dismissOnBackPress.hashCode()
        result = 31 * result + dismissOnClickOutside.hashCode()
        result = 31 * result + securePolicy.hashCode()
        result = 31 * result + usePlatformDefaultWidth.hashCode()
        return result
    }
}
