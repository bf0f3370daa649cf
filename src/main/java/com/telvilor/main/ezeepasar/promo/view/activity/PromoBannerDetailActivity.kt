/*
 * Shows the detail of one promo banner, chosen by an id that the launching intent carries.
 * createIntent stores the Int id under a key, and the viewModel delegate reads it back and passes
 * it to Koin as the view model's parameter. onCreate observes the view model's LiveData for cart
 * size, errors and the banner detail, then asks it to load the banner and refresh the cart. The
 * buy-now button opens the category screen, and the toolbar cart action opens the cart, going
 * through requireLogin when the user is not logged in.
 */
package com.telvilor.main.ezeepasar.promo.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.telvilor.main.EzeelinkApplication
import app.activity.BaseActivity
import app.databinding.PromoBannerDetailBinding
import app.network2.ErrorMessage2
import app.util.showErrorSnackbar
import com.telvilor.main.ezeepasar.cart.view.activity.CartActivity
import com.telvilor.main.ezeepasar.category.view.activity.CategoryActivity
import model2.BannerDetail
import promo.PromoBannerDetailViewModel
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PromoBannerDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * The extra is read as a Serializable (the boxed Int from createIntent), so the key here must
     * match the one written in createIntent.
     */
    private val viewModel: PromoBannerDetailViewModel by viewModel {
        val id = intent.getSerializableExtra("PromoBannerDetail.ID")
        parametersOf(id)
    }

    private val binding: PromoBannerDetailBinding by lazy {
        PromoBannerDetailBinding.inflate(LayoutInflater.from(this))
    }

    private fun updateCartSize(cartSize: Int) {
        binding.toolbar.setCartSize(cartSize)
    }

    private fun showError(error: ErrorMessage2) {
        // The snackbar is anchored to the buy-now button so it appears above the button rather
        // than over it.
        Snackbar.make(binding.root, error.toString(), Snackbar.LENGTH_LONG).apply {
            setAnchorView(binding.buttonBuyNow)
            showErrorSnackbar(this)
        }
    }

    private fun renderBanner(bannerDetail: BannerDetail) {
        binding.textViewTitle.text = bannerDetail.bannerName
        // The body tag with zero margin and padding is put in front of the banner's HTML fragment
        // so the web view shows the content without its default page margins.
        val htmlContent = "<body style=\"margin: 0; padding: 0\"> ${bannerDetail.bannerDetail}"
        binding.webView.loadData(htmlContent, "text/html", "utf-8")
        Picasso.get()
            .load(bannerDetail.bannerImage)
            .into(binding.imageView)

    }

    private fun onLoadingChanged(loading: Boolean?) {

    }

    override fun onCartClick() {
        // When not logged in, the cart navigation is handed to requireLogin as a block instead of
        // being started directly.
        if (!viewModel.isLoggedIn()) {
            requireLogin {
                startActivity(Intent(applicationContext, CartActivity::class.java))
            }
        } else {
            startActivity(Intent(applicationContext, CartActivity::class.java))
        }
    }

    override fun onClick(v: View) {
        // Only the buy-now button is registered with this listener, so any other view is ignored.
        if (v == binding.buttonBuyNow) {
            startActivity(Intent(EzeelinkApplication.getInstance(), CategoryActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setToolbar(binding.toolbar)
        // The observers are tied to this activity's lifecycle, so updates reach the views only
        // while the activity is active.
        viewModel.apply {
            cartSize.observe(this@PromoBannerDetailActivity) {
                updateCartSize(it)
            }
            getLoading().observe(this@PromoBannerDetailActivity) {
                onLoadingChanged(it)
            }
            getError().observe(this@PromoBannerDetailActivity) {
                showError(it)
            }
            getPromoBannerDetail().observe(this@PromoBannerDetailActivity) {
                renderBanner(it)
            }
        }
        viewModel.loadPromoBannerDetail()
        // The cart is refreshed on each creation so the toolbar badge shows the current count.
        viewModel.refreshCart()
        binding.buttonBuyNow.setOnClickListener(this)
    }

    companion object {
        fun createIntent(context: Context, id: Int): Intent {
            val intent = Intent(context, PromoBannerDetailActivity::class.java)
            intent.putExtra("PromoBannerDetail.ID", id)
            return intent
        }
    }
}
