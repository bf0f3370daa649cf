/*
 * Styles Material snackbars as error (red tint, white text) or success, reading colours from the
 * application instance's resources. The apply functions return the snackbar unshown for further
 * chaining; the show functions style and show it at once. Static-named wrappers at the end expose
 * the same calls to Java.
 */
package app.util

import android.content.res.Resources
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.google.android.material.snackbar.Snackbar

fun com.google.android.material.snackbar.Snackbar.applyErrorStyle(): com.google.android.material.snackbar.Snackbar {
    return this
            .setBackgroundTint(EzeelinkApplication.getInstance().resources.getColor(R.color.ez_red))
            .setTextColor(EzeelinkApplication.getInstance().resources.getColor(android.R.color.white))
            .setActionTextColor(EzeelinkApplication.getInstance().resources.getColor(android.R.color.white))
}

fun com.google.android.material.snackbar.Snackbar.showErrorSnackbar() {
    this.setBackgroundTint(EzeelinkApplication.getInstance().resources.getColor(R.color.ez_red))
            .setTextColor(EzeelinkApplication.getInstance().resources.getColor(android.R.color.white))
            .setActionTextColor(EzeelinkApplication.getInstance().resources.getColor(android.R.color.white))
            .show()
}

fun com.google.android.material.snackbar.Snackbar.showSuccessSnackbar() {
    val resources = EzeelinkApplication.getInstance().resources
    // Replaces the snackbar view's background with the bordered drawable instead of tinting it, so
    // this success look differs from applySuccessStyle.
    this.view.setBackground(resources.getDrawable(R.drawable.border_snackbar_success))
    this.setTextColor(resources.getColor(android.R.color.black))
            .setActionTextColor(resources.getColor(R.color.colorPrimaryEzeepasar))
            .show()
}

fun com.google.android.material.snackbar.Snackbar.applySuccessStyle(resources: Resources? = null): com.google.android.material.snackbar.Snackbar {
    // The optional resources only supply the border drawable; the green tint is then applied over
    // it, and all colours still come from the application instance.
    if (resources != null) {
        this.view.setBackground(resources.getDrawable(R.drawable.border_snackbar_success))
    }
    return this
            .setBackgroundTint(EzeelinkApplication.getInstance().resources.getColor(R.color.ez_green))
            .setTextColor(EzeelinkApplication.getInstance().resources.getColor(android.R.color.white))
            .setActionTextColor(EzeelinkApplication.getInstance().resources.getColor(android.R.color.white))
}

/** The snackbar styles above, called in their static form with the snackbar as argument. */
@JvmName("applyErrorStyleOf")
fun applyErrorStyle(snackbar: Snackbar): Snackbar = snackbar.applyErrorStyle()

/**
 * A distinct JVM name is needed because the extension of the same name already compiles to a
 * static method taking a Snackbar, which would clash with this one.
 */
@JvmName("showErrorSnackbarOf")
fun showErrorSnackbar(snackbar: Snackbar) = snackbar.showErrorSnackbar()

@JvmName("showSuccessSnackbarOf")
fun showSuccessSnackbar(snackbar: Snackbar) = snackbar.showSuccessSnackbar()
