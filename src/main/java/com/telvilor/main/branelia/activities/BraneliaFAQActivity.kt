/*
 * Shows FAQ groups fetched from the account service in an expandable list. onCreate creates the
 * adapter and a non-cancelable progress dialog, wraps the getFaqList call in a ResponseCallback
 * and starts it with reload. FaqCallback then fills the adapter and attaches it to the list. An
 * unauthorized error opens a session dialog, whose confirm button starts the PIN screen with
 * request code 712. When that screen returns OK, onActivityResult reloads the same loader.
 * faqAdapter is created in onCreate before reload, so it is set by the time onSuccess reads it.
 */
package com.telvilor.main.branelia.activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.widget.ExpandableListView
import app.di3.ViewIds
import app.model.FaqItem
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.util.applyErrorStyle
import app.dialog4.ConfirmDialog2 as ConfirmDialog
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.branelia.adapter.FaqAdapter
import com.telvilor.main.model.ErrorMessage
import com.google.android.material.snackbar.Snackbar

class BraneliaFAQActivity : BaseActivity2(){

    companion object Launcher {
        fun createIntent(context: Context): Intent =
            Intent(context, BraneliaFAQActivity::class.java)
    }

    private lateinit var faqAdapter: FaqAdapter
    private var loader: ResponseCallback<ArrayList<FaqItem>>? = null

    /**
     * Holds the dialog and the activity so every result path can dismiss the dialog first, and so
     * onSuccess and onError can reach the activity's views.
     */
    class FaqCallback(private val dialog: ProgressDialog, private val activity: BraneliaFAQActivity) : ResponseCallback.ResultListener<ArrayList<FaqItem>> {
        override fun onStart() {
            dialog.show()
        }

        override fun onSuccess(result: ArrayList<FaqItem>, errorId: String, code: Int?) {
            dialog.dismiss()

            activity.faqAdapter.setGroups(result)

            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            val width = displayMetrics.widthPixels

            // Group indicator is drawn near the right edge of the list
            val groupIndicatorLeftMargin = activity.dpToPx(50F)
            val groupIndicatorRightMargin = activity.dpToPx(10F)

            // Both bounds are measured back from the right edge. On a 1080 px wide screen with
            // density 2.625, 50 dp becomes 131 px and 10 dp becomes 26 px, so the indicator spans
            // x=949 to x=1054.
            activity.findViewById<ExpandableListView>(ViewIds.expandableList).setIndicatorBounds(width - groupIndicatorLeftMargin, width - groupIndicatorRightMargin)
            // The adapter is attached only after setGroups, so the list first renders with the
            // fetched groups.
            activity.findViewById<ExpandableListView>(ViewIds.expandableList).setAdapter(activity.faqAdapter)
        }

        override fun onError(error: ErrorMessage) {
            dialog.dismiss()
            if (error.isUnauthorized) {
                activity.showSessionDialog()
                return
            }

            val snackbar = Snackbar.make(activity.findViewById(android.R.id.content), error.toString(), Snackbar.LENGTH_INDEFINITE)
            snackbar.applyErrorStyle()
            snackbar.show()
        }

        override fun onCanceled() {
            dialog.dismiss()
        }
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel: 50 dp at density
     * 1.5 gives 75.5, which truncates to 75.
     */
    fun dpToPx(dp: Float): Int {
        val density = resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 712 is the request code showSessionDialog uses, so only a successful return from the PIN
        // screen re-runs the FAQ request.
        if (resultCode == Activity.RESULT_OK && requestCode == 712) {
            loader?.reload()
        }

        // A canceled result closes this screen, whatever the request code.
        if (resultCode == Activity.RESULT_CANCELED) {
            finish()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_faq)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        faqAdapter = FaqAdapter(this.applicationContext)

        val progressDialog = ProgressDialog(this)
        progressDialog.setMessage("Mohon Tunggu")
        progressDialog.setCancelable(false)

        val call = ApiClient.getAccountService().getFaqList()
        loader = ResponseCallback(call)
        loader?.setListener(FaqCallback(progressDialog, this))
        loader?.reload()
    }

    private fun showSessionDialog() {
        val dialog = ConfirmDialog(this, "Sesi Berakhir", "Silahkan aktifkan kembali sesi branelia Anda", "ok", "batal")
                .withCancelable(false)
                .withOkButton(true)
                .withCancelButton(true)
                .withListener(object : ConfirmDialog.ConfirmDialogListener2 {
                    override fun onConfirm() {
                        val intent = Intent(this@BraneliaFAQActivity, BraneliaSessionPINActivity::class.java)
                        startActivityForResult(intent, 712)
                    }

                    override fun onCancel() {
                        finish()
                    }

                })

        dialog.show()
    }
}
