/*
 * Shows a web page inside an activity and bridges the WebView to Android: page progress,
 * permission prompts, popup windows and file uploads. onCreate chooses the URL, and setupWebView
 * loads it and installs the clients. Popups get a throwaway WebView whose first navigation is
 * handed to an external app. File uploads start with onShowFileChooser, which stores the page's
 * callback in the companion object and starts a chooser with request code 100. onActivityResult
 * then delivers the picked files to that callback and clears it. Pulling to refresh reloads the
 * page, but only after loading has reached 100.
 */
package com.telvilor.main.bpr

import android.Manifest
import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import logging.Logger
import app.di3.ViewIds
import app.catalog.UserManager2

class BPRActivity : BaseActivity2() {

    /**
     * Holds the optional URL from the launching intent; it stays null when the fallback portal
     * address is used instead.
     */
    private var url: String? = null

    private fun isSameOrigin(origin: Uri?, base: Uri): Boolean {
        if (origin == null || origin.host.isNullOrEmpty()) return false
        return origin.scheme.equals(base.scheme, ignoreCase = true) &&
            origin.host.equals(base.host, ignoreCase = true) &&
            origin.port == base.port
    }

    /**
     * The url parameter, not the field, is the base that permission requests are checked against
     * later.
     */
    private fun setupWebView(url: String) {
        findViewById<WebView>(ViewIds.webView).loadUrl(url)

        with(findViewById<WebView>(ViewIds.webView)) {
            with(settings) {
                javaScriptEnabled = true
                domStorageEnabled = true
                databaseEnabled = true
                allowFileAccess = true
                allowContentAccess = true
                // With multiple windows on, pages that open a new window reach onCreateWindow
                // below.
                setSupportMultipleWindows(true)
            }

            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                }

                // Returning false lets this WebView load every link itself.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    return false
                }

                override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                }

                override fun onUnhandledKeyEvent(view: WebView, event: KeyEvent) {
                    super.onUnhandledKeyEvent(view, event)
                }
            }

            webChromeClient = object : WebChromeClient() {
                // The url here is the one passed to setupWebView. A same-origin page gets all the
                // resources it asked for, and any other origin is denied.
                override fun onPermissionRequest(request: PermissionRequest?) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (request == null) return
                        if (isSameOrigin(request.getOrigin(), Uri.parse(url))) {
                            request.grant(request.getResources())
                        } else {
                            request.deny()
                        }
                    }
                }

                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)

                    this@BPRActivity.findViewById<ProgressBar>(ViewIds.progressBar).progress = newProgress

                    // While a page is loading the swipe gesture is disabled and the bar is shown.
                    // At 100 the gesture is enabled again and the bar is hidden.
                    if (newProgress != 100) {
                        this@BPRActivity.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isEnabled = false
                        this@BPRActivity.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
                    } else {
                        this@BPRActivity.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isEnabled = true
                        this@BPRActivity.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
                    }
                }

                // Creates a child WebView inside the calling view and passes it back through the
                // WebViewTransport in resultMsg. Returning true tells WebView that the window was
                // created.
                override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
                    val newWebView = WebView(this@BPRActivity)
                    view!!.addView(newWebView)

                    val transport = resultMsg!!.obj as WebView.WebViewTransport
                    transport.setWebView(newWebView)
                    resultMsg.sendToTarget()

                    // Links opened in a popup window go to an external app
                    newWebView.webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                            val openUrlIntent = Intent(Intent.ACTION_VIEW)
                            openUrlIntent.data = Uri.parse(url)
                            try {
                                startActivity(openUrlIntent)
                            } catch (e: ActivityNotFoundException) {
                                Toast.makeText(this@BPRActivity, "Cannot Open Link", Toast.LENGTH_LONG).show()
                            }
                            // Detaching and destroying are posted to the view's queue so they run
                            // after this callback has returned.
                            view.post {
                                (view.parent as? ViewGroup)?.removeView(view)
                                view.destroy()
                            }
                            return true
                        }
                    }
                    return true
                }

                // A pending callback is completed with null first, so the earlier request gets an
                // answer before it is replaced by the new one.
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                override fun onShowFileChooser(view: WebView?, callback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams): Boolean {
                    if (fileCallback != null) {
                        fileCallback?.onReceiveValue(null)
                        fileCallback = null
                    }

                    fileCallback = callback

                    val i = fileChooserParams.createIntent()

                    try {
                        // Request code 100 is the one onActivityResult checks. If no app can
                        // handle the intent, the callback is dropped and false is returned.
                        startActivityForResult(i, 100)
                    } catch (e: ActivityNotFoundException) {
                        fileCallback = null
                        Toast.makeText(this@BPRActivity, "Cannot Open File Chooser", Toast.LENGTH_LONG).show()
                        return false
                    }
                    return true
                }
            }
            // The listener calls the companion helper, which stops the spinner and reloads the
            // page.
            this@BPRActivity.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).setOnRefreshListener { refreshWebView(this@BPRActivity) }
        }
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Results with any code other than 100, or arriving with no pending callback, are
            // ignored.
            if (requestCode != 100) return
            if (fileCallback == null) return
            // parseResult turns the result code and intent into an array of URIs, or null when the
            // pick was cancelled.
            fileCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent))
            fileCallback = null
        } else {
            // The pre-Lollipop path expects request code 1 and shows a toast for any other code.
            // It passes one URI, taken from intent data, only when the result is RESULT_OK.
            if (requestCode != 1) {
                Toast.makeText(this, "Failed to Upload Image", Toast.LENGTH_LONG).show()
                return
            }
            if (legacyFileCallback == null) return
            var result: Uri? = null
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.data
            }
            legacyFileCallback?.onReceiveValue(result)
            legacyFileCallback = null
        }
    }

    override fun onBackPressed() {
        // Go back in the web history if there is any
        if (findViewById<WebView>(ViewIds.webView).canGoBack()) {
            findViewById<WebView>(ViewIds.webView).goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_bpr)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Without extras the activity closes at once, before any WebView is set up.
        val extras = intent.extras
        if (extras == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        url = extras.getString("BPRActivity.url")
        // If the extra is absent, the profile id is sent as the email query parameter of the
        // portal address.
        setupWebView(url ?: "https://www.portal.example/bpr?email=${UserManager2.getProfileId()}")
        Logger.log("url bprnya" + url)

        val isCameraPermitted = androidx.core.content.ContextCompat.checkSelfPermission(EzeelinkApplication.requireInstance(), Manifest.permission.CAMERA)
        val isStorageWritePermitted = androidx.core.content.ContextCompat.checkSelfPermission(EzeelinkApplication.requireInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // Both permissions are requested together, with request code 150, when either one is
        // missing.
        if ((isCameraPermitted != PackageManager.PERMISSION_GRANTED || isStorageWritePermitted != PackageManager.PERMISSION_GRANTED) &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
        ) {

            androidx.core.app.ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                150
            )
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, BPRActivity::class.java)
        }

        /**
         * The URL is stored under the same key that onCreate reads.
         */
        fun createIntentWithUrl(context: Context, url: String?): Intent {
            val intent = BPRActivity.createIntent(context)
            intent.putExtra("BPRActivity.url", url)
            return intent
        }

        /**
         * Clearing isRefreshing stops the spinner right away, before the reload starts.
         */
        private fun refreshWebView(activity: BPRActivity) {
            activity.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = false
            activity.findViewById<WebView>(ViewIds.webView).reload()
        }

        /**
         * Lives in the companion object, so the pending upload callback is shared by every
         * instance of this activity.
         */
        var fileCallback: ValueCallback<Array<Uri>>? = null
        private var legacyFileCallback: ValueCallback<Uri>? = null
    }
}
