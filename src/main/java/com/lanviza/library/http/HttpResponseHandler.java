package com.lanviza.library.http;

/** The answer to a request to the LanviZa server: its success or failure, then its end, on a network thread. */
public class HttpResponseHandler {
	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error, String content) {
	}

	/** Called last, whatever the answer. */
	public void onFinish() {
	}
}
