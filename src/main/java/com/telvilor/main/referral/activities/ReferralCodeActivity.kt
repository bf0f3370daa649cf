/*
 * Shows the member-get-member referral screen. It asks MgmViewModel to load the referral data,
 * then reacts to the view model's loading flag, data and error LiveData: it toggles the progress
 * bar and the content, loads the header image and builds the share text, or offers a retry. The
 * three click targets share that text, open a QR dialog or copy the profile's referral code to the
 * clipboard, and each logs an analytics event. onCreate attaches all observers before calling
 * loadMgmData and wires the click listeners last.
 */
package com.telvilor.main.referral.activities

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BarcodeScanActivity
import com.telvilor.main.model.MGMData
import com.telvilor.main.util.ScaleImageView
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import app.databinding.ScaleImageBinding
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import app.di3.ViewIds
import app.mgm.MgmViewModel
import app.referral.ReferralQrDialog
import app.catalog.UserManager
import app.util2.AppUtils

class ReferralCodeActivity: BarcodeScanActivity(),View.OnClickListener {

    private lateinit var binding: ScaleImageBinding
    private lateinit var viewModel: MgmViewModel
    /**
     * Holds the formatted share text built in bindReferralData, not the bare code. It stays null
     * until the first data arrives, so sharing before then passes null to createShareIntent.
     */
    private var referralCode: String? = null

    private fun bindReferralData(mgmData: MGMData) {
        // An empty or null header URL is passed as a null Uri instead of being parsed. The stub
        // drawable covers both the wait and any load failure.
        Picasso.get()
                .load(if (TextUtils.isEmpty(mgmData.imageHeaderUrl)) null else Uri.parse(mgmData.imageHeaderUrl))
                .placeholder(R.drawable.stub)
                .error(R.drawable.stub)
                .into(findViewById<ScaleImageView>(ViewIds.imageViewHeader))

        referralCode = mgmData.getFormattedShareText(viewModel.profileName)
    }

    private fun showErrorSnackbar(errorMessage: String) {
        // The snackbar stays until dismissed. Its retry action calls loadMgmData again, and the
        // result comes back through the same observers.
        Snackbar.make(findViewById(android.R.id.content), errorMessage, Snackbar.LENGTH_INDEFINITE)
                .setAction("Ulang") { viewModel.loadMgmData() }
                .show()
    }

    private fun setProgressVisible(visible: Boolean) {
        if (visible) findViewById<SmoothProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE else findViewById<SmoothProgressBar>(ViewIds.progressBar).visibility = View.GONE
    }

    // The content is hidden while loading
    private fun setContentVisible(loading: Boolean) {
        if (loading) findViewById<RelativeLayout>(ViewIds.layoutContent).visibility = View.GONE else findViewById<RelativeLayout>(ViewIds.layoutContent).visibility = View.VISIBLE
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.buttonShare -> {
                startActivity(AppUtils.createShareIntent(referralCode))

                sendSuccessClickEventGA(R.string.ga_share_referral_code)
            }
            R.id.buttonQrCode -> {
                ReferralQrDialog(this).show()
                sendSuccessClickEventGA(R.string.ga_show_referral_qr_code)
            }
            R.id.textViewReferralCode -> {
                val instance = EzeelinkApplication.requireInstance()
                val clipboardManager = instance.getSystemService(Context.CLIPBOARD_SERVICE)
                // Copies the code from the stored profile rather than from referralCode, so it
                // does not depend on the MGM data having loaded. The as? cast on the next line
                // skips the copy if the service is not a ClipboardManager.
                val clipData = ClipData.newPlainText("Referral Code:", UserManager.getProfile()?.referralCode)
                (clipboardManager as? ClipboardManager)?.setPrimaryClip(clipData)
                Toast.makeText(EzeelinkApplication.requireInstance(), "${UserManager.getProfile()?.referralCode} Disalin", Toast.LENGTH_SHORT).show()
                sendSuccessClickEventGA(R.string.ga_copy_referral_code)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referral_code)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_referral_code)
        setScreenName(getString(R.string.ga_extra_ezeepoints))

        viewModel = ViewModelProviders.of(this).get(MgmViewModel::class.java)
        // Both observers follow the same loading flag, so on each change the progress bar and the
        // content switch in opposite directions.
        viewModel.getLoading().observe(this, Observer { isLoading -> setProgressVisible(isLoading) })
        viewModel.getLoading().observe(this, Observer { isLoading -> setContentVisible(isLoading) })
        viewModel.getMgmData().observe(this, Observer { mgmData -> bindReferralData(mgmData) })
        viewModel.getErrorMessage().observe(this, Observer { message -> showErrorSnackbar(message) })

        // Lets layout expressions read the view model and follow its LiveData within this
        // activity's lifecycle.
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Runs after every observer is attached; from here on, their callbacks drive the visible
        // changes.
        viewModel.loadMgmData()

        findViewById<Button>(ViewIds.buttonShare).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonQrCode).setOnClickListener(this)
        findViewById<TextView>(ViewIds.textViewReferralCode).setOnClickListener(this)
    }

}
