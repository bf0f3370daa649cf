/*
 * Checks that a card database left at version 2 by an older install is brought to version 3 when
 * My E-Card loads. After the upgrade it must hold only the server's cards, and signing out from
 * Settings must empty it. The test writes the old table directly before the app first opens the
 * file, then reads numbers through EzDatabase's open helper.
 */
package com.telvilor.main.loyalty

import android.database.sqlite.SQLiteDatabase
import android.view.View
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import com.telvilor.main.activities.settings.SettingActivity
import com.telvilor.main.database.EzDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 1, the local card database (ez_database, table ez_cards): a phone still holding the database
 * of an older version (2, with a card of then) opens My E-Card; the database is brought to
 * version 3 and keeps the cards the server lists, and signing out empties it.
 */
@RunWith(RobolectricTestRunner::class)
class CardDatabaseTest : AppTest() {

    /**
     * Collects the number column of every row through a cursor sequence that ends at the first
     * failed moveToNext; use closes the cursor, and an empty table gives an empty list.
     */
    private fun numbers(): List<String> = EzDatabase.getDatabase(RuntimeEnvironment.getApplication()).openHelper.readableDatabase
            .query("SELECT number FROM ez_cards").use { generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList() }

    @Test
    fun myECardKeepsTheServersCardsInTheUpgradedDatabase() {
        val app = RuntimeEnvironment.getApplication()
        // The parent folder is made first so the file can be created at the app's own database
        // path, where EzDatabase will find it.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("ez_database").apply { parentFile!!.mkdirs() }, null).use {
            it.execSQL("CREATE TABLE `ez_cards` (`number` TEXT NOT NULL, `id` INTEGER, `cardImageUrl` TEXT, `username` TEXT, `email` TEXT, " +
                    "`address` TEXT, `carddesignMerchantId` TEXT, `merchantId` TEXT, `merchantNou` TEXT, `merchantName` TEXT, " +
                    "`cardStatusCode` INTEGER NOT NULL, `cardStatusName` TEXT, `isSixPIN` INTEGER NOT NULL, `customercardIsActive` INTEGER NOT NULL, " +
                    "`cardDesignId` INTEGER NOT NULL, `cardDesignType` TEXT, `userFullName` TEXT, `isUnderMigration` INTEGER, `createDate` TEXT, " +
                    "`userCreateDate` TEXT, `cardTypeId` INTEGER, PRIMARY KEY(`number`))")
            it.execSQL("INSERT INTO ez_cards (number, cardStatusCode, isSixPIN, customercardIsActive, cardDesignId) VALUES ('9360999900001111', 100, 1, 1, 0)")
            // Stamping version 2 marks the file as the older schema, so the app's next open must
            // upgrade it to the version 3 checked below.
            it.version = 2
        }
        val user = CardsApp.member("Tika", "081211110017")
        val cards = CardsApp.myCards()
        // Only the server's card may remain, so the seeded 9360999900001111 row must be gone once
        // the list loads.
        assertTrue(Screen.waitFor { numbers() == listOf(user.cards[0].number) })
        assertEquals(3, EzDatabase.getDatabase(app).openHelper.readableDatabase.version)
        assertTrue(Screen.texts(cards).toString(), user.cards[0].number.chunked(4).joinToString(" ") in Screen.texts(cards))

        val home = CardsApp.profileTab()
        home.findViewById<View>(R.id.layoutSetting).performClick()
        val settings = CardsApp.open(home, SettingActivity::class.java)
        settings.findViewById<View>(R.id.textViewSignOut).performClick()
        Screen.press(settings, "ya")
        assertTrue(Screen.waitFor { numbers().isEmpty() })
    }
}
