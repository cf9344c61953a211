package com.lanviza;

/** The log tag of the LanviZa SDK. */
public final class Tags {
	public static final String TAG = "LanviZa";

	private Tags() {
	}
}
