package com.telvilor.main.wallet

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.telvilor.main.branelia.activities.BraneliaMenuActivity
import com.telvilor.main.branelia.activities.BraneliaSettingActivity
import com.telvilor.main.branelia.activities.HomeBraneliaActivity
import com.telvilor.main.branelia.activities.SettingBraneliaActivity
import app.catalog.AppProfilingManager2
import app.catalog.UserManager
import app.network3.ApiClient
import backend.BackendServer
import backend.BackendState
import backend.WalletRoutes
import com.telvilor.main.Screen
import com.telvilor.main.model.LoginResponse
import com.telvilor.main.profile.model.Profile
import com.telvilor.main.model.appprofiling.CheckVersionAndAppProfiling
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A signed-in wallet user as the app's start leaves them, and taps on the legacy (XML) screens. */
object WalletSession {

    /**
     * A fresh server with one signed-in user whose wallet has [pin] (null: not activated); the
     * feature switches (set up by [server] first) loaded as the splash does.
     */
    fun signIn(pin: String?, server: (BackendState) -> Unit = {}): BackendState.User {
        val state = BackendServer.shared().state()
        state.reset()
        val user = state.addUser("sari@example.com", "081366667777", "Sari", "rahasia1", "123456")
        WalletRoutes.state(state).wallet(user).pin = pin
        UserManager.saveLogin(LoginResponse().apply {
            token = state.startSession(user)
            profile = Profile().apply { fullName = user.fullName; mobilePhone = user.mobilePhone }
        })
        server(state)
        val check = ApiClient.getUserService().getAppVersionAndProfiling(CheckVersionAndAppProfiling.createRequest()).execute()
        AppProfilingManager2.saveVersionAndAppProfiling(check.body()!!.responseData!!.result)
        return user
    }

    /** The next screen [activity] starts (waiting for the app's answer), which must be [screen]. */
    fun next(activity: Activity, screen: Class<*>): Intent {
        var intent: Intent? = null
        Screen.waitFor { intent = shadowOf(activity).nextStartedActivity; intent != null }
        assertEquals(screen.name, intent?.component?.className)
        return intent!!
    }

    /** Opens [intent] as Android would (a Compose screen, laid out and resumed). */
    fun launch(intent: Intent): Activity {
        var activity: Activity? = null
        ActivityScenario.launch<Activity>(intent).onActivity { activity = it }
        return activity!!
    }

    /** Opens [intent] as Android would and waits until its Compose texts show what [shown] expects. */
    fun launch(intent: Intent, shown: (List<String>) -> Boolean): Activity {
        val activity = launch(intent)
        if (!Screen.waitFor { shown(Screen.composeTexts(activity)) }) {
            fail("${intent.component} shows ${Screen.composeTexts(activity)} ${Screen.texts(activity)}")
        }
        return activity
    }

    /** The Compose screen [screen] that [from] starts, opened once it shows what [shown] expects. */
    fun open(from: Activity, screen: Class<*>, shown: (List<String>) -> Boolean = { true }): Activity =
            launch(Screen.started(from, screen), shown)

    /** The XML screen [screen] that [from] starts next, created and resumed. */
    fun <T : Activity> build(from: Activity, screen: Class<T>): T = Robolectric.buildActivity(screen, next(from, screen)).setup().get()

    /** Types [text] in the screen's first input (a PIN or OTP) and taps [button]. */
    fun enter(activity: Activity, text: String, button: String) {
        input(activity).setText(text)
        Screen.tap(activity, button)
    }

    /** The legacy wallet menu (XML), then its "Pengaturan": the legacy settings screen. */
    fun menuSettings(): BraneliaSettingActivity {
        val menu = Robolectric.buildActivity(BraneliaMenuActivity::class.java).setup().get()
        tapText(menu, "Pengaturan")
        return build(menu, BraneliaSettingActivity::class.java)
    }

    /** The wallet home (Compose), then its settings icon: the wallet settings screen. */
    fun homeSettings(): Activity {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val home = launch(Intent(context, HomeBraneliaActivity::class.java))
        Screen.waitFor { Screen.composeNodes(home).any { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Pengaturan") } }
        val icon = Screen.composeNodes(home).last { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                    (listOf(node) + node.children).any { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Pengaturan") }
        }
        icon.config[SemanticsActions.OnClick].action!!.invoke()
        return open(home, SettingBraneliaActivity::class.java)
    }

    /** The first text input of the screen (the PIN or OTP field of the Compose PIN screens). */
    fun input(activity: Activity): EditText {
        fun find(view: View): EditText? = view as? EditText
                ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find(activity.window.decorView)!!
    }

    /** Taps the shown text [text] (of the activity or a dialog): the click goes to its nearest clickable view. */
    fun tapText(activity: Activity, text: String) {
        Screen.waitFor { find(activity, text) != null }
        var view: View? = find(activity, text)
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        Screen.waitFor(200) { false }
    }

    private fun find(activity: Activity, text: String): View? {
        fun inside(view: View): View? = when {
            view.visibility != View.VISIBLE -> null
            view is TextView && view.text?.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { inside(view.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        return (Screen.dialogs().reversed().map { it.window!!.decorView } + activity.window.decorView).asSequence().mapNotNull(::inside).firstOrNull()
    }
}
