/*
 * Keeps the user's loyalty cards in the ez_cards table as TorsaVel objects. setCards and clearAll
 * write through Room's open helper inside a transaction. Each read of cards builds a fresh
 * LiveData that reruns queryCards whenever ez_cards is invalidated. readCard rebuilds each row
 * column by column, mirroring the order of INSERT.
 */
package loyalty

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import app.loyalty.LoyaltyCardRepository
import com.telvilor.main.loyalty.card.model.TorsaVel
import java.util.concurrent.Callable

/**
 * The card DAO of EzDatabase over the table ez_cards (one row a card, keyed by number), written as
 * Room writes its generated DAOs.
 */
class LoyaltyCardRepository_Impl(private val db: RoomDatabase) : LoyaltyCardRepository {

    /**
     * All stored cards; the LiveData loads again whenever ez_cards changes.
     */
    override val cards: LiveData<List<TorsaVel>>
        get() = db.invalidationTracker.createLiveData(arrayOf(TABLE), false, Callable { queryCards() })

    /**
     * Replaces the stored cards with these, in one transaction.
     */
    override fun setCards(cards: List<TorsaVel>) {
        // The assertion throws if this is called inside a suspending Room transaction. The delete
        // and the inserts then share one transaction, so observers never see the table empty
        // between them.
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            val writable = db.openHelper.writableDatabase
            // Deleting first makes setCards a full replacement: a card missing from the list
            // leaves the table, and an empty list clears it.
            writable.execSQL("DELETE FROM `$TABLE`")
            for (card in cards) {
                // Arguments follow the column order of INSERT. Booleans go in as 1 or 0, and a
                // null underMigration stays null.
                writable.execSQL(INSERT, arrayOf<Any?>(
                    card.cardNumber, card.cardId, card.designTypeUrl, card.username, card.email,
                    card.address, card.designMerchantId, card.merchantId, card.merchantNou,
                    card.merchantName, card.statusCode, card.statusName, if (card.is6Pin) 1 else 0,
                    if (card.isActive) 1 else 0, card.cardDesignId, card.designType, card.userFullName,
                    card.underMigration?.let { if (it) 1 else 0 }, card.cardCreatedAt,
                    card.userCreatedAt, card.cardTypeId))
            }
            // Without this call, endTransaction rolls back. An exception in any insert skips it,
            // so the old cards stay.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Makes the observers of ez_cards load the cards again.
     */
    override fun refresh() {
        // This schedules the tracker's check for changed tables. Observers of ez_cards reload only
        // when that check finds the table changed.
        db.invalidationTracker.refreshVersionsAsync()
    }

    override fun clearAll() {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            db.openHelper.writableDatabase.execSQL("DELETE FROM `$TABLE`")
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun queryCards(): List<TorsaVel> {
        val cursor = db.query(SimpleSQLiteQuery("SELECT * FROM `$TABLE`"), null)
        try {
            val cards = ArrayList<TorsaVel>(cursor.count)
            while (cursor.moveToNext()) {
                cards.add(readCard(cursor))
            }
            return cards
        } finally {
            cursor.close()
        }
    }

    private fun readCard(cursor: Cursor): TorsaVel {
        fun text(column: String): String? =
            cursor.getColumnIndexOrThrow(column).let { if (cursor.isNull(it)) null else cursor.getString(it) }
        fun number(column: String): Long? =
            cursor.getColumnIndexOrThrow(column).let { if (cursor.isNull(it)) null else cursor.getLong(it) }

        val card = TorsaVel()
        card.cardNumber = text("number") ?: ""
        card.cardId = number("id")?.toInt()
        card.designTypeUrl = text("cardImageUrl")
        card.username = text("username")
        card.email = text("email")
        card.address = text("address")
        card.designMerchantId = text("carddesignMerchantId")
        card.merchantId = text("merchantId")
        card.merchantNou = text("merchantNou")
        card.merchantName = text("merchantName")
        // A missing status code and a missing design id default to 0, while id and cardTypeId stay
        // null.
        card.statusCode = number("cardStatusCode")?.toInt() ?: 0
        card.statusName = text("cardStatusName")
        // Only a stored 1 reads as true. Both 0 and null read as false, so a null isSixPIN gives
        // is6Pin false.
        card.is6Pin = number("isSixPIN") == 1L
        card.isActive = number("customercardIsActive") == 1L
        card.cardDesignId = number("cardDesignId") ?: 0
        card.designType = text("cardDesignType")
        card.userFullName = text("userFullName")
        card.underMigration = number("isUnderMigration")?.let { it == 1L }
        card.cardCreatedAt = text("createDate")
        card.userCreatedAt = text("userCreateDate")
        card.cardTypeId = number("cardTypeId")?.toInt()
        return card
    }

    private companion object {
        const val TABLE = "ez_cards"
        /**
         * The column list and the placeholders must keep the same order as the arrayOf in
         * setCards. OR REPLACE lets a row that clashes on a unique key overwrite the old row
         * instead of failing.
         */
        const val INSERT = "INSERT OR REPLACE INTO `ez_cards` (`number`,`id`,`cardImageUrl`,`username`," +
            "`email`,`address`,`carddesignMerchantId`,`merchantId`,`merchantNou`,`merchantName`," +
            "`cardStatusCode`,`cardStatusName`,`isSixPIN`,`customercardIsActive`,`cardDesignId`," +
            "`cardDesignType`,`userFullName`,`isUnderMigration`,`createDate`,`userCreateDate`," +
            "`cardTypeId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    }
}
