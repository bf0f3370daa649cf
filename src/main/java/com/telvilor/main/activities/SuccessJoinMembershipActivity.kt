/*
 * Shows the outcome of joining a membership with a banner image and offers a button that opens the
 * payment screen for the promo. createIntent packs the promo detail, quantity, card and store into
 * extras. onCreate hands the extras to the view model, binds it to the layout and reloads the
 * banner whenever the view model's description changes. The activity reports RESULT_OK to its
 * caller from the start, and onActivityResult closes it when the payment or promo-detail screen
 * returns OK.
 */
package com.telvilor.main.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.telvilor.main.R
import com.telvilor.main.dranoto.activities.DranoToPaymentsActivity
import com.telvilor.main.dranoto.activities.DranoToPromoDetailActivity
import com.telvilor.main.dranoto.activities.DranoToPromoProductOptionActivity
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.util.ScaleImageView
import com.squareup.picasso.Picasso
import app.di3.ViewIds
import app.viewmodel.SuccessJoinMembershipViewModel
import app.util2.CircleTransformation
import app.databinding.ProductImageBinding
import outlet.model.Store

class SuccessJoinMembershipActivity : BaseActivity2() {

    private lateinit var vm: SuccessJoinMembershipViewModel
    private lateinit var binding: ProductImageBinding

    companion object {

        /**
         * Extras are keyed by strings prefixed with the activity name. qty, card and store may be
         * null, while the promo detail is required.
         */
        fun createIntent(
            context: Context,
            dranoToPromoDetail: DranoToPromoDetail,
            qty: Long?,
            card: TorsaVel?,
            store: Store?
        ): Intent {
            val intent = Intent(context, SuccessJoinMembershipActivity::class.java)
            intent.putExtra("SuccessJoinMembershipActivity.dranoTo.promo.detail", dranoToPromoDetail)
            intent.putExtra("SuccessJoinMembershipActivity.ecard", card)
            intent.putExtra("SuccessJoinMembershipActivity.qty", qty)
            intent.putExtra("SuccessJoinMembershipActivity.store", store)
            return intent
        }
    }

    /**
     * The value is used as an image URL; an empty or null value gives Picasso a null Uri, so the
     * stub placeholder is shown, and the image is cropped into a circle.
     */
    private fun loadBanner(url: String?) {
        Picasso.get()
            .load(if (TextUtils.isEmpty(url)) null else Uri.parse(url))
            .placeholder(R.drawable.stub)
            .error(R.drawable.stub)
            .fit()
            .centerCrop()
            .transform(CircleTransformation())
            .into(findViewById<ScaleImageView>(ViewIds.imageBanner))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_success_join_membership)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_success_join_membership)

        vm = ViewModelProviders.of(this).get<SuccessJoinMembershipViewModel>(SuccessJoinMembershipViewModel::class.java)
        // Registered before the extras are read, so the banner follows whatever description the
        // view model exposes, now and on later changes while the activity is at least started.
        vm.description.observe(this, {
            loadBanner(it)
        })

        val extras = intent.extras
        if (extras != null) {
            vm.readBundle(extras)
        }

        binding.viewModel = vm
        binding.lifecycleOwner = this

        val buttonProductPayment = findViewById<Button>(ViewIds.buttonProductPayment)
        // The payment screen is started with the product-option request code, so its OK result
        // reaches the second branch of onActivityResult and finishes this activity.
        buttonProductPayment.setOnClickListener {
            vm.promoDetail.let { it ->
                startActivityForResult(
                    DranoToPaymentsActivity.createIntent(
                        applicationContext,
                        it.value
                    ), DranoToPromoProductOptionActivity.requestCode
                )
            }
        }

        // Set up front, so leaving with back still reports OK to the caller.
        setResult(RESULT_OK)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // Checked before the product-option code, so if both constants are equal this branch
            // wins. Only an OK result whose boolean extra is true forwards a fresh result intent;
            // otherwise the activity stays open.
            if (requestCode == DranoToPromoDetailActivity.requestCode) {
                if (data != null) {
                    if (data.getBooleanExtra(DranoToPromoDetailActivity.resultExtraKey, false)) {
                        val intent = DranoToPromoDetailActivity.createResultIntent()
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
            } else if (requestCode == DranoToPromoProductOptionActivity.requestCode) {
                setResult(RESULT_OK)
                finish()
            }
        }
    }
}
