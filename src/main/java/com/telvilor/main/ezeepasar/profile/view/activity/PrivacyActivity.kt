/*
 * Shows the privacy policy page in a WebView, with a progress bar that follows page loading. The
 * page address is built from the Retrofit base URL, and onCreate loads it after the content view
 * is set.
 */
package com.telvilor.main.ezeepasar.profile.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.activity.BaseActivity
import app.databinding.PrivacyBinding
import app.di6.RetrofitFactory
import webview.CustomWebViewClient

class PrivacyActivity : BaseActivity(){

    private val binding by lazy {
        PrivacyBinding.inflate(LayoutInflater.from(this))}
    companion object {

        /**
         * Computed once, when the companion is first initialized, from the Retrofit base URL plus
         * the page path. Later changes to the base URL do not update it.
         */
        private val privacyPageUrl = RetrofitFactory.getBaseUrl() + "KebijakanPrivasi"
    }

    fun loadPrivacyPage() {
        val webSettings = binding.webView.settings
        webSettings.javaScriptEnabled = true
        binding.webView.webViewClient = CustomWebViewClient(this)
        binding.webView.webChromeClient = object: WebChromeClient(){
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                binding.progressBar.progress = newProgress

                // The bar shows every progress value below 100 and hides at 100. For example, 40
                // shows it at 40 percent, and 100 hides it.
                if (newProgress != 100) {
                    binding.progressBar.visibility = View.VISIBLE
                } else binding.progressBar.visibility = View.GONE
            }
        }

        binding.webView.loadUrl(privacyPageUrl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setContentView(binding.root)
        // Called after setContentView, so the binding's WebView is already the activity's content
        // when loading starts.
        loadPrivacyPage()
    }
}
