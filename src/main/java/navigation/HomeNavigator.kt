package navigation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.google.android.material.snackbar.Snackbar
import com.telvilor.main.R

/**
 * Opens the contact links in the footer of the market home: the Facebook page, the Instagram page
 * and a WhatsApp chat with the market's contact person.
 */
object HomeNavigator {
    fun openLayoutFirst(activity: Activity) = openUrl(activity, activity.getString(R.string.ezeepasar_facebook_url))

    fun openLayoutSecond(activity: Activity) = openUrl(activity, activity.getString(R.string.ezeepasar_instagram_url))

    /**
     * getPackageInfo throws when WhatsApp is not installed; then the install message is shown.
     */
    fun openButtonSecond(activity: Activity) {
        try {
            activity.packageManager.getPackageInfo("com.whatsapp", 0)
            openUrl(activity, "http://api.whatsapp.com/send?phone=" + activity.getString(R.string.CP_EZEEPASAR))
        } catch (e: Exception) {
            Snackbar.make(
                activity.findViewById(android.R.id.content),
                "Fitur ini membutuhkan WhatsApp, Silahkan install terlebih dahulu",
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    private fun openUrl(activity: Activity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
