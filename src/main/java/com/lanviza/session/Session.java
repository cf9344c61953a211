package com.lanviza.session;

import android.os.Build;

import com.lanviza.events.MetaEvent;
import com.lanviza.network.api.UploadClient;
import com.lanviza.server.ServerInfo;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A recording session of the app with the LanviZa server: the app's key, the device, the server, the
 * session's token once the server gave one, and the session's events.
 */
public class Session {
	public final String apiKey;
	public final String deviceId;
	public final ServerInfo serverInfo;
	public final Config config;
	public final Queue<MetaEvent> eventQueue = new ConcurrentLinkedQueue<>();
	public final JSONObject metadata = new JSONObject();

	public Session(String apiKey, String deviceId, ServerInfo serverInfo) {
		this.apiKey = apiKey;
		this.deviceId = deviceId;
		this.serverInfo = serverInfo;
		this.config = new Config(new UploadClient(serverInfo.getEndpointAddress()));
		try {
			metadata.put("deviceModel", getDeviceModel());
			metadata.put("osVersion", getOsVersion());
		} catch (JSONException e) {
			// both values are plain strings
		}
	}

	public String getApiKey() {
		return apiKey;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceModel() {
		return Build.MODEL;
	}

	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public Config getConfig() {
		return config;
	}

	public Queue<MetaEvent> getEventQueue() {
		return eventQueue;
	}

	public JSONObject getMetadata() {
		return metadata;
	}

	public ServerInfo getServerInfo() {
		return serverInfo;
	}

	/** The session's token (null until the server started the session) and the client that uploads for it. */
	public static class Config {
		public final UploadClient uploadClient;
		public volatile String sessionToken;

		public Config(UploadClient uploadClient) {
			this.uploadClient = uploadClient;
		}

		public String getSessionToken() {
			return sessionToken;
		}

		public void setSessionToken(String sessionToken) {
			this.sessionToken = sessionToken;
		}

		public UploadClient getUploadClient() {
			return uploadClient;
		}
	}
}
