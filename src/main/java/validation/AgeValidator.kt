package validation

import app.catalog.UserManager

/** The sign-up age check on a picked date of birth: the age range UserManager allows an account. */
object AgeValidator {
    fun isEligible(age: Int): Boolean = UserManager.isAgeAllowed(age)
}
