package com.telvilor.main

import com.squareup.picasso.Picasso
import com.squareup.picasso.PicassoProvider
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.activities.v2.MainV2Activity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import java.util.Calendar
import java.util.Date

/**
 * Base of the tests that start the application. Robolectric makes an application per test, and
 * each one starts Koin; Koin is stopped after each test so the next application can start it.
 */
abstract class AppTest {

    /**
     * The vouchers' date filter lives in MainV2Activity's companion and the app only ever sets it
     * (from the filter sheet); each test starts with the range a new install reads, the six
     * months up to now.
     */
    @Before
    fun resetVoucherDates() {
        MainV2Activity.setDateRange(Calendar.getInstance().apply { add(Calendar.MONTH, -6) }.time, Date())
    }

    /** The image loader's provider, which the system sets up for an installed app before any of its screens. */
    @Before
    fun startImageLoader() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @After
    fun stopApp() {
        try {
            // Answers still on their way are let in while this test's session stands: a screen of
            // this test would otherwise take them in the next test, on another app's empty session.
            // Running what the app posted to the main thread matters too: an app-wide LiveData
            // (ProfileLiveData) whose post is dropped with the queue would take no further posts.
            Screen.quiet()
        } finally {
            stopKoin()
            // Screens of this test stay registered on the default bus and the "sheet shown" flag lives
            // in a companion; the next app starts with them as a new install has them.
            EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
            BaseActivity2::class.java.getDeclaredField("loginDialogShown").apply { isAccessible = true }.setBoolean(null, false)
            // The file provider keeps the roots it read (the app's storage dirs, new for each test's app) for good.
            (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
            // The card database is opened once and kept in a companion, on the first test's files.
            com.telvilor.main.database.EzDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            // The image loader is made once, on the first test's app; the loads it had on the way when
            // that test's loopers were emptied stay pending, and a later load of the same image waits on them.
            val picasso = Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }
            (picasso.get(null) as Picasso?)?.let { picasso.set(null, null); it.shutdown() }
            // The snackbar manager keeps the last test's snackbar as the one shown; its timeout went with
            // that test's loopers, so a new snackbar would wait behind it for good.
            Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
                    .apply { isAccessible = true }.set(null, null)
        }
    }
}
