package app.map;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public class HeartBeatStore {

  private static final String PREFERENCE_NAME = "FirebaseAppHeartBeat";

  private static final long MILLIS_IN_A_DAY = TimeUnit.DAYS.toMillis(1);

  private static final String FIRE_GLOBAL_TAG = "fire-global";

  public static HeartBeatStore instance = null;

  public final SharedPreferences prefs;

  public HeartBeatStore(Context context) {
    this.prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
  }

  public static synchronized HeartBeatStore getInstance(Context context) {
    if (instance == null) {
      instance = new HeartBeatStore(context);
    }
    return instance;
  }

  /** Returns true if no heart beat was recorded for the tag in the last day. */
  public synchronized boolean recordHeartBeat(String tag, long millis) {
    if (prefs.contains(tag)) {
      long lastHeartBeatMillis = prefs.getLong(tag, /* defaultValue= */ -1);

      if (millis - lastHeartBeatMillis >= MILLIS_IN_A_DAY) {
        prefs.edit().putLong(tag, millis).apply();
        return true;
      }
      return false;
    } else {
      prefs.edit().putLong(tag, millis).apply();
      return true;
    }
  }

  /** Returns true if no global heart beat was recorded in the last day. */
  public synchronized boolean recordGlobalHeartBeat(long millis) {
    return recordHeartBeat(FIRE_GLOBAL_TAG, millis);
  }
}
