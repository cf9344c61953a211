// Stand-in for Realm's RealmQuery (Realm does not run on the JVM).
package io.realm;

import app.map.LocalDatabase;
import app.map.PersistableModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** The stored objects of one class, restricted to those whose fields equal the given values. */
public class RealmQuery<E extends PersistableModel> {
    private final LocalDatabase realm;
    private final Class<E> clazz;
    private final Map<String, Object> equal = new HashMap<>();

    public RealmQuery(LocalDatabase realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        equal.put(fieldName, value);
        return this;
    }

    public List<E> findAll() {
        // A plain snapshot list, not Realm's live results.
        List<E> found = new ArrayList<>();
        for (Object object : realm.stored(clazz)) {
            if (matches(object)) found.add(clazz.cast(object));
        }
        return found;
    }

    public E findFirst() {
        List<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    private boolean matches(Object object) {
        try {
            for (Map.Entry<String, Object> condition : equal.entrySet()) {
                // Unknown field names fail only here, and only when objects are stored, while
                // Realm rejects them in equalTo.
                Field field = object.getClass().getDeclaredField(condition.getKey());
                field.setAccessible(true);
                if (!Objects.equals(field.get(object), condition.getValue())) return false;
            }
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + equal.keySet() + " in " + clazz.getName(), e);
        }
    }
}
