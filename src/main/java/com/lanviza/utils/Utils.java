package com.lanviza.utils;

/** Text helpers, and the names of the parameters that the LanviZa server reads. */
public final class Utils {
	private Utils() {
	}

	/** The path with its repeated separators made one: "a//b/c" gives "a/b/c". */
	public static String normalize(String path) {
		return path.replaceAll("/{2,}", "/");
	}

	public static final class ParamKeys {
		public static final String SESSION_TOKEN = "sessionToken";
		public static final String APP_VERSION = "appVersion";
		public static final String PROTOCOL_VERSION = "protocolVersion";
		public static final String DEVICE_ID = "deviceId";
		public static final String DEVICE_MODEL = "deviceModel";
		public static final String OS_VERSION = "osVersion";
		public static final String API_KEY = "apiKey";
		public static final String STATUS_OK = "ok";
		public static final String AUTO_UPDATE_URL = "autoUpdateUrl";
		public static final String APP_ID = "appId";
		public static final String START_TIME = "startTime";
		public static final String METADATA = "metadata";
		public static final String FLAGS = "flags";
		public static final String SDK_VERSION = "sdkVersion";

		private ParamKeys() {
		}
	}
}
