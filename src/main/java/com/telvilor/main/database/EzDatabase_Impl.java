/*
 * Implements the EzDatabase Room database over the single table ez_cards. createOpenHelper
 * supplies a RoomOpenHelper delegate that creates, drops, validates and opens the schema, relaying
 * each lifecycle event to the registered mCallbacks. The helper itself is built through the
 * configured SQLite open-helper factory. The invalidation tracker watches ez_cards and is attached
 * to the live database in onOpen. getDao lazily builds one LoyaltyCardRepository_Impl bound to
 * this database and returns that same instance afterwards.
 */
package com.telvilor.main.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.loyalty.LoyaltyCardRepository;
import loyalty.LoyaltyCardRepository_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation of EzDatabase at schema version 3, holding the single table ez_cards.
 */
public final class EzDatabase_Impl extends EzDatabase {
    /**
     * The field is volatile so that the unsynchronized read in getDao sees an instance fully
     * published by another thread.
     */
    private volatile LoyaltyCardRepository dao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views exist, so both maps are empty and only ez_cards is tracked.
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "ez_cards");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Room compares this version, 3, with the one stored in the file to decide whether
        // migrations must run.
        RoomOpenHelper openHelperCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Each NOT NULL column here must match a notNull flag of true in onValidateSchema,
                // and number is the sole primary key. Changing one side without the other makes
                // schema validation fail on open.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ez_cards` (`number` TEXT NOT NULL, `id` INTEGER, `cardImageUrl` TEXT, `username` TEXT, `email` TEXT, `address` TEXT, `carddesignMerchantId` TEXT, `merchantId` TEXT, `merchantNou` TEXT, `merchantName` TEXT, `cardStatusCode` INTEGER NOT NULL, `cardStatusName` TEXT, `isSixPIN` INTEGER NOT NULL, `customercardIsActive` INTEGER NOT NULL, `cardDesignId` INTEGER NOT NULL, `cardDesignType` TEXT, `userFullName` TEXT, `isUnderMigration` INTEGER, `createDate` TEXT, `userCreateDate` TEXT, `cardTypeId` INTEGER, PRIMARY KEY(`number`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash in row 42 of room_master_table. On later opens Room
                // reads it back and compares it with the identity hash passed to this helper, so
                // the two must stay equal.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4e94bf7115b36c66895b2ac012010827')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Used for a destructive migration: the table is dropped, then each callback
                // receives onDestructiveMigration, in list order by index.
                db.execSQL("DROP TABLE IF EXISTS `ez_cards`");
                if (EzDatabase_Impl.this.mCallbacks != null) {
                    int size = EzDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        EzDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (EzDatabase_Impl.this.mCallbacks != null) {
                    int size = EzDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        EzDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase and the invalidation tracker are set before the callbacks run, so a
                // callback's onOpen can already query and raise change notifications.
                EzDatabase_Impl.this.mDatabase = db;
                EzDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (EzDatabase_Impl.this.mCallbacks != null) {
                    int size = EzDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        EzDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Drops any full-text-search sync triggers before migrations run.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Rebuilds the expected layout of ez_cards. Each Column gives the name, SQL type,
                // not-null flag, primary-key position (1 for number, 0 elsewhere) and no default.
                // For example, cardStatusCode is INTEGER with notNull true because createAllTables
                // declares it NOT NULL.
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(21);
                hashMap.put("number", new TableInfo.Column("number", "TEXT", true, 1, null, 1));
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
                hashMap.put("cardImageUrl", new TableInfo.Column("cardImageUrl", "TEXT", false, 0, null, 1));
                hashMap.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, 1));
                hashMap.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
                hashMap.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
                hashMap.put("carddesignMerchantId", new TableInfo.Column("carddesignMerchantId", "TEXT", false, 0, null, 1));
                hashMap.put("merchantId", new TableInfo.Column("merchantId", "TEXT", false, 0, null, 1));
                hashMap.put("merchantNou", new TableInfo.Column("merchantNou", "TEXT", false, 0, null, 1));
                hashMap.put("merchantName", new TableInfo.Column("merchantName", "TEXT", false, 0, null, 1));
                hashMap.put("cardStatusCode", new TableInfo.Column("cardStatusCode", "INTEGER", true, 0, null, 1));
                hashMap.put("cardStatusName", new TableInfo.Column("cardStatusName", "TEXT", false, 0, null, 1));
                hashMap.put("isSixPIN", new TableInfo.Column("isSixPIN", "INTEGER", true, 0, null, 1));
                hashMap.put("customercardIsActive", new TableInfo.Column("customercardIsActive", "INTEGER", true, 0, null, 1));
                hashMap.put("cardDesignId", new TableInfo.Column("cardDesignId", "INTEGER", true, 0, null, 1));
                hashMap.put("cardDesignType", new TableInfo.Column("cardDesignType", "TEXT", false, 0, null, 1));
                hashMap.put("userFullName", new TableInfo.Column("userFullName", "TEXT", false, 0, null, 1));
                hashMap.put("isUnderMigration", new TableInfo.Column("isUnderMigration", "INTEGER", false, 0, null, 1));
                hashMap.put("createDate", new TableInfo.Column("createDate", "TEXT", false, 0, null, 1));
                hashMap.put("userCreateDate", new TableInfo.Column("userCreateDate", "TEXT", false, 0, null, 1));
                hashMap.put("cardTypeId", new TableInfo.Column("cardTypeId", "INTEGER", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> indices = new HashSet<>(0);
                TableInfo expected = new TableInfo("ez_cards", hashMap, foreignKeys, indices);
                // Reads the table as it actually exists in the file. Equality then requires the
                // columns, foreign keys and indices all to match.
                TableInfo existing = TableInfo.read(db, "ez_cards");
                if (expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // A false result makes Room refuse to open the database, reporting this message
                // with the expected and found layouts side by side.
                return new RoomOpenHelper.ValidationResult(false, "ez_cards(com.telvilor.main.loyalty.card.model.TorsaVel).\n Expected:\n" + expected + "\n Found:\n" + existing);
            }
        }, "4e94bf7115b36c66895b2ac012010827", "d1c35e65e571da49d270ff84816c4f1b");
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(openHelperCallback).build());
    }

    @Override
    public void clearAllTables() {
        // Empties ez_cards in one transaction, then checkpoints and compacts the file outside it.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // Transactions go through the RoomDatabase methods rather than through db directly, so
            // the invalidation tracker sees the change.
            super.beginTransaction();
            db.execSQL("DELETE FROM `ez_cards`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs in finally, so it happens whether or not the delete succeeded. The FULL
            // checkpoint copies WAL contents back into the main file before compacting.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so compaction is skipped while the
            // caller still holds an outer one.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public LoyaltyCardRepository getDao() {
        // Double-checked locking: the fast path skips locking once dao is set. The second null
        // check inside the lock stops two threads from each creating an instance.
        if (this.dao != null) {
            return this.dao;
        }
        synchronized (this) {
            if (this.dao == null) {
                this.dao = new LoyaltyCardRepository_Impl(this);
            }
        }
        return this.dao;
    }
}
