/*
 * Covers the web pages the home screen leads to, each in its own test: the BPR tile opening a
 * portal URL built from the signed-in user's email, a promo's link going to the in-app browser,
 * the market page loading over https when given no link, and the My dranoTo help screen. One test
 * signs in through the sign-in screen, one writes a session token straight into UserManager, and
 * the others use BillsApp's signed-in start. The loaded URLs are read from the WebView shadows,
 * not from the network.
 */
package com.telvilor.main.home

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.catalog.UserManager
import app.di3.ViewIds
import backend.BackendServer
import backend.HomeState
import backend.OutletRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.activities.v2.SignInActivity
import com.telvilor.main.bills.BillsApp
import com.telvilor.main.bpr.BPRActivity
import com.telvilor.main.dialog.HelpDialogActivity
import com.telvilor.main.ezeepasar.EzeepasarActivity
import com.telvilor.main.model.Teaser
import com.telvilor.main.outlet.activities.OutletPromoDetailActivity
import com.telvilor.main.ui.BrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ss.com.bannerslider.Slider

/** The pages the home leads to: the BPR portal of the signed-in user, a promo's link in the in-app browser, the help of My dranoTo. */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest : AppTest() {

    @Test
    fun bprTileOpensTheUsersPortal() {
        val state = BackendServer.shared().state()
        state.reset()
        state.addUser("rina@example.com", "081234567890", "Rina", "rahasia1", "123456")
        // Only the BPR feature is seeded, so the tile tapped below is the one whose page opens the
        // portal.
        state.part(HomeState::class.java) { HomeState() }.addFeature(Teaser.BPR, "BPR", "", false)
        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        signIn.findViewById<EditText>(ViewIds.emailInput).setText("rina@example.com")
        signIn.findViewById<EditText>(ViewIds.passwordInput).setText("rahasia1")
        signIn.findViewById<Button>(ViewIds.signInButton).performClick()
        assertTrue(Screen.waitFor { UserManager.isLoggedIn() })

        val main = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        assertTrue(Screen.waitFor { "BPR" in Screen.composeTexts(main) })
        Screen.tap(main, "BPR")
        val portal = BillsApp.next<BPRActivity>(main)
        // The portal URL carries the signed-in user's email as its email parameter, so it changes
        // with the user signed in.
        assertEquals("https://www.portal.example/bpr?email=rina@example.com",
                shadowOf(portal.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun aLinkInAPromoOpensTheInAppBrowser() {
        val state = BackendServer.shared().state()
        state.reset()
        val user = state.addUser("rudi@example.com", "081266667777", "Rudi", "rahasia1", "123456")
        val outlets = OutletRoutes.state(state)
        val kopi = outlets.addOutlet("Kopi Senja", "Kopi susu gula aren", "Minuman")
        state.part(HomeState::class.java) { HomeState() }.deals
                .add(OutletRoutes.promo(outlets.addPromo(kopi, OutletRoutes.PROMO_REFERRAL, 0, "Menu Baru")))
        // Signs in without the sign-in screen: a session is started on the backend, its token
        // saved, and the login flag set by hand.
        UserManager.saveToken(state.startSession(user))
        UserManager.setLoggedIn(true)

        val main = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        var slider: Slider? = null
        // The slider is searched for on each poll, since it may not exist yet; the wait ends once
        // it is found and has an adapter.
        assertTrue(Screen.waitFor { slider = find(main.window.decorView); slider?.adapter != null })
        // The only promo seeded is the outlet's referral promo, so the first slide is that promo.
        slider!!.getChildAt(0).performClick()
        val promo = BillsApp.open<OutletPromoDetailActivity>(Screen.started(main, OutletPromoDetailActivity::class.java))
        val page = promo.findViewById<WebView>(R.id.webView)
        // Calling the WebView client's override directly acts as a tap on a link inside the promo
        // page, which must then start the in-app browser.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "https://kopisenja.example/menu")
        val browser = BillsApp.open<BrowserActivity>(Screen.started(promo, BrowserActivity::class.java))
        assertEquals("https://kopisenja.example/menu", shadowOf(browser.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun theMarketPageOpenedWithoutALinkLoadsOverHttps() {
        // A null link is passed to createIntent; the page must still load an https URL.
        val market = BillsApp.open<EzeepasarActivity>(EzeepasarActivity.createIntent(ApplicationProvider.getApplicationContext(), null))
        assertTrue(shadowOf(market.findViewById<WebView>(R.id.webView)).lastLoadedUrl.startsWith("https://"))
    }

    /**
     * Depth-first search of the view tree returning the first Slider found, or null when there is
     * none; a view that is neither a Slider nor a ViewGroup ends its branch.
     */
    private fun find(view: View): Slider? = when (view) {
        is Slider -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun myDranoToHelpShowsHowToUseAVoucher() {
        BillsApp.startSignedIn()
        val main = Robolectric.buildActivity(MainV2Activity::class.java).setup().get()
        main.findViewById<View>(R.id.navigation_my_dranoto).performClick()
        // The help button is clicked only once it is shown on the tab, so the test waits on
        // isShown first.
        assertTrue(Screen.waitFor { main.findViewById<View>(R.id.buttonHelp)?.isShown == true })
        main.findViewById<View>(R.id.buttonHelp).performClick()
        val help = BillsApp.next<HelpDialogActivity>(main)
        // The expected help text is read from the app's string resources, so it follows any change
        // to that string.
        assertTrue(Screen.texts(help).toString(), Screen.waitFor { help.getString(R.string.help_dranoto_use) in Screen.texts(help) })
    }
}
