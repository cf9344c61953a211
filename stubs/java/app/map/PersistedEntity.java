// Stand-in for Realm's RealmObject (Realm does not run on the JVM).
package app.map;

/** The base of the objects that the local database stores. */
public abstract class PersistedEntity implements PersistableModel {
}
