/*
 * Has only a public no-argument constructor, with no fields or other methods.
 */
package app.map;

import java.util.HashMap;

public class ThreadSafeCache {
    public ThreadSafeCache() {
        new HashMap<>();
    }
}
