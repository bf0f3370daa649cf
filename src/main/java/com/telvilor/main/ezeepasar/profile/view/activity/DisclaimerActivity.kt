/*
 * Shows a disclaimer page in a WebView with JavaScript enabled, loaded from the API base URL plus
 * "Disclaimer". A progress bar follows the page load. onCreate sets the layout, enables the home
 * button and then calls loadDisclaimer.
 */
package com.telvilor.main.ezeepasar.profile.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.activity.BaseActivity
import app.databinding.ActivityDisclaimerBinding
import app.di6.RetrofitFactory
import webview.CustomWebViewClient

class DisclaimerActivity : BaseActivity() {
    private val binding by lazy { ActivityDisclaimerBinding.inflate(LayoutInflater.from(this)) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val actionBar = supportActionBar
        actionBar?.setHomeButtonEnabled(true)
        loadDisclaimer()
    }

    /**
     * The clients are set before loadUrl so the first load already updates the progress bar. The
     * bar is visible below 100 percent and hidden at 100.
     */
    fun loadDisclaimer() {
        val webSettings = binding.webView.settings
        webSettings.javaScriptEnabled = true
        binding.webView.webViewClient = CustomWebViewClient(this)
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                binding.progressBar.progress = newProgress
                if (newProgress != 100) {
                    binding.progressBar.visibility = View.VISIBLE
                } else {
                    binding.progressBar.visibility = View.GONE
                }
            }
        }
        binding.webView.loadUrl(DISCLAIMER_URL)
    }

    companion object {
        /**
         * Built once when the companion is initialised, so a later change to the base URL is not
         * picked up.
         */
        private val DISCLAIMER_URL = RetrofitFactory.getBaseUrl() + "Disclaimer"
    }
}
