/*
 * Shows the about-us web page in a WebView. onCreate inflates the binding, sets it as the content
 * view and enables the up arrow, then setupWebView installs the clients and loads the page. A
 * progress bar follows loading and hides once loading is complete.
 */
package com.telvilor.main.ezeepasar.home.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.activity.BaseActivity
import app.databinding.AboutUsBinding
import app.di6.RetrofitFactory
import webview.CustomWebViewClient

class AboutUsActivity : BaseActivity() {
  companion object {
    /**
     * Built once, when the class is first used. The path is appended with no separator, so the
     * base URL must end in a slash.
     */
    private val aboutUsUrl = "${RetrofitFactory.getBaseUrl()}TentangKami"
  }

  private val binding : AboutUsBinding by lazy {
    AboutUsBinding.inflate(LayoutInflater.from(this))
  }

  @SuppressLint("SetJavaScriptEnabled")
  fun setupWebView() {
    binding.webView.settings.javaScriptEnabled = true

    binding.webView.webViewClient = CustomWebViewClient(
      this@AboutUsActivity)


    binding.webView.webChromeClient = object : WebChromeClient() {
      override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)

        binding.progressBar.progress = newProgress

        // At 100 the bar hides. Any lower value, for example 35 when a later page starts loading,
        // shows it again and moves it to 35.
        if (newProgress == 100) {
          binding.progressBar.visibility = View.GONE
        }

        else {
          binding.progressBar.visibility = View.VISIBLE
        }
      }
    }

    // Both clients are installed before this call, so the first load already reports progress and
    // goes through CustomWebViewClient.
    binding.webView.loadUrl(aboutUsUrl)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    setupWebView()
  }
}
