/*
 * Holds popup options as immutable values, and equality compares all seven fields. A six-argument
 * constructor fills in usePlatformDefaultWidth for the caller. Equal instances always hash equally
 * because every compared field feeds the hash.
 */
package ui.window

/**
 * Properties used to customize the behavior of a popup.
 */
class PopupProperties(
    val focusable: Boolean = false,
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
    val securePolicy: SecurePolicy = SecurePolicy.Inherit,
    val clippingEnabled: Boolean = true,
    val excludeFromSystemGesture: Boolean = true,
    val usePlatformDefaultWidth: Boolean = false
) {

    /**
     * This form always passes false for usePlatformDefaultWidth, the same value as the primary
     * constructor's default.
     */
    constructor(
        focusable: Boolean = false,
        dismissOnBackPress: Boolean = true,
        dismissOnClickOutside: Boolean = true,
        securePolicy: SecurePolicy = SecurePolicy.Inherit,
        clippingEnabled: Boolean = true,
        excludeFromSystemGesture: Boolean = true
    ) : this(
        focusable,
        dismissOnBackPress,
        dismissOnClickOutside,
        securePolicy,
        clippingEnabled,
        excludeFromSystemGesture,
        false
    )

    /**
     * Returns true only when all seven fields match, so instances built through either constructor
     * with the same settings are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PopupProperties) return false
        if (focusable != other.focusable) return false
        if (dismissOnBackPress != other.dismissOnBackPress) return false
        if (dismissOnClickOutside != other.dismissOnClickOutside) return false
        if (securePolicy != other.securePolicy) return false
        if (clippingEnabled != other.clippingEnabled) return false
        if (excludeFromSystemGesture != other.excludeFromSystemGesture) return false
        return usePlatformDefaultWidth == other.usePlatformDefaultWidth
    }

    /**
     * Each field that equals compares is folded in with multiplier 31, so two equal instances
     * always produce the same result.
     */
    override fun hashCode(): Int {
        var result = dismissOnBackPress.hashCode()
        result = 31 * result + focusable.hashCode()
        result = 31 * result + dismissOnBackPress.hashCode()
        result = 31 * result + dismissOnClickOutside.hashCode()
        result = 31 * result + securePolicy.hashCode()
        result = 31 * result + clippingEnabled.hashCode()
        result = 31 * result + excludeFromSystemGesture.hashCode()
        result = 31 * result + usePlatformDefaultWidth.hashCode()
        return result
    }
}
