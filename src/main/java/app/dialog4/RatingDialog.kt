/*
 * Asks the user to rate the app and can only be closed through its two buttons. Close just
 * notifies RatingListener. Rate notifies it, opens the store listing for the app's package and
 * then dismisses.
 */
package app.dialog4

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.telvilor.main.R
import com.telvilor.main.activities.settings.AboutV2Activity
import app.di3.ViewIds

class RatingDialog(activity: Activity) : Dialog(activity), View.OnClickListener {

    init {
        setCancelable(false)
        ownerActivity = activity
    }

    private var listener: RatingListener? = null

    // Opens the Play Store app when it is installed, otherwise the store web page
    private fun buildStoreIntent(context: Context): Intent {
        try {
            // getPackageInfo throws when the store package is absent, and that exception is what
            // selects the web URL.
            context.packageManager.getPackageInfo("com.android.vending", 0)
            return Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${AboutV2Activity.getAppPackageName()}"))
        } catch (anfe: Exception) {
            return Intent(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${AboutV2Activity.getAppPackageName()}")))
        }
    }

    fun setListener(listener: RatingListener): RatingDialog {
        this.listener = listener
        return this
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.buttonClose -> {
                listener?.onClose()
                dismiss()
            }
            R.id.buttonGiveRating -> {
                listener?.onRate()
                // startActivity throws when no app handles the intent; the error is only logged,
                // so the dialog still dismisses after onRate has fired.
                try {
                    context.startActivity(buildStoreIntent(context))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rating)
        // Removes the default window background behind the layout.
        window?.setBackgroundDrawable(ColorDrawable(0))

        findViewById<Button>(ViewIds.buttonGiveRating).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonClose).setOnClickListener(this)
    }

    interface RatingListener {
        fun onClose()
        fun onRate()
    }
}
