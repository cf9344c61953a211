// Stand-in for Realm (its native database does not run on the JVM): a plain in-memory store.
package app.map;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The local database: objects kept by class, for the process's life. It opens with the default
 * configuration; data stored under another schema version is wiped when the configuration allows it.
 */
public class LocalDatabase {
    private static DatabaseConfig defaultConfiguration;
    private static long storedSchemaVersion = -1;
    private static final Map<Class<?>, List<Object>> objects = new HashMap<>();

    public static void init(Context context) {
        DatabaseContext.applicationContext = context.getApplicationContext();
    }

    public static void setDefaultConfiguration(DatabaseConfig configuration) {
        defaultConfiguration = configuration;
    }

    public static LocalDatabase getDefaultInstance() {
        if (defaultConfiguration == null) throw new IllegalStateException("No default configuration set");
        if (storedSchemaVersion != defaultConfiguration.schemaVersion) {
            if (storedSchemaVersion != -1 && !defaultConfiguration.deleteIfMigrationNeeded) {
                throw new IllegalStateException("Migration from schema " + storedSchemaVersion + " is needed");
            }
            objects.clear();
            storedSchemaVersion = defaultConfiguration.schemaVersion;
        }
        return new LocalDatabase();
    }

    public static boolean deleteDatabase(DatabaseConfig configuration) {
        objects.clear();
        storedSchemaVersion = -1;
        return true;
    }

    public List<Object> stored(Class<?> clazz) {
        return objects.getOrDefault(clazz, new ArrayList<>());
    }

    /** This store is always current: there is nothing to renew. */
    public void refresh() {
    }

    public void close() {
    }

    public <E extends PersistableModel> E copyFromRealm(E object) {
        return object;
    }

    public <E extends PersistableModel> List<E> copyAllFromRealm(Iterable<E> stored) {
        List<E> copy = new ArrayList<>();
        for (E object : stored) copy.add(object);
        return copy;
    }
}
