/*
 * Asks a server whether distribution is enabled for a session and reports the answer to a listener
 * as a DistributionStatusResult. checkStatus builds the request parameters from the token and the
 * Session's device and key data, then passes them to the UploadClient. The response handler turns
 * the JSON reply, or any failure, into a result for the listener.
 */
package com.lanviza.distribution;

import android.text.TextUtils;

import com.lanviza.DistributionStatus;
import com.lanviza.DistributionStatusListener;
import com.lanviza.network.api.UploadClient;
import com.lanviza.session.Session;
import com.lanviza.utils.Utils.ParamKeys;
import com.lanviza.library.http.RequestParams;

import org.json.JSONObject;

public class HttpDistributionService implements DistributionService {

	public final Session session;

	public final UploadClient client;

	public HttpDistributionService(Session session, UploadClient client) {
		this.session = session;
		this.client = client;
	}
	
	@Override
	public void checkStatus(String sessionToken, DistributionStatusListener listener) {
		// With an empty token or a null listener the call returns without sending a request, so
		// the listener hears nothing.
		if (TextUtils.isEmpty(sessionToken)) {
			return;
		}

		if (listener == null) {
			return;
		}

		final RequestParams params = new RequestParams();
		params.put(ParamKeys.SESSION_TOKEN, sessionToken);
		params.put(ParamKeys.APP_VERSION, "20201015-ae355ec-1.11.23");
		params.put(ParamKeys.PROTOCOL_VERSION, String.valueOf(2));
		params.put(ParamKeys.DEVICE_ID, session.getDeviceId());
		params.put(ParamKeys.DEVICE_MODEL, session.getDeviceModel());
		params.put(ParamKeys.OS_VERSION, session.getOsVersion());
		params.put(ParamKeys.API_KEY, session.getApiKey());

		client.checkDistributionStatus(params, new com.lanviza.library.http.HttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				DistributionStatusResult result = new DistributionStatusResult();

				// Any parse error is swallowed. A reply without "status" leaves enabled false and
				// the URL null. A missing URL key gives an empty string from optString, which
				// isAutoUpdateAvailable treats as no update.
				try {
					JSONObject json = new JSONObject(response);
					String status = json.getString("status");
					result.setEnabled(ParamKeys.STATUS_OK.equals(status));
					result.setAutoUpdateUrl(json.optString(ParamKeys.AUTO_UPDATE_URL));
				} catch (Throwable t) {
				}

				listener.onResponse(result);
			}

			// A failed request yields the default result: enabled false and no URL.
			@Override
			public void onFailure(Throwable error, String content) {
				// on error, disable auto-update
				listener.onResponse(new DistributionStatusResult());
			}

		});
	}

	public static final class DistributionStatusResult implements DistributionStatus {
		
		/**
		 * The defaults here are what a caller gets whenever the reply could not be read.
		 */
		public boolean enabled = false;
		
		public String autoUpdateUrl = null;

		@Override
		public boolean isEnabled() {
			return enabled;
		}
		
		@Override
		public boolean isAutoUpdateAvailable() {
			return !TextUtils.isEmpty(autoUpdateUrl);
		}
		
		@Override
		public String getAutoUpdateDownloadUrl() {
			return autoUpdateUrl;
		}
		
		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
		
		public void setAutoUpdateUrl(String autoUpdateUrl) {
			this.autoUpdateUrl = autoUpdateUrl;
		}
		
	}

}
