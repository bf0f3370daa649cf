/*
 * Shows the how-to-shop web page in a WebView. onCreate inflates the binding, sets it as the
 * content view and enables the up arrow, then setupWebView installs the clients and loads the
 * page. A progress bar tracks each load and disappears once the page reports complete.
 */
package com.telvilor.main.ezeepasar.home.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.activity.BaseActivity
import app.databinding.HowToShopBinding
import app.di6.RetrofitFactory
import webview.CustomWebViewClient

class HowToShopActivity : BaseActivity() {
  companion object {
    /**
     * Initialized once, on first use of the class. The path follows the base URL directly, so that
     * URL must carry its own trailing slash.
     */
    private val shopUrl = "${RetrofitFactory.getBaseUrl()}CaraBelanja"
  }

  private val binding : HowToShopBinding by lazy {
    HowToShopBinding.inflate(LayoutInflater.from(this))
  }

  @SuppressLint("SetJavaScriptEnabled")
  fun setupWebView() {
    binding.webView.settings.javaScriptEnabled = true

    binding.webView.webViewClient = CustomWebViewClient(
      this@HowToShopActivity
    )

    binding.webView.webChromeClient = object : WebChromeClient() {
      override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)

        binding.progressBar.progress = newProgress

        // At 100 the bar is hidden. Any lower value, such as 20 when a new page starts loading,
        // makes it visible again at 20.
        if (newProgress == 100) {
          binding.progressBar.visibility = View.GONE
        }

        else {
          binding.progressBar.visibility = View.VISIBLE
        }
      }
    }

    // Both clients are set before this call, so the first load already reports progress and goes
    // through CustomWebViewClient.
    binding.webView.loadUrl(shopUrl)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    setupWebView()
  }
}
