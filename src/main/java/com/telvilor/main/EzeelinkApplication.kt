/*
 * Sets up the app's libraries once per process in onCreate and gives the running instance to
 * static callers. onCreate works in a fixed order: the instance is published early, then logging,
 * startup helpers, Analytics, the image slider, Hawk, Places, EmojiCompat and finally Koin with
 * the feature modules. The Analytics object kept in the companion feeds the lazily built tracker,
 * and the companion's static getters hand the instance to Java code.
 */
package com.telvilor.main

import android.content.Context
import androidx.core.provider.FontRequest
import androidx.emoji.bundled.BundledEmojiCompatConfig
import androidx.emoji.text.EmojiCompat
import androidx.emoji.text.FontRequestEmojiCompatConfig
import app.network3.NetworkModule
import app.AppModules
import baseapp.BaseApplication
import bootstrap.BootstrapHelper
import cart.CartModule
import app.di.checkout.CheckoutModule
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.google.android.libraries.places.api.Places
import com.orhanobut.hawk.Hawk
import common.CommonModules
import core.CoreModules
import dialog.ImageLoader
import digital.DigitalModule
import extra.ExtraModules
import ezeepasar.module.EzeepasarModule
import finance.FinanceModule
import app.lanmerix.di.LanmeRixModule
import gmap.GmapRepositoryModule
import hackathon.HackathonModule
import hcmodule.HcModule
import location.LocationRepositoryModule
import module.AppModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import peduli.PedulindungModule
import property.PropertyModules
import referral.PremiumReferralModule
import app.registration.RegistrationModules
import shared.SharedModule
import ss.com.bannerslider.Slider
import startup.AppInitializer
import timber.log.Timber
import tool.ToolModule
import trade.TradeModule

class EzeelinkApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()

        initDependencies()
        // getInstanceOrNull() returns null until this line runs, and getInstance() and
        // requireInstance() throw until then.
        Companion.instance = this

        // Planted before the later steps, so Timber calls made from here on, such as
        // EmojiCallback's, are logged.
        Timber.plant(Timber.DebugTree())

        AppInitializer.setup(this)
                .start()

        BootstrapHelper.start(this)

        // Must run before the tracker getter is used, since that getter dereferences analytics
        // with !!.
        analytics = GoogleAnalytics.getInstance(this)

        Slider.init(ImageLoader())

        Hawk.init(this).build()

        // The Places SDK must be initialized with an API key, read here from string resources,
        // before a Places client is created.
        Places.initialize(applicationContext, resources.getString(R.string.gmap_keys));

        initEmojiCompat()

        // Koin starts last, with its logging off and the application as its Android context; each
        // modules() call adds its definitions to the same container.
        startKoin {
            androidLogger(Level.NONE)
            androidContext(this@EzeelinkApplication)
            modules(ToolModule.getModule())
            modules(listOf(
                    ToolModule.getModule(),
                    RegistrationModules.module
            ))
            modules(listOf(
                    NetworkModule.getNetworkModule(),
                    AppModules.getModule(),
                    GmapRepositoryModule.getRepositoryModule(),
                    LocationRepositoryModule.getRepositoryModule(),
                    TradeModule.getModule(),
                    PedulindungModule.getModule(),
                    LanmeRixModule.lanmeRixModule,
                    PremiumReferralModule.getModule(),
                    EzeepasarModule.getModule(),
                    CartModule.getModule(),
                    DigitalModule.getModule(),
                    PropertyModules.getModule(),
                    CommonModules.getModule(),
                    SharedModule.getModule(),
                    HackathonModule.getModule(),
                    AppModule.getModule(),
                    CheckoutModule.getModule(),
                    CoreModules.getModule(),
                    HcModule.getModule(),
                    ExtraModules.getModule(),
                    FinanceModule.getModule()
            ))
        }
    }

    private fun initDependencies() {
    }

    val tracker: Tracker
        /**
         * Synchronized so two threads calling it first at the same time build only one tracker;
         * after that every caller gets the Tracker cached in the companion.
         */
        @Synchronized get() {
            if (Companion.tracker == null) {
                // Built from the global_tracker XML configuration; setAnonymizeIp(false) tells
                // Analytics to send full IP addresses.
                Companion.tracker = analytics!!.newTracker(R.xml.global_tracker)
                Companion.tracker!!.setAnonymizeIp(false)
            }

            return Companion.tracker!!
        }

    private fun initEmojiCompat() {

        val config: EmojiCompat.Config
        // useBundledEmoji is a constant true, so the bundled-font branch is taken; only the
        // downloadable branch registers EmojiCallback, so the bundled path logs nothing.
        if (useBundledEmoji) {
            // Use the bundled font for EmojiCompat
            config = BundledEmojiCompatConfig(applicationContext)
        } else {
            // Use a downloadable font for EmojiCompat
            val fontRequest = FontRequest(
                    "com.google.android.gms.fonts",
                    "com.google.android.gms",
                    "Noto Color Emoji Compat",
                    R.array.com_google_android_gms_fonts_certs)

            // The font comes from the Google Play services font provider, checked against the
            // certificate array; setReplaceAll(true) makes EmojiCompat draw every emoji with this
            // font, not only those the system lacks.
            config = FontRequestEmojiCompatConfig(applicationContext, fontRequest)
                    .setReplaceAll(true)
                    .registerInitCallback(EmojiCallback())
        }

        EmojiCompat.init(config)
    }

    class EmojiCallback : EmojiCompat.InitCallback() {

        override fun onInitialized() {
            Timber.d("EmojiCompat initialized")
        }

        override fun onFailed(throwable: Throwable?) {
            Timber.d("EmojiCompat initialization failed%s", throwable)
        }
    }

    /** Hands the application to callers that hold it as a field (ShortcutHelper). */
    class ContextHolder {
        fun requireInstance(): EzeelinkApplication = EzeelinkApplication.requireInstance()
    }

    companion object {

        private val useBundledEmoji: Boolean = true // Set to false to download a font

        private var analytics: GoogleAnalytics? = null
        private var tracker: Tracker? = null

        /**
         * Read from Java as getInstanceOrNull(); the setter is private, so only onCreate assigns
         * it.
         */
        @get:JvmName("getInstanceOrNull")
        var instance: EzeelinkApplication? = null
            private set

        @JvmField
        val contextHolder = ContextHolder()

        @JvmStatic
        fun getInstance(): EzeelinkApplication {
            return instance!!
        }

        @JvmStatic
        fun requireInstance(): EzeelinkApplication {
            return getInstance()
        }

        @JvmStatic
        fun getAppContext(): Context = requireInstance().applicationContext

        @JvmStatic
        fun getApplicationInstance(): EzeelinkApplication = requireInstance()

        init {
            // Runs when the class is initialized, before any EzeelinkApplication object exists; if
            // the native library cannot be loaded, the UnsatisfiedLinkError stops the class from
            // loading.
            System.loadLibrary("native-lib")
        }
    }
}
