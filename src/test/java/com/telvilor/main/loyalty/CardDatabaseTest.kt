package com.telvilor.main.loyalty

import com.telvilor.main.AppTest
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.telvilor.main.Screen
import com.telvilor.main.database.EzDatabase
import com.telvilor.main.loyalty.card.model.TorsaVel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.Executors

/** The local card database (ez_database, table ez_cards): saved cards come back, a new list replaces them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CardDatabaseTest : AppTest() {

    @Test
    fun savedCardsComeBackAndANewListReplacesThem() {
        val dao = EzDatabase.getDatabase(ApplicationProvider.getApplicationContext<Context>()).dao
        val card = TorsaVel().apply {
            cardNumber = "9360000000000001"
            cardId = 1
            merchantName = "Ezeelink"
            statusCode = 100
            is6Pin = true
            isActive = true
        }
        val background = Executors.newSingleThreadExecutor()
        background.submit { dao.setCards(listOf(card)) }.get()

        var seen: List<TorsaVel>? = null
        dao.cards.observeForever { seen = it }
        assertTrue(Screen.waitFor { seen?.size == 1 })
        assertEquals("9360 0000 0000 0001", seen!![0].getFormattedCardNumber())
        assertEquals("Ezeelink", seen!![0].merchantName)
        assertTrue(seen!![0].is6Pin && seen!![0].isStatusCode100)

        background.submit { dao.setCards(emptyList()) }.get()
        assertTrue(Screen.waitFor { seen?.isEmpty() == true })
    }
}
