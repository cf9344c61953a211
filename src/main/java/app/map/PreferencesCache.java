/*
 * Serves key lookups from a snapshot of SharedPreferences that is read on first use. getInstance
 * only returns an instance already stored in INSTANCES under the null key. Otherwise it throws
 * NullPointerException, as it also does when StorageAccess reports that storage is unavailable.
 * lookup reads prefs.getAll() once under lock, with disk reads allowed, and reuses that map
 * afterwards. unregisterAll detaches each instance's listener and empties the map.
 */
package app.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * Caches the contents of {@link SharedPreferences} for lookups by key.
 */
public final class PreferencesCache implements StringKeyLookup {

	public static final Map<String, PreferencesCache> INSTANCES = new ArrayMap<>();

	public Object lock;

	/**
	 * Volatile so a map published by one thread is seen by others on the unlocked fast path in
	 * lookup.
	 */
	public volatile Map<String, ?> cache;

	public SharedPreferences prefs;
	public SharedPreferences.OnSharedPreferenceChangeListener listener;

	public static PreferencesCache getInstance(Context context) {
		if(StorageAccess.isUnavailable()) throw new NullPointerException();
		synchronized(PreferencesCache.class) {
			PreferencesCache instance = INSTANCES.get(null);

			if(instance != null) return instance;

			final StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
			try {
				// No new instance can be created here.
				throw new NullPointerException();
			} finally {
				// Restored in finally so the thread's StrictMode policy comes back even though the
				// try block always throws.
				StrictMode.setThreadPolicy(policy);
			}
		}
	}

	@Override public Object lookup(String key) {
		Map<String, ?> cache = this.cache;
		if(cache == null) synchronized(lock) {
			cache = this.cache;
			// Checking again inside the lock means that when two threads both see null, only the
			// first reads prefs.
			if(cache == null) {
				final StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
				try {
					cache = this.cache = prefs.getAll();
				} finally {
					StrictMode.setThreadPolicy(policy);
				}
			}
		}
		return cache != null ? cache.get(key) : null;
	}

	/**
	 * Static synchronized locks PreferencesCache.class, the same monitor getInstance uses, so
	 * clearing cannot interleave with a lookup in INSTANCES.
	 */
	public static synchronized void unregisterAll() {
		for(PreferencesCache cache : INSTANCES.values()) {
			cache.prefs.unregisterOnSharedPreferenceChangeListener(cache.listener);
		}
		INSTANCES.clear();
	}
}
