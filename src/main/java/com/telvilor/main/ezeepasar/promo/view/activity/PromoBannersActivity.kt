/*
 * Lists promo banners and opens the detail screen for whichever banner is tapped. The view model's
 * banner LiveData feeds the adapter, which reports taps back through BannerClickListener. onCreate
 * registers the observers, starts loading, attaches the adapter with a vertical list layout, and
 * wires the contact button.
 */
package com.telvilor.main.ezeepasar.promo.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.activity.BaseActivity
import app.adapter5.BannerAdapter
import app.adapter5.BannerAdapter.BannerClickListener
import app.databinding.ActivityPromoBannersBinding
import helper.ContactHelper
import log.Logger
import model2.Banner
import promo.PromoBannersViewModel
import com.google.gson.Gson
import org.koin.androidx.viewmodel.ext.android.viewModel

class PromoBannersActivity : BaseActivity(), BannerClickListener, View.OnClickListener {

    private val viewModel by viewModel<PromoBannersViewModel>()

    private val binding by lazy {
        ActivityPromoBannersBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * The adapter is created with the activity, so the banner observer can fill it before it is
     * attached to the RecyclerView.
     */
    private val adapter = BannerAdapter()

    override fun onClick(v: View) {
        if (v == binding.buttonInfoContact) {
            ContactHelper.show(this)
        }
    }

    override fun onBannerClick(promoBanner: Banner) {
        // Only the banner id is passed on, and the detail screen loads the rest itself.
        startActivity(PromoBannerDetailActivity.createIntent(applicationContext, promoBanner.bannerId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setToolbar(binding.toolbar)
        viewModel.also { viewModel ->
            viewModel.getLoading().observe(this) {
            }
            viewModel.getError().observe(this) {
            }
            // Each new list is logged as JSON and then replaces the adapter's whole banner list.
            viewModel.getPromoBanners().observe(this) { banners ->
                Logger.info(Gson().toJson(banners))
                adapter.banners = banners
            }

        }
        viewModel.loadPromoBanners()
        binding.recyclerView.also { recyclerView ->
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        }
        // The listener is set after the list is attached, so a banner tapped before this line is
        // not reported.
        adapter.listener = this
        binding.buttonInfoContact.setOnClickListener(this)
    }
}
