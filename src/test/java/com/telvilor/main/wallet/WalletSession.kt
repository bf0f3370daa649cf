package com.telvilor.main.wallet

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A signed-in wallet user as the app's start leaves them, and taps on the legacy (XML) screens. */
object WalletSession {

    /** A fresh server with one signed-in user whose wallet has [pin] (null: not activated); the feature switches loaded as the splash does. */
    fun signIn(pin: String?): BackendState.User {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val state = BackendServer.shared().state()
        state.reset()
        val user = state.addUser("sari@example.com", "081366667777", "Sari", "rahasia1", "123456")
        WalletRoutes.state(state).wallet(user).pin = pin
        UserManager.saveLogin(LoginResponse().apply {
            token = state.startSession(user)
            profile = Profile().apply { fullName = user.fullName; mobilePhone = user.mobilePhone }
        })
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
