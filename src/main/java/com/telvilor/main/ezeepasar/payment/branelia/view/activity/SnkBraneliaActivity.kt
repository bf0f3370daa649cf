/*
 * Shows the Branelia terms and conditions page in a WebView, with a progress bar that tracks page
 * loading. onCreate sets the content view before loadTerms runs, so the clients are installed and
 * the URL is loaded on views that are already attached.
 */
package com.telvilor.main.ezeepasar.payment.branelia.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.activity.BaseActivity
import app.databinding.SnkBraneliaBinding
import app.di6.RetrofitFactory
import webview.CustomWebViewClient

class SnkBraneliaActivity : BaseActivity() {
    private val binding by lazy {
        SnkBraneliaBinding.inflate(LayoutInflater.from(this))
    }

    fun loadTerms() {
        val settings = binding.webView.getSettings()
        settings.javaScriptEnabled = true
        // Both clients go in before loadUrl so they see this load from its start.
        binding.webView.setWebViewClient(CustomWebViewClient(this))
        binding.webView.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                binding.progressBar.setProgress(newProgress)
                // Any value below 100 keeps the bar visible; 40, for example, shows the bar at 40.
                // At exactly 100 the bar is hidden.
                if (newProgress != 100) {
                    binding.progressBar.setVisibility(View.VISIBLE)
                } else {
                    binding.progressBar.setVisibility(View.GONE)
                }
            }
        })
        binding.webView.loadUrl(TERMS_URL)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        loadTerms()
    }

    companion object {
        /**
         * Computed once, when the class is initialized, from the base URL at that moment plus the
         * page path. A later change to the base URL doesn't reach it.
         */
        private val TERMS_URL = RetrofitFactory.getBaseUrl() + "SyaratKetentuanBraneLia"
    }
}
