package com.telvilor.main.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity
import kotlinx.android.synthetic.main.activity_browser.*
import logging.Logger
import java.net.URISyntaxException

class BrowserActivity : BaseActivity() {

    companion object {
        /**
         * Key under which createIntent stores the address and onCreate reads it back.
         */
        private val EXTRA_URL_KEY = "BrowserActivity.url"

        /**
         * onCreate reads this extra only when the intent carries no data URI.
         */
        fun createIntent(context: Context, url: String): Intent {
            val intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra(EXTRA_URL_KEY, url)
            return intent
        }
    }

    /**
     * Current page address: set in onCreate and updated on each plain navigation. The
     * open-in-browser action uses it, and it stays empty when neither intent source gives one.
     */
    private var url: String = ""

    /**
     * Steps back through page history first, so the activity closes only from the first page.
     */
    override fun onBackPressed() {

        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_browser)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A data URI takes precedence, so an ACTION_VIEW intent with data ignores any extra it
        // also carries.
        val data = intent.data
        if (data != null) {
            url = data.toString()
        } else if (intent.extras != null) {

            url = intent.extras?.getString(EXTRA_URL_KEY) ?: ""

        }

        webView.settings.javaScriptEnabled = true

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {

            }

            override fun onUnhandledKeyEvent(view: WebView, event: KeyEvent) {
                super.onUnhandledKeyEvent(view, event)
            }

            // Returning true consumes the navigation and returning false lets the WebView load it
            // itself.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("intent://")) {
                    val intent = try {
                        Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    } catch (e: URISyntaxException) {
                        // An unparseable link is consumed, so nothing loads.
                        return true
                    }
                    if (intent != null) {
                        val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                        Logger.log("fallback url$fallbackUrl")
                        val fallbackScheme = if (fallbackUrl != null) Uri.parse(fallbackUrl).scheme else null
                        // Schemes are compared ignoring case, so HTTPS also matches.
                        if (fallbackUrl != null && ("http".equals(fallbackScheme, true) || "https".equals(fallbackScheme, true))) {
                            webView.loadUrl(fallbackUrl)
                            return true
                        }
                        return false
                    }
                }

                // Records the page the user is moving to for the open-in-browser action.
                this@BrowserActivity.url = url
                return false
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            // Progress runs 0 to 100. Below 100 the bar shows and pull-to-refresh is disabled; at
            // 100 the bar hides and refresh is enabled again.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                progressBar.progress = newProgress
                if (newProgress != 100) {
                    swipeRefresh.isEnabled = false
                    progressBar.visibility = View.VISIBLE
                } else {
                    swipeRefresh.isEnabled = true
                    progressBar.visibility = View.GONE
                }
            }
        }

        swipeRefresh.setOnRefreshListener {
            // Clears the spinner as soon as the gesture starts it.
            swipeRefresh.isRefreshing = false
        }


        // Loads an empty address when neither intent source supplied one.
        webView.loadUrl(url)

        Logger.log("url nya$url")

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_browser_activity, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            // Hands the current address to whichever app handles ACTION_VIEW. Any exception, such
            // as having no handler, is printed rather than crashing, and the result then comes
            // from super.
            R.id.action_open_in_browser -> try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
