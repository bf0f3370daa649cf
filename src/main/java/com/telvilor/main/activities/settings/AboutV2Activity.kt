/*
 * Builds the about screen: it sets a version label and wires three buttons that each open an
 * external profile or store page. Each intent builder asks the package manager for the native
 * app's package. If that lookup succeeds, it targets the app-specific URI; if it throws, it falls
 * back to a web URL. Click handlers start the intent and record a success or a failure analytics
 * event, depending on whether startActivity throws. The Facebook builder and the constant getters
 * sit in the companion object, so they are reachable without an instance.
 */
package com.telvilor.main.activities.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import app.di3.ViewIds

class AboutV2Activity : BaseActivity2() {

    /**
     * Returns an intent for the profile named by INSTAGRAM_USERNAME. getPackageInfo throws when
     * the Instagram package is absent, and the catch then switches to the https web profile.
     */
    private fun buildInstagramIntent(context: Context): Intent {
        return try {
            // Called only for its exception; the returned package info is discarded.
            context.packageManager.getPackageInfo("com.instagram.android", 0)
            Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/$INSTAGRAM_USERNAME"))
        } catch (e: Exception) {
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.instagram.com/$INSTAGRAM_USERNAME")
            )
        }
    }

    /**
     * Same probe-then-fallback shape for the store listing of APP_PACKAGE_NAME: the market scheme
     * when the Play Store package resolves, the https details page otherwise.
     */
    private fun buildPlayStoreIntent(context: Context): Intent {
        return try {
            context.packageManager.getPackageInfo("com.android.vending", 0)
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$APP_PACKAGE_NAME"))
        } catch (e: Exception) {
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$APP_PACKAGE_NAME")
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_v2)

        setScreenName(getString(R.string.ga_about))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        initializeUi()
    }

    /**
     * The up arrow acts like back, but the event is still passed to super, and super's result is
     * returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initializeUi() {
        findViewById<TextView>(ViewIds.versionText).text = "3.10.8"

        // A failed launch, for example when no activity can handle the URI, is caught here, so a
        // tap only logs the trace and records a failure event.
        findViewById<android.widget.LinearLayout>(ViewIds.facebookButton).setOnClickListener {
            try {
                startActivity(buildFacebookIntent(applicationContext))
                sendSuccessClickEventGA(R.string.ga_ezeelink_fb)
            } catch (e: Exception) {
                e.printStackTrace()
                sendFailedClickEventGA(R.string.ga_ezeelink_fb)
            }
        }

        findViewById<android.widget.LinearLayout>(ViewIds.instagramButton).setOnClickListener {
            try {
                startActivity(buildInstagramIntent(applicationContext))
                sendSuccessClickEventGA(R.string.ga_ezeelink_instagram)
            } catch (e: Exception) {
                e.printStackTrace()
                sendFailedClickEventGA(R.string.ga_ezeelink_instagram)
            }
        }

        findViewById<android.widget.LinearLayout>(ViewIds.playStoreButton).setOnClickListener {
            try {
                startActivity(buildPlayStoreIntent(applicationContext))
                sendSuccessClickEventGA(R.string.ga_ezeelink_playStore)
            } catch (e: Exception) {
                e.printStackTrace()
                sendFailedClickEventGA(R.string.ga_ezeelink_playStore)
            }
        }
    }

    /**
     * The constants are private; the getters expose them, and buildFacebookIntent reads the page
     * id and name through those getters.
     */
    companion object {
        private const val FACEBOOK_PAGE_ID = "YOUR_FACEBOOK_PAGE_ID"
        private const val FACEBOOK_PAGE_NAME = "ExamplePage"
        private const val INSTAGRAM_USERNAME = "exampleaccount"
        private const val APP_PACKAGE_NAME = "com.telvilor.main"
        private const val SUPPORT_PHONE = "+620000000000"

        fun getSupportPhone(): String = SUPPORT_PHONE

        fun getFacebookPageId(): String = FACEBOOK_PAGE_ID

        fun getFacebookPageName(): String = FACEBOOK_PAGE_NAME

        fun getAppPackageName(): String = APP_PACKAGE_NAME

        fun buildFacebookIntent(context: Context): Intent {
            return try {
                context.packageManager.getPackageInfo("com.facebook.katana", 0)
                Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/${getFacebookPageId()}"))
            } catch (e: Exception) {
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/${getFacebookPageName()}")
                )
            }
        }
    }
}
