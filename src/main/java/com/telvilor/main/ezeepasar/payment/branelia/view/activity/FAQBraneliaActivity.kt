/*
 * Shows an FAQ page inside a WebView with JavaScript enabled, loading a fixed address built once
 * from the API base URL. onCreate sets the layout and then calls setupWebView, which installs the
 * page client and a progress listener and finally starts the load.
 */
package com.telvilor.main.ezeepasar.payment.branelia.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.network3.ApiServices
import app.activity.BaseActivity
import app.databinding.FaqBinding
import webview.CustomWebViewClient

class FAQBraneliaActivity : BaseActivity() {

    private val binding by lazy {
        FaqBinding.inflate(LayoutInflater.from(this))
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView() {
        val settings = binding.webView.settings
        settings.javaScriptEnabled = true

        binding.webView.webViewClient = CustomWebViewClient(this)
        // Keeps the progress bar in step with loading: any value below 100 shows the bar with that
        // value, and 100 hides it.
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, progress: Int) {
                super.onProgressChanged(view, progress)

                binding.progressBar.progress = progress
                if (progress != 100) {
                    binding.progressBar.visibility = View.VISIBLE
                } else {
                    binding.progressBar.visibility = View.GONE
                }
            }
        }

        binding.webView.loadUrl(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setupWebView()
    }



    companion object {
        /**
         * This is computed once, when the companion is first used, so a later change to baseUrl
         * does not reach this address.
         */
        private val url = ApiServices.baseUrl + "FAQBraneLia"
    }
}
