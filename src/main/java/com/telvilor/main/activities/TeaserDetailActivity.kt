/*
 * Shows one teaser's details and lets the user vote on it. The teaser id and name from the intent
 * extras go to TeaserDetailViewModel, which loads the detail when the id is not 0. The activity
 * then reacts only to the view model's LiveData fields: a progress dialog, layout visibility, the
 * image, snackbars and a thank-you dialog. Taps on the like and dislike layouts send a vote back
 * through the view model.
 */
package com.telvilor.main.activities

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import app.databinding.TeaserDetailBinding
import app.dialog4.ConfirmDialog
import app.di3.ViewIds
import app.util.applyErrorStyle
import app.util.createProgressDialog
import app.viewmodel.TeaserDetailViewModel
import com.telvilor.main.R
import com.telvilor.main.model.TeaserDetail
import com.telvilor.main.util.ScaleImageView
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso

/**
 * The activity is its own click listener for both vote layouts, so onClick chooses the action by
 * view id.
 */
class TeaserDetailActivity : BaseActivity2(), View.OnClickListener {

    private lateinit var binding: TeaserDetailBinding
    private lateinit var viewModel: TeaserDetailViewModel

    /**
     * This is null until onCreate builds it, so showProgress and onDestroy use safe calls.
     */
    private var progressDialog : ProgressDialog? = null

    companion object {
        /**
         * The id and name are stored under fixed keys, and onCreate hands them to readBundle
         * through intent.extras. A null id or name is stored as a null extra.
         */
        fun createIntent(context: Context, id: Int?, name: String?) : Intent {
            val intent = Intent(context, TeaserDetailActivity::class.java)
            intent.putExtra("TeaserDetailActivity.ID", id)
            intent.putExtra("TeaserDetailActivity.name", name)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teaser_detail)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_teaser_detail)

        setScreenName(getString(R.string.ga_teaser))

        // Each LiveData field drives one UI action. LiveData delivers values only once the
        // activity is started, and by then the progress dialog further down has been created.
        with(ViewModelProviders.of(this).get(TeaserDetailViewModel::class.java)){

            // Any value emitted on title is shown as a toast, and then the screen closes.
            title.observe(this@TeaserDetailActivity){
                showToastAndFinish(it)
            }

            loading.observe(this@TeaserDetailActivity){
                showProgress(it)
            }

            loaded.observe(this@TeaserDetailActivity){
                setLayoutVisible(it)
            }

            detail.observe(this@TeaserDetailActivity){
                showImage(it)
            }

            hasVoted.observe(this@TeaserDetailActivity){
                setLayoutHidden(it)
            }

            notFoundMessage.observe(this@TeaserDetailActivity){
                showCloseSnackbar(it)
            }

            loadError.observe(this@TeaserDetailActivity){
                showRetrySnackbar(it)
            }

            voteSuccess.observe(this@TeaserDetailActivity){
                showThankYouDialog()
            }

            voteError.observe(this@TeaserDetailActivity){
                showShortSnackbar(it)
            }

            // This is set inside the with block so the lateinit field is ready before readBundle
            // below.
            viewModel = this
        }

        viewModel.readBundle(intent.extras)

        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        progressDialog = createProgressDialog(message = "Mohon Tunggu")
        progressDialog?.setCancelable(false)

        // With a teaser id of 0 no detail request is made.
        if (viewModel.teaserId != 0) {
            viewModel.loadDetail()
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(viewModel.teaserName)

        // This replaces the screen name set earlier with one that also carries the teaser name.
        setScreenName("${getString(R.string.ga_teaser)} ${viewModel.teaserName}")

        findViewById<RelativeLayout>(ViewIds.relativeLayoutLike).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.relativeLayoutDislike).setOnClickListener(this)
    }

    override fun onDestroy() {
        // The dialog is dismissed first so it is not left showing after the activity is gone.
        progressDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * A null or empty imageUrl loads a null Uri, which leaves the stub drawable showing. The fit
     * and centerCrop calls fill the view and crop any overflow.
     */
    private fun showImage(detail: TeaserDetail?){
        detail?.run {
            Picasso.get()
                    .load(if (TextUtils.isEmpty(imageUrl)) null else Uri.parse(imageUrl))
                    .error(R.drawable.stub)
                    .placeholder(R.drawable.stub)
                    .fit()
                    .centerCrop()
                    .into(findViewById<ScaleImageView>(ViewIds.imageTeaser))
        }
    }

    /**
     * Like sends a vote value of 1 and dislike sends 0, and each tap also logs an analytics event
     * with the teaser name. A null view matches neither branch and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.relativeLayoutLike -> {
                viewModel.requestVote(1)

                sendSuccessClickEventGA("${getString(R.string.ga_like_teaser)} ${viewModel.teaserName}")
            }

            R.id.relativeLayoutDislike -> {
                viewModel.requestVote(0)

                sendSuccessClickEventGA("${getString(R.string.ga_dislike_teaser)} ${viewModel.teaserName}")
            }
        }
    }

    /**
     * The snackbar stays until dismissed, and its only action closes the screen.
     */
    private fun showCloseSnackbar(message: String){
        val snackbar = Snackbar.make(findViewById<View>(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction("tutup") {
            finish()
        }
        snackbar.applyErrorStyle()
        snackbar.show()
    }

    private fun showToastAndFinish(message: String?){
        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * The retry action calls loadDetail again, which reruns the same observer-driven flow.
     */
    private fun showRetrySnackbar(message: String){
        val snackbar = Snackbar.make(findViewById<View>(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction("Ulang") {
            viewModel.loadDetail()
        }
        snackbar.applyErrorStyle()
        snackbar.show()
    }

    /**
     * The snackbar disappears on its own and offers no action.
     */
    private fun showShortSnackbar(message: String){
        val snackbar = Snackbar.make(findViewById<View>(android.R.id.content), message, Snackbar.LENGTH_SHORT)
        snackbar.applyErrorStyle().show()
    }

    private fun showProgress(show: Boolean){
        if(show){
            progressDialog?.show()
        }else{
            progressDialog?.dismiss()
        }
    }

    private fun setLayoutVisible(show: Boolean){
        findViewById<LinearLayout>(ViewIds.layoutDetail).visibility = if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * This works the opposite way to setLayoutVisible: passing true hides the vote layout.
     */
    private fun setLayoutHidden(hide: Boolean){
        findViewById<LinearLayout>(ViewIds.layoutVote).visibility = if (hide) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Both listener callbacks are empty, so closing the dialog triggers nothing else.
     */
    private fun showThankYouDialog(){
        ConfirmDialog(this, "Terimakasih", "Terimakasih atas dukungan Anda", "ok", null)
                .withCancelVisible(false)
                .withOkVisible(true)
                .withCancelable(true)
                .withListener(object : ConfirmDialog.ConfirmListener{
                    override fun onConfirm() {}

                    override fun onCancel() {}
                })
                .show()
    }

}
