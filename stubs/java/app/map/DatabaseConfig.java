// Stand-in for Realm's RealmConfiguration (Realm does not run on the JVM).
package app.map;

import android.content.Context;

/** How the local database is opened: its schema version, migration, and whether a migration may wipe it. */
public class DatabaseConfig {
    public final long schemaVersion;
    public final DatabaseMigration migration;
    public final boolean deleteIfMigrationNeeded;

    DatabaseConfig(Builder builder) {
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
        deleteIfMigrationNeeded = builder.deleteIfMigrationNeeded;
    }

    public static class Builder {
        public long schemaVersion;
        public DatabaseMigration migration;
        public String assetFilePath;
        public boolean deleteIfMigrationNeeded;

        public Builder(Context context) {
            if (context == null) throw new IllegalStateException("Call LocalDatabase.init(Context) before building a configuration");
        }

        public DatabaseConfig build() {
            return new DatabaseConfig(this);
        }
    }
}
