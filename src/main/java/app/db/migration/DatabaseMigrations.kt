package app.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

public class DatabaseMigrations {

    /**
     * Both migrations are empty, giving Room a path from version 1 to 3 with no schema changes.
     */
    public val migration1To2: Migration = object : Migration(1, 2) {
        public override fun migrate(database: SupportSQLiteDatabase) {
            // No schema changes to apply
        }
    }

    public val migration2To3: Migration = object : Migration(2, 3) {
        public override fun migrate(database: SupportSQLiteDatabase) {
            // No schema changes to apply
        }
    }
}
