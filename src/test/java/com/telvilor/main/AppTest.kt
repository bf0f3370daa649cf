package com.telvilor.main

import android.os.Looper
import org.junit.After
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/**
 * Base of the tests that start the application. Robolectric makes an application per test, and
 * each one starts Koin; Koin is stopped after each test so the next application can start it.
 */
abstract class AppTest {

    @After
    fun stopApp() {
        // Runs what the app still posted to the main thread: an app-wide LiveData (ProfileLiveData)
        // whose post is dropped with the queue would take no further posts in the next test.
        shadowOf(Looper.getMainLooper()).idle()
        stopKoin()
    }
}
