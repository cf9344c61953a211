// Stand-in for Realm's RealmModel (Realm does not run on the JVM).
package app.map;

/** A class whose objects the local database stores. */
public interface PersistableModel {
}
