package com.telvilor.main.market

import com.telvilor.main.AppTest
import android.app.Activity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.catalog.UserManager
import backend.BackendServer
import com.squareup.picasso.PicassoProvider
import com.telvilor.main.Screen
import com.telvilor.main.ezeepasar.home.activity.EzeepasarHomeActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 1, market home: a signed-in user opens the market as the home screen's market tile does
 * and reads the categories and products the backend keeps.
 */
@RunWith(RobolectricTestRunner::class)
class MarketHomeTest : AppTest() {

    private val server = BackendServer.shared()


    @Test
    fun categoriesAndProductsShow() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        server.state().reset()
        val user = server.state().addUser("rina@example.com", "081355556666", "Rina", "rahasia1", "123456")
        UserManager.saveToken(server.state().startSession(user))
        UserManager.setLoggedIn(true)

        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        ActivityScenario.launch<EzeepasarHomeActivity>(EzeepasarHomeActivity.createIntent(context)).onActivity { activity ->
            val seen = Screen.waitFor { texts(activity).any { it.contains("Sembako") } && texts(activity).any { it.contains("Beras Premium") } }
            println("market home: ${texts(activity)}")
            assertTrue(texts(activity).toString(), seen)
        }
    }

    private fun texts(activity: Activity) = Screen.texts(activity)
}
