package app.map;

/**
 * The migration of the local database to schema 4. The SDK stores no classes of its own yet, so no
 * stored data needs converting; the configuration wipes data of other versions instead.
 */
public class DatabaseMigration {
}
