/*
 * Caps session-properties events at 10 distinct keys in a static set shared by all instances;
 * other event types always pass. A key already stored passes again, while a new key beyond the cap
 * is dropped, logged and not stored. reset empties the set.
 */
package app.map;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Drops session properties params once 10 different keys have been seen.
 */
public final class SessionPropertiesParamsDropRule implements DropRule {

	public static final Set<String> sessionPropertiesKeys = new HashSet<>();

	private static final int MAX_SESSION_PROPERTIES = 10;

	@Override
	public final DropRule.DropResult evaluate(Event event) {
		DropRule.DropResult result = DropRule.ALLOW;
		if(!event.getType().equals(EventType.SESSION_PROPERTIES_PARAMS)) return result;
		String key = ((SessionProperties) ((ParamEvent) event).params).key;
		// Example: with k1 to k10 stored, k3 passes but k11 is dropped.
		if((sessionPropertiesKeys.size() >= MAX_SESSION_PROPERTIES) && !sessionPropertiesKeys.contains(key)) {
			Logger.log(Log.WARN, "SessionPropertiesParamsDropRule",
				"MaxSessionPropertiesParams exceeded: " + MAX_SESSION_PROPERTIES);
			return DropRule.DROP;
		}
		sessionPropertiesKeys.add(key);
		return result;
	}

	@Override public final void reset() {
		sessionPropertiesKeys.clear();
	}
}
