package app.util2

/**
 * Fixed values of the app's forms.
 */
object Defaults {

    /**
     * The shortest phone number the pulsa screens accept (e.g. 0812345678).
     */
    const val MIN_PHONE_NUMBER_LENGTH = 10
}
