package com.lanviza.network.api;

import com.lanviza.library.http.HttpResponseHandler;

import java.io.File;

/** Deletes the files that a request sent once the server took them; after a failure, only when asked to. */
public class UploadCallback extends HttpResponseHandler {
	public final boolean deleteOnFailure;
	public final String[] paths;

	public UploadCallback(boolean deleteOnFailure, String[] paths) {
		this.deleteOnFailure = deleteOnFailure;
		this.paths = paths;
	}

	@Override
	public void onSuccess(String content) {
		delete();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		if (deleteOnFailure) delete();
	}

	private void delete() {
		for (String path : paths) new File(path).delete();
	}
}
