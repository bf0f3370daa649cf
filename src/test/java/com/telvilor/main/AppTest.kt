package com.telvilor.main

import org.junit.After
import org.koin.core.context.stopKoin

/**
 * Base of the tests that start the application. Robolectric makes an application per test, and
 * each one starts Koin; Koin is stopped after each test so the next application can start it.
 */
abstract class AppTest {

    @After
    fun stopApp() {
        stopKoin()
    }
}
