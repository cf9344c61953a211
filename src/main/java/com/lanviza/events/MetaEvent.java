package com.lanviza.events;

import java.util.Map;

/** An event about the session itself (a file uploaded, for one), sent with the session's events. */
public class MetaEvent {
	public final int type;
	public final Map args;

	public MetaEvent(int type, Map args) {
		this.type = type;
		this.args = args;
	}
}
