/*
 * Follows the Profile tab to settings and then to notification settings, switches the Promo group
 * off, and checks both the switch and the backend. Each next activity is built from the
 * application's nextStartedActivity, so the clicks must come in this order. Rows are found by
 * their group name, and the backend's groupsOff map, keyed by user id, must then hold only the id
 * 11.
 */
package com.telvilor.main.loyalty

import com.telvilor.main.AppTest
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import backend.LoyaltyRoutes
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.settings.SettingActivity
import com.telvilor.main.notification.activities.NotificationSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 3, notification settings: from the profile tab's settings the user switches the promotion
 * messages off; the server keeps it and the list shows the switch off.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest : AppTest() {

    @Test
    fun promotionsCanBeSwitchedOff() {
        val user = CardsApp.member("Ayu", "081277778888")

        val home = CardsApp.profileTab()
        home.findViewById<View>(R.id.layoutSetting).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val settings = Robolectric.buildActivity(SettingActivity::class.java, app.nextStartedActivity).setup().get()
        settings.findViewById<View>(ViewIds.textViewNotificationSettings).performClick()

        val screen = Robolectric.buildActivity(NotificationSettingsActivity::class.java, app.nextStartedActivity).setup().get()
        val list = screen.findViewById<RecyclerView>(ViewIds.historyList)
        // row searches the list's current children on every call, so it reads each row as it is
        // shown after the click.
        fun row(name: String) = (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(ViewIds.txtGroupName).text == name }
        assertTrue(Screen.waitFor { Screen.texts(screen).containsAll(listOf("Transaksi", "Promo")) })
        assertTrue(row("Promo").findViewById<Switch>(ViewIds.txtSwitch).isChecked)

        row("Promo").performClick()
        assertTrue(Screen.waitFor { !row("Promo").findViewById<Switch>(ViewIds.txtSwitch).isChecked })
        // Only 11 is stored as switched off for this user, and the Transaksi switch must still be
        // on.
        assertEquals(listOf(11), LoyaltyRoutes.state(CardsApp.state).groupsOff[user.id])
        assertTrue(row("Transaksi").findViewById<Switch>(ViewIds.txtSwitch).isChecked)
    }
}
