package com.lanviza.session;

import android.content.Context;

import java.io.File;

import org.json.JSONObject;

/** A part of the SDK that follows the session: started with its metadata, stopped, resumed; it may take files to upload. */
public abstract class BaseSessionListener {
	public void onStart(Context context, JSONObject metadata) {
	}

	public void onStop() {
	}

	public void onResume() {
	}

	public void upload(File file) {
	}
}
