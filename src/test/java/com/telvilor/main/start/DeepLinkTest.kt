package com.telvilor.main.start

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.catalog.UserManager
import app.di3.ViewIds
import backend.BillsRoutes
import com.telvilor.main.AppTest
import com.telvilor.main.Screen
import com.telvilor.main.activities.DeeplinkTrafficControlActivity
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.activities.v2.SignInActivity
import com.telvilor.main.bills.BillsApp
import com.telvilor.main.dranoto.activities.DranoToPromoDetailActivity
import com.telvilor.main.ppob.pln.activities.ListPLNProductActivity
import com.telvilor.main.ppob.pulsa.activities.PulsaPaketDataActivity
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A shop link to a deal opens the app: signed out it asks to sign in, signed in it opens the deal;
 * links to the electricity tokens and mobile credit open those screens.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest : AppTest() {

    @Test
    fun dealLinkOpensTheDealOnceSignedIn() {
        val state = BillsApp.server.state()
        state.reset()
        state.addUser("rina@example.com", "081234567890", "Rina", "rahasia1", "123456")
        val deal = BillsRoutes.state(state).deals.values.first()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/app/product/EVC/${deal.id}"))
        val handler = ApplicationProvider.getApplicationContext<Application>().packageManager.resolveActivity(link, 0)
        assertEquals(DeeplinkTrafficControlActivity::class.java.name, handler!!.activityInfo.name)

        val signedOut = Robolectric.buildActivity(DeeplinkTrafficControlActivity::class.java, link).setup().get()
        val signIn = BillsApp.open<SignInActivity>(Screen.started(signedOut, SignInActivity::class.java))
        assertEquals(deal.id, signIn.intent.getLongExtra("id", 0))
        // A shared link may end in a slash or carry a query after the deal's id.
        val shared = Robolectric.buildActivity(DeeplinkTrafficControlActivity::class.java, Intent(Intent.ACTION_VIEW,
                Uri.parse("https://shop.example/app/product/EVC/${deal.id}/?utm_source=share"))).setup().get()
        assertEquals(deal.id, Screen.started(shared, SignInActivity::class.java).getLongExtra("id", 0))
        signIn.findViewById<EditText>(ViewIds.emailInput).setText("rina@example.com")
        signIn.findViewById<EditText>(ViewIds.passwordInput).setText("rahasia1")
        signIn.findViewById<Button>(ViewIds.signInButton).performClick()
        assertTrue(Screen.waitFor { signIn.isFinishing && UserManager.isLoggedIn() })
        Screen.waitFor(500) { false } // the sign-in's saved profile reaches the app's repository by a post

        // The link opens the home, then the deal above it, as it is created.
        val signedIn = Robolectric.buildActivity(DeeplinkTrafficControlActivity::class.java, link).setup().get()
        val opened = shadowOf(signedIn).nextStartedActivity
        assertEquals(DranoToPromoDetailActivity::class.java.name, opened.component!!.className)
        assertEquals(MainV2Activity::class.java.name, shadowOf(signedIn).nextStartedActivity.component!!.className)
        val detail = BillsApp.open<DranoToPromoDetailActivity>(opened)
        assertTrue(Screen.texts(detail).toString(), Screen.waitFor { deal.name in Screen.texts(detail) })

        // Links to the mobile credit and the electricity products open their screens the same way.
        val pln = Robolectric.buildActivity(DeeplinkTrafficControlActivity::class.java,
                Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/app/product/PLN"))).setup().get()
        val tokens = BillsApp.open<ListPLNProductActivity>(Screen.started(pln, ListPLNProductActivity::class.java))
        assertTrue(Screen.waitFor { tokens.findViewById<RecyclerView>(R.id.historyList).childCount > 0 })
        val pls = Robolectric.buildActivity(DeeplinkTrafficControlActivity::class.java,
                Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/app/product/PLS"))).setup().get()
        Screen.started(pls, PulsaPaketDataActivity::class.java)
    }
}
