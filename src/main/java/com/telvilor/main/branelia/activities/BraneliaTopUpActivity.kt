/*
 * Fetches a list of bank top-up options and shows them in an expandable list. onCreate builds the
 * adapter and a non-cancelable progress dialog. It then wraps getTopupList in a ResponseCallback
 * whose RequestCallback listener drives the dialog and the list, and calls reload. On success the
 * listener fills the adapter and wires the list view, using getAdapter and dpToPx from the
 * activity. An unauthorized error opens BraneliaSessionPINActivity with code 712, and an OK result
 * from it reloads the same request.
 */
package com.telvilor.main.branelia.activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.widget.ExpandableListView
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.payment.model2.BankInfo
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.branelia.adapter.BraneliaTopupAdapter
import com.telvilor.main.model.ErrorMessage
import com.google.android.material.snackbar.Snackbar
import timber.log.Timber

class BraneliaTopUpActivity : BaseActivity2()
{
    companion object {


        /**
         * Written by createIntent. onCreate never reads it.
         */
        private val EXTRA_TITLE = "BraneliaTopUpActivity.title"

        fun createIntent(context: Context, title: String): Intent {

            return Intent(context, BraneliaTopUpActivity::class.java).apply {
                putExtra(EXTRA_TITLE, title)
            }
        }
    }

    /**
     * Created in onCreate before the request is issued. RequestCallback fetches it through
     * getAdapter.
     */
    private var adapter : BraneliaTopupAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_top_up)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        adapter = BraneliaTopupAdapter()
        val dialog = ProgressDialog(this).apply {
            setMessage("Mohon Tunggu")
            setCancelable(false)
        }

        // The listener keeps the dialog and this activity so that it can update them when the
        // response arrives.
        request = ResponseCallback<ArrayList<BankInfo>>(ApiClient.getAccountService().getTopupList(), RequestCallback(dialog,this))
        request?.reload()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result from the PIN screen triggers a reload. Results for code 730 from the
        // OneKlik screen are not handled here.
        if (resultCode == Activity.RESULT_OK) when (requestCode) {
            712 -> {
                request?.reload()
            }
        }
    }

    fun getAdapter():BraneliaTopupAdapter? {
        return adapter
    }

    /**
     * Kept so that the same call can be reloaded after the PIN screen returns.
     */
    private var request: ResponseCallback<ArrayList<BankInfo>>? = null

    /**
     * Rounds to the nearest pixel: with density 2.75, 50 dp gives 137.5 + 0.5 = 138.
     */
    fun dpToPx(dp:Float) :Int{
        val density = resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }


    class RequestCallback(
            private val dialog: ProgressDialog?,
            private val activity : BraneliaTopUpActivity) :  ResponseCallback.ResultListener<ArrayList<BankInfo>>
    {

        override fun onStart() {
            dialog?.show()
        }

        /**
         * The dialog is dismissed first. An unauthorized error starts the PIN screen, and any
         * other error, including a null message, goes to an indefinite snackbar that stays until
         * the user dismisses it.
         */
        override fun onError(message: ErrorMessage?) {


            dialog?.dismiss()

            if (message?.isUnauthorized == true) {
                activity.startActivityForResult(
                        Intent(activity, BraneliaSessionPINActivity::class.java),
                        712)
            }
            else Snackbar.make(
                    activity.findViewById(android.R.id.content),
                    message.toString(),
                    Snackbar.LENGTH_INDEFINITE
            ).show()


        }

        override fun onSuccess(resultList: ArrayList<BankInfo>?, message: String?, code: Int?) {
            dialog?.dismiss()

            val adapter = activity.getAdapter()

            adapter?.setData(resultList)

            // Uses the full display width. With width 1080 and density 3, the group indicator
            // spans pixels 930 to 1050, which is 50 dp to 10 dp from the right edge.
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            val width = displayMetrics.widthPixels

            val expandableListView : ExpandableListView? = activity.findViewById(R.id.expandableList)
            expandableListView?.setIndicatorBounds(width - activity.dpToPx(50f),width - activity.dpToPx(10f))

            // Set after setData, so the list binds to the rows that were just loaded.
            expandableListView?.setAdapter(activity.getAdapter())
            // The debit card entry (BankInfo.isTargetBank) has no instructions: a tap opens the
            // OneKlik top-up, which nothing else starts; a bank expands to its channels.
            expandableListView?.setOnGroupClickListener { _, _, groupPosition, _ ->
                val target = activity.getAdapter()?.getGroup(groupPosition)?.isTargetBank == true
                if (target) activity.startActivityForResult(Intent(activity, OneKlikActivityActivity::class.java), 730)
                // Returning true consumes the click, so the debit card group never expands.
                // Returning false lets a bank group expand normally.
                target
            }

            Timber.d(ApiClient.getGson().toJson(resultList))
        }

        /**
         * A cancelled request only dismisses the dialog and leaves the list unchanged.
         */
        override fun onCanceled() {
            dialog?.dismiss()
        }

    }

}
