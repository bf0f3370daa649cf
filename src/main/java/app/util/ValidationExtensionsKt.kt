/*
 * String checks for form input; null or empty text fails each of them.
 */
package app.util

import android.text.TextUtils
import android.util.Patterns
import java.util.regex.Pattern

fun String.isAlphanumeric(): Boolean {
    return if (!TextUtils.isEmpty(this))
        Pattern.compile("^[a-zA-Z0-9]*$").matcher(this).matches()
    else
        false
}

fun String?.isValidEmail(): Boolean = !TextUtils.isEmpty(this)
        && Patterns.EMAIL_ADDRESS.matcher(this).matches()

fun String?.isValidName(): Boolean {
    if (this == null) {
        return false
    }
    // Length at least 2 plus the 1 to 50 regex means 2 to 50 letters or spaces, so "Al" passes and
    // "A1" fails.
    return !TextUtils.isEmpty(this) && this.length >= 2
            && Pattern.compile("^[\\p{L}\\s]{1,50}\$", Pattern.CASE_INSENSITIVE)
            .matcher(this).matches()
}

fun String?.isValidPhone(): Boolean = !TextUtils.isEmpty(this) &&
        Patterns.PHONE.matcher(this).matches()
