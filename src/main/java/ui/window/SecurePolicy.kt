package ui.window

/**
 * Security policy for windows.
 */
enum class SecurePolicy {
    /**
     * Keep the inherited secure setting.
     */
    Inherit,

    /**
     * Always secure.
     */
    SecureOn,

    /**
     * Never secure.
     */
    SecureOff
}

/**
 * Returns whether the window should be secure, given the inherited [secure] value.
 */
fun SecurePolicy.shouldApplySecureFlag(secure: Boolean): Boolean {
    // Only Inherit depends on secure. For example, SecureOff with secure = true gives false.
    return when (this) {
        SecurePolicy.Inherit -> secure
        SecurePolicy.SecureOn -> true
        SecurePolicy.SecureOff -> false
    }
}
