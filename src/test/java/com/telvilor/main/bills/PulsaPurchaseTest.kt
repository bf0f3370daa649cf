package com.telvilor.main.bills

import android.app.Activity
import android.view.KeyEvent
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.catalog.UserManager
import backend.BackendServer
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.model.LoginResponse
import com.telvilor.main.ppob.pulsa.activities.PulsaPaketDataActivity
import com.telvilor.main.profile.model.Profile
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 1, phone credit: the home tile's screen (PulsaPaketDataActivity.createPulsaIntent) loads the
 * PPOB catalog; a typed number whose prefix belongs to no operator is refused with the screen's message.
 */
@RunWith(RobolectricTestRunner::class)
class PulsaPurchaseTest {

    private val server = BackendServer.shared()

    @Before
    fun signIn() {
        server.state().reset()
        val user = server.state().addUser("dewi@example.com", "081377778888", "Dewi", "rahasia1", "123456")
        UserManager.saveLogin(LoginResponse().apply {
            token = server.state().startSession(user)
            profile = Profile().apply { fullName = "Dewi"; mobilePhone = "081377778888" }
        })
    }

    /** The application starts Koin anew for each test. */
    @After
    fun stopKoin() = org.koin.core.context.GlobalContext.stopKoin()

    private fun open(): Activity {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        return Robolectric.buildActivity(PulsaPaketDataActivity::class.java, PulsaPaketDataActivity.createPulsaIntent(context, "")).setup().get()
    }

    private fun type(activity: Activity, number: String) {
        val field = activity.findViewById<EditText>(R.id.editTextPhone)
        field.setText(number)
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
    }

    @Test
    fun numberOfNoOperatorIsRefused() {
        val activity = open()
        assertTrue(Screen.waitFor { app.catalog.PpobManager.findProviderByPrefix("0813") != null })
        type(activity, "089912345678")
        Screen.waitFor(2000) { false }
        assertTrue(Screen.texts(activity).toString(), Screen.texts(activity).contains("Maaf. Sementara produk untuk provider ini belum tersedia"))
    }
}
