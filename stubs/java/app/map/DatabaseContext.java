// Stand-in for Realm's base class holding the application context (Realm does not run on the JVM).
package app.map;

import android.content.Context;

/** The application context that the local database was started with. */
public class DatabaseContext {
    public static Context applicationContext;
}
