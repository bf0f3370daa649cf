/*
 * Provides one process-wide Room database, version 3, holding the LoyaltyCard table. Access goes
 * through the synchronized getDatabase, which builds the database on first use and registers
 * migrations from 1 to 2 and from 2 to 3.
 */
package com.telvilor.main.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import loyalty.LoyaltyCard
import app.loyalty.LoyaltyCardRepository
import app.db.migration.DatabaseMigrations

@Database(
    entities = arrayOf(LoyaltyCard::class), version = 3
    ,
    exportSchema = false
)
abstract class EzDatabase : RoomDatabase() {
    abstract val dao: LoyaltyCardRepository

    companion object {
        private var instance: EzDatabase? = null

        /**
         * Synchronized, so concurrent first calls build only one instance. The context from the
         * first call is the one the builder receives.
         */
        @Synchronized
        fun getDatabase(context: Context): EzDatabase {
            if (instance == null) {
                val migration = DatabaseMigrations()
                instance = Room.databaseBuilder(context, EzDatabase::class.java, "ez_database")
                    .addMigrations(migration.migration1To2, migration.migration2To3)
                    .build()
            }
            return instance as EzDatabase
        }

        /**
         * Returns the DAO of the database passed in, not of the cached instance.
         */
        fun getDao(ezDatabase: EzDatabase): LoyaltyCardRepository? {
            return ezDatabase.dao
        }
    }
}
