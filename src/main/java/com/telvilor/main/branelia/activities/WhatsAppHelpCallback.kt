/*
 * Listener for FailedPrimeDialog bound to one HomeBraneliaActivity. The primary action starts
 * UpgradeBraneliaPrimeActivity. The secondary checks for the com.whatsapp package and opens a VIEW
 * intent built from two string resources, falling back to an error Snackbar if any step throws.
 */
package com.telvilor.main.branelia.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.telvilor.main.R
import com.telvilor.main.branelia.dialog.FailedPrimeDialog
import com.google.android.material.snackbar.Snackbar
import app.util.showErrorSnackbar

class WhatsAppHelpCallback(
    private val activity: HomeBraneliaActivity
) : FailedPrimeDialog.Listener {

    /**
     * Each call starts a fresh Intent for UpgradeBraneliaPrimeActivity and keeps no state in this
     * callback.
     */
    override fun onPrimaryAction() {
        val refreshIntent = Intent(
            activity,
            UpgradeBraneliaPrimeActivity::class.java
        )
        activity.startActivity(refreshIntent)
    }

    override fun onSecondaryAction() {
        try {
            val pm: PackageManager = activity.packageManager
            // The returned info is unused; getPackageInfo throws NameNotFoundException when the
            // package is absent, which skips straight to the catch.
            pm.getPackageInfo(
                "com.whatsapp",
                0
            )

            val sendIntent = Intent("android.intent.action.VIEW")
            val uri = "http://api.whatsapp.com/send?phone=${
                activity.getResources().getString(R.string.CP_EZEELINK)
            }&text=${
                activity.getResources().getString(R.string.CS_EZEELINK_HELP)
            }"

            sendIntent.data = Uri.parse(uri)
            activity.startActivity(sendIntent)
        }
        catch (e: Exception) {
            val snackBar = Snackbar.make(
                activity.findViewById(android.R.id.content),
                "Fitur ini membutuhkan WhatsApp, Silahkan install terlebih dahulu",
                Snackbar.LENGTH_LONG
            )

            showErrorSnackbar(
                snackBar
            )
        }
    }
}
