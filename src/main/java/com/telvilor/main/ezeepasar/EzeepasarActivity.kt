/*
 * Shows a web page inside a WebView and hands certain links over to other apps through ACTION_VIEW
 * intents. createIntent stores the address as an extra. onCreate reads it back, using a fixed
 * address when it is null, and setupWebView loads it and installs the clients. The WebViewClient
 * sends matching schemes out of the app. The WebChromeClient builds a child WebView for each
 * requested window and opens that child's first link outside, then removes the child. Page
 * progress drives the progress bar and swipe-to-refresh, and Back walks the WebView history before
 * leaving.
 */
package com.telvilor.main.ezeepasar

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.activity_ezeepasar.*
import timber.log.Timber

class EzeepasarActivity : BaseActivity2() {

    companion object {

        private const val KEY_URL = "EzeepasarActivity.url"
        /**
         * The url may be null; onCreate then loads its built-in default address instead.
         */
        fun createIntent(context: Context, url: String?): Intent {
            val intent = Intent(context, EzeepasarActivity::class.java)
            intent.putExtra(KEY_URL, url)
            return intent
        }
    }

    /**
     * Holds the extra exactly as read, so null here means the default address was loaded.
     */
    private var url: String? = null

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(url: String) {
        webView.loadUrl(url)
        webView.settings.userAgentString = "SampleLinkApps"
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptEnabled = true
        // With multiple windows enabled, requests for a new window reach onCreateWindow below
        // instead of loading in this same view.
        webView.settings.setSupportMultipleWindows(true)
        webView.webViewClient = object : WebViewClient() {
            override fun onUnhandledKeyEvent(view: WebView, event: KeyEvent) {
                super.onUnhandledKeyEvent(view, event)
            }

            // Returning true stops the WebView from loading the URL itself, and false lets it load
            // normally. The checks use contains, so the scheme text can appear anywhere in the URL
            // for it to match.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val intent = Intent(Intent.ACTION_VIEW)
                if (url.contains("gojek://")) {
                    intent.data = Uri.parse(url)
                    // If no app handles the URI, the link is ignored.
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                    }
                    return true
                }

                // getPackageInfo throws when the package is not installed, so the snackbar shows.
                // It also shows if startActivity fails. Both paths return true, so the page never
                // tries to load this scheme.
                if (url.contains("whatsapp://")) {
                    try {
                        packageManager.getPackageInfo("com.whatsapp", 0)
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                    } catch (e: Exception) {
                        Snackbar.make(
                            findViewById<View>(android.R.id.content),
                            "Fitur ini membutuhkan WhatsApp, Silahkan install terlebih dahulu",
                            Snackbar.LENGTH_LONG
                        ).show()
                    }
                    return true
                }

                return false
            }

            override fun onPageFinished(view: WebView, url: String) {

            }

            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String
            ) {
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                // The child is attached to the requesting view and passed back through the
                // transport in resultMsg. sendToTarget then delivers it, so the new window's
                // content loads into this child.
                val childBrowser = WebView(this@EzeepasarActivity)
                view?.addView(childBrowser)
                val transport = resultMsg?.obj as WebView.WebViewTransport
                transport.webView = childBrowser
                resultMsg?.sendToTarget()
                // Links from popup windows are opened outside the web view
                childBrowser.webViewClient = object : WebViewClient() {
                    // Every URL the pop-up tries to load is handled outside it. The two profile
                    // matches try the installed app first and fall back to a plain ACTION_VIEW of
                    // the original URL when the package lookup or launch throws.
                    override fun shouldOverrideUrlLoading(
                        view: WebView,
                        url: String
                    ): Boolean {
                        val intent = Intent(Intent.ACTION_VIEW)
                        if (url.contains("facebook.com/sampleMarket/")) {
                            try {
                                packageManager.getPackageInfo("com.facebook.katana", 0)
                                // This branch opens a fixed URI in the app rather than the URL
                                // that was clicked.
                                intent.data = Uri.parse("fb://page/PAGE_ID")
                                startActivity(intent)
                            } catch (e: Exception) {
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            }
                        } else if (url.contains("instagram.com/samplemarket/")) {
                            try {
                                packageManager.getPackageInfo("com.instagram.android", 0)
                                intent.data = Uri.parse(url)
                                startActivity(intent)
                            } catch (e: Exception) {
                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            }
                        } else {
                            intent.data = Uri.parse(url)
                            try {
                                startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                Toast.makeText(this@EzeepasarActivity, "Cannot Open Link", Toast.LENGTH_LONG).show()
                            }
                        }
                        // After its first navigation the pop-up is detached and destroyed. Posting
                        // this defers it until shouldOverrideUrlLoading has returned, so the view
                        // is not torn down inside its own callback.
                        view.post {
                            (view.parent as? ViewGroup)?.removeView(view)
                            view.destroy()
                        }

                        return true
                    }
                }
                // Returning true tells the WebView a window was supplied through the transport.
                return true
            }

            // newProgress runs from 0 to 100. Pull-to-refresh is enabled, and the bar hidden, only
            // when a load reports 100.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                progressBarWebView.progress = newProgress
                if (newProgress != 100) {
                    swipe_refresh.isEnabled = false
                    progressBarWebView.visibility = View.VISIBLE
                } else {
                    swipe_refresh.isEnabled = true
                    progressBarWebView.visibility = View.GONE
                }
            }
        }

        // reloadPage gets this activity and uses its views directly.
        swipe_refresh.setOnRefreshListener { reloadPage(this) }
    }
    /**
     * The refresh spinner is cleared before the reload starts, so only the progress bar shows the
     * new load.
     */
    private fun reloadPage(activity: EzeepasarActivity) {
        activity.swipe_refresh.isRefreshing = false
        activity.webView.reload()
    }

    /**
     * Back steps through the page history first and closes the activity only when there is none
     * left.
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
        setContentView(R.layout.activity_ezeepasar)

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        // With no extras at all, the activity shows a toast and finishes. The return keeps
        // setupWebView from running.
        val bundle = intent.extras ?: run {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        url = bundle.getString(KEY_URL)
        // If the extras exist but carry no URL, the fixed default address is loaded.
        setupWebView(url ?: "https://www.samplemarket.example/?utm_source=appSampleLink&utm_medium=mainNav&utm_campaign=common")

        Timber.d("url%s", url)
    }
}
