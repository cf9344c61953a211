/*
 * Each call posts form parameters to one path under the endpoint and reports through the handler:
 * onSuccess or onFailure first, then onFinish, on every path. All instances share one OkHttp
 * client, and so its connection pool and threads.
 */
package com.lanviza.network.api;

import com.lanviza.library.http.HttpResponseHandler;
import com.lanviza.library.http.RequestParams;
import com.lanviza.utils.Utils.ParamKeys;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The LanviZa server's calls, each a POST under the endpoint address. */
public class UploadClient {
	public static final OkHttpClient http = new OkHttpClient();

	public final String endpoint;

	public UploadClient(String endpoint) {
		this.endpoint = endpoint.endsWith("/") ? endpoint : endpoint + "/";
	}

	public void checkDistributionStatus(RequestParams params, HttpResponseHandler handler) {
		post("distribution/status", params, handler);
	}

	public void sendFeedback(RequestParams params, UploadCallback handler) {
		post("feedback", params, handler);
	}

	public void sendAnonymousFeedback(RequestParams params, UploadCallback handler) {
		post("feedback/anonymous", params, handler);
	}

	public void uploadFile(RequestParams params, HttpResponseHandler handler) {
		post("files", params, handler);
	}

	public void sendEvents(String sdkVersion, String token, String data, HttpResponseHandler handler) {
		// Builds its own parameters: the SDK version, the session token under "sessionToken", and
		// the events as a "data" string.
		RequestParams params = new RequestParams();
		params.put(ParamKeys.SDK_VERSION, sdkVersion);
		params.put(ParamKeys.SESSION_TOKEN, token);
		params.put("data", data);
		post("events", params, handler);
	}

	public void resumeSession(RequestParams params, HttpResponseHandler handler) {
		post("sessions/resume", params, handler);
	}

	public void startAnonymousSession(RequestParams params, HttpResponseHandler handler) {
		post("sessions/anonymous", params, handler);
	}

	private void post(String path, RequestParams params, HttpResponseHandler handler) {
		Request request;
		try {
			request = new Request.Builder().url(endpoint + path).post(params.body()).build();
		} catch (IOException e) {
			// A body that cannot be built fails at once on the calling thread, and no request is
			// sent.
			handler.onFailure(e, null);
			handler.onFinish();
			return;
		}
		// From here on the handler's methods run on OkHttp's dispatcher thread, not the caller's.
		http.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				handler.onFailure(e, null);
				handler.onFinish();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String content = response.body().string();
				// Any non-2xx code becomes an IOException such as "HTTP 404", still passing the
				// body read above as content.
				if (response.isSuccessful()) handler.onSuccess(content);
				else handler.onFailure(new IOException("HTTP " + response.code()), content);
				handler.onFinish();
			}
		});
	}
}
