/*
 * Intercepts WebView navigation. Gojek and WhatsApp links go to external apps, mailto links become
 * a send intent, and URLs containing /Produk open the category screen. Returning true stops the
 * WebView from loading the URL, and false lets it load the page itself.
 */
package webview

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import app.activity.BaseActivity
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.ezeepasar.category.view.activity.CategoryActivity
import com.google.android.material.snackbar.Snackbar

class CustomWebViewClient(private val activity: BaseActivity) : WebViewClient() {

  override fun shouldOverrideUrlLoading(
        view: WebView,
        url: String
    ): Boolean {
    val intent = Intent(Intent.ACTION_VIEW)
    // The link is consumed even when no app can handle it, so the WebView never shows a failed
    // page for it.
    if (url.startsWith("gojek://")) {
      intent.data = Uri.parse(url)
      try {
        activity.startActivity(intent)
      } catch (e: ActivityNotFoundException) {
        // no app can open this link
      }
      // consume this guy
      return true
    }
    if (url.startsWith("whatsapp://")) {
      try {
        // Throws when WhatsApp is not installed; that exception and any start failure both end in
        // the snackbar below.
        activity.packageManager.getPackageInfo("com.whatsapp", 0)
        intent.data = Uri.parse(url)
        activity.startActivity(intent)
      } catch (e: Exception) {
        //no whatsapp
        Snackbar.make(
          activity.findViewById(android.R.id.content),
          "Fitur ini membutuhkan WhatsApp, Silahkan install terlebih dahulu",
          Snackbar.LENGTH_LONG).show()
      }
      // consume this guy
      return true
    }
    // This matches only at the start of the URL. EXTRA_EMAIL expects a String array, so the address is
    // wrapped.
    if (url.startsWith("mailto:")) {
      val mt = MailTo.parse(url)
      val emailIntent = Intent(Intent.ACTION_SEND)
      emailIntent.type = "text/plain"
      emailIntent.putExtra(Intent.EXTRA_EMAIL,  arrayOf(mt.to))
      emailIntent.putExtra(Intent.EXTRA_SUBJECT, mt.subject)
      // CC is added only when the link has one.
      mt.cc?.let { emailIntent.putExtra(Intent.EXTRA_CC, arrayOf(it)) }
      emailIntent.putExtra(Intent.EXTRA_TEXT, mt.body)
      activity.startActivity(emailIntent)
      // consume this guy
      return true
    }
    if (url.contains("/Produk", true)) {
      activity.startActivity(CategoryActivity.newIntent(EzeelinkApplication.getInstance()))
      return true
    }
    return false
  }
}
