/*
 * Shows the agent web page in a WebView and turns file downloads started by that page into system
 * downloads. When the page starts a download, the listener stores its details in the activity's
 * fields. It then either shows a confirm dialog at once or first asks for storage write
 * permission. onRequestPermissionsResult reads those stored fields to show the same dialog once
 * permission is granted. Confirming the dialog hands the file to the system DownloadManager, which
 * saves it in the public Downloads folder.
 */
package com.telvilor.main.ezeepasar.home.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import app.activity.BaseActivity
import app.databinding.WebViewBinding
import app.di6.RetrofitFactory
import com.google.android.material.snackbar.Snackbar
import webview.CustomWebViewClient

class AgenActivity : BaseActivity() {
  companion object {
    private val agentUrl = "${RetrofitFactory.getBaseUrl()}Agen"
    private const val STORAGE_PERMISSION_CODE = 1
  }

  // Download details kept while the storage permission is requested
  private lateinit var url : String
  private lateinit var userAgent : String
  private lateinit var contentDisposition : String
  private lateinit var mimetype : String

  private val binding : WebViewBinding by lazy {
    WebViewBinding.inflate(LayoutInflater.from(this))
  }

  private fun startDownload(
    url: String,
    userAgent: String,
    activity: AgenActivity,
    fileName: String,
    dialogInterface: DialogInterface,
    which: Int
  ) {
    val request = DownloadManager.Request(Uri.parse(url))
    // The WebView's cookies for this URL are sent with the request. This way the system
    // downloader, which runs outside the WebView, sends the same session the page used.
    val cookies = CookieManager.getInstance().getCookie(url)

    request.addRequestHeader("Cookie", cookies)
    request.addRequestHeader("User-Agent", userAgent)
    request.allowScanningByMediaScanner()
    // The notification stays visible while the download runs and after it completes.
    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

    val downloadManager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    // The file is saved in the public Downloads folder under the name guessed in
    // showDownloadDialog.
    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)

    downloadManager.enqueue(request)
  }

  private fun cancelDownload(dialogInterface: DialogInterface, which: Int) {
    dialogInterface.cancel()
  }

  fun showDownloadDialog(url: String, userAgent: String, contentDisposition: String, mimetype: String) {
    // guessFileName builds a name from the Content-Disposition header, the MIME type and the URL.
    // For example, a URL ending in report.pdf with no disposition gives report.pdf.
    val filename = URLUtil.guessFileName(url, contentDisposition, mimetype)

    val alertDialog: AlertDialog.Builder = AlertDialog.Builder(this)
    alertDialog.setTitle("Download")
    alertDialog.setMessage("Do you want to save $filename")
    alertDialog.setPositiveButton("Yes") { dialogInterface, which ->
      startDownload(url, userAgent, this, filename, dialogInterface, which)
    }
    alertDialog.setNegativeButton("Cancel") { dialogInterface, which ->
      cancelDownload(dialogInterface, which)
    }

    val dialog: AlertDialog = alertDialog.create()
    dialog.show()
  }

  @SuppressLint("SetJavaScriptEnabled")
  fun setupWebView() {
    binding.webView.settings.javaScriptEnabled = true

    binding.webView.webViewClient = CustomWebViewClient(
      this@AgenActivity
    )

    binding.webView.webChromeClient = object : WebChromeClient() {
      override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)

        binding.progressBar.progress = newProgress

        if (newProgress == 100) {
          binding.progressBar.visibility = View.GONE
        }

        else {
          binding.progressBar.visibility = View.VISIBLE
        }
      }
    }

    binding.webView.loadUrl(agentUrl)
    // The details are stored before anything else, because the permission callback has no other
    // way to get them back.
    binding.webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, _ ->
      this.url = url
      this.userAgent = userAgent
      this.contentDisposition = contentDisposition
      this.mimetype = mimetype

      // Below API 23, storage permission is granted at install time, so the dialog appears at
      // once. From API 23 on, it is checked at run time; if it is missing it is requested, and the
      // dialog waits for the result callback.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
          == PackageManager.PERMISSION_GRANTED) {
          showDownloadDialog(url, userAgent, contentDisposition, mimetype)
        } else {
          ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), STORAGE_PERMISSION_CODE)
        }
      }
      
      else {
        showDownloadDialog(url, userAgent, contentDisposition, mimetype)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    setupWebView()
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    if (requestCode == STORAGE_PERMISSION_CODE) {
      // An empty result array, as when the request is interrupted, is treated as a denial. A grant
      // reuses the details the download listener stored, so this path depends on that listener
      // having run first in this activity instance.
      if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        showDownloadDialog(
          url,
          userAgent,
          contentDisposition,
          mimetype
        )
      }
      
      else {
        Snackbar.make(findViewById(android.R.id.content), "Permission denied", Snackbar.LENGTH_SHORT).show()
      }
    }
  }
}
