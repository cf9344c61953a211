/*
 * Queues files for upload on a single-slot TaskQueue and reports each successful upload as a
 * MetaEvent on the session's event queue. upload goes through queueUpload, which drops files that
 * are missing, too large or over a five-name cap. It gives each remaining file a unique sanitized
 * name and parks its task in pendingTasks until the session has a token. Session callbacks drive
 * the state: onStart moves pending tasks onto the queue, onStop sets offline and drops pending
 * tasks, and onResume resumes the queue.
 */
package com.lanviza.upload;

import android.content.Context;

import com.lanviza.events.MetaEvent;
import com.lanviza.library.http.HttpResponseHandler;
import com.lanviza.library.http.RequestParams;
import com.lanviza.network.api.UploadClient;
import com.lanviza.session.BaseSessionListener;
import com.lanviza.session.Session;
import com.lanviza.utils.Utils;
import com.lanviza.utils.concurrent.TaskQueue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class FileUploader extends BaseSessionListener {
	public final Session session;

	public final TaskQueue queue;

	public final ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();

	public final HashSet<String> uploadedNames;

	/**
	 * Once onStop sets this, nothing in this class clears it, so later upload calls are ignored.
	 */
	public boolean offline;

	public FileUploader(Session session) {
		this.session = session;
		this.offline = false;
		this.queue = new TaskQueue(1);
		this.uploadedNames = new HashSet<String>();
	}

	private void resumeQueue() {
		this.queue.resume();
	}

	private void goOffline() {
		this.offline = true;
		this.pendingTasks.clear();
	}

	private void flushPending() {
		for (Runnable task : this.pendingTasks) {
			this.queue.add(task);
		}
		this.pendingTasks.clear();
	}

	@Override
	public void onStart(Context context, JSONObject conf) {
		flushPending();
	}

	@Override
	public void onStop() {
		goOffline();
	}

	@Override
	public void onResume() {
		resumeQueue();
	}

	private void queueUpload(File file) {
		if (file == null) return;

		if (this.offline) {
			return;
		}

		if (!file.exists()) {
			return;
		}

		// 15 MB is 15,728,640 bytes, so a 20,000,000-byte file is about 19.07 MB and is dropped.
		double fileSizeInMB = file.length() / (1.0 * 1024 * 1024);  //  convert to MB
		if (fileSizeInMB > 15.0) {
			return;
		}

		// uploadedNames only grows, since every accepted file adds its name. After five accepted
		// files, every later one is refused.
		if (this.uploadedNames.size() == 5) {
			return;
		}

		String filename = uniqueFileName(file);
		Runnable task = new UploadTask(filename, file, session);

		String token = session.getConfig().getSessionToken();

		// if we do not have a token to upload files
		// - copy the task into the pendingTasks list.
		// when we get the token we will empty the list
		// and send and pending file to the queue
		if (token == null) {
			pendingTasks.add(task);
		} else {
			queue.add(task);
		}
	}

	private String uniqueFileName(File file) {
		String name = sanitizeName(file.getName());

		int max = 100000;

		// in case this filename was used, create a unique name
		if (uploadedNames.contains(name)) {
			String base = getBaseName(name);
			String ext = getExtension(name);
			String fmt = "%s-%d%s";
			for (int i=0; i<max; ++i) {
				name = String.format(Locale.US, fmt, base, i, ext);
				if (!uploadedNames.contains(name)) {
					break;
				}
			}
		}

		uploadedNames.add(name);

		return name;
	}

	@Override
	public void upload(File file) {
		queueUpload(file);
	}

	public static String getExtension(String s) {
		int lastDot = s.lastIndexOf('.');
		int lastSlash = Math.max(s.lastIndexOf('/'), s.lastIndexOf('\\'));
		// A dot before the last slash belongs to a directory, not an extension. For "dir.v2/file",
		// lastDot is 3 and lastSlash is 6, giving "".
		if (lastDot > lastSlash) {
			return s.substring(lastDot);
		}
		return "";
	}

	public static String getBaseName(String s) {
		int lastDot = s.lastIndexOf('.');
		int lastSlash = Math.max(s.lastIndexOf('/'), s.lastIndexOf('\\'));
		if (lastDot > lastSlash) {
			return s.substring(0, lastDot);
		}
		// no extension: the whole name is the base name
		return s;
	}

	public static String sanitizeName(String s) {
		String base = getBaseName(s);
		String ext = getExtension(s);
		// Only the base name is cleaned, so "a:b?.png" becomes "ab.png", while characters in the
		// extension are kept.
		String invalidRx = "[\\\\/:*?\"<>|]";
		base = base.replaceAll(invalidRx, "");
		return String.format(Locale.US, "%s%s", base, ext);
	}

	public static class UploadTask implements Runnable {

		public final String fileName;

		public final File file;

		public final Session session;

		/**
		 * The count rises on a "fail" status, an unparsable reply, a failed request or an
		 * exception in run.
		 */
		public int attempts = 0;

		public UploadTask(String fileName, File file, Session session) {
			this.fileName = fileName;
			this.file = file;
			this.session = session;
			this.attempts = 0;
		}

		@Override
		public void run() {
			try {
				// The token is read when the task runs, not when it is queued, so a task moved
				// from pendingTasks picks up a token obtained since then.
				UploadClient uploadClient = session.getConfig().getUploadClient();

				final RequestParams params = new RequestParams();
				params.put("file", this.file);
				params.put("name", this.fileName);
				params.put(Utils.ParamKeys.SESSION_TOKEN, session.getConfig().getSessionToken());

				// run() blocks until the latch is counted down. Only onFinish() does that; neither
				// answer callback does.
				final CountDownLatch latch = new CountDownLatch(1);

				uploadClient.uploadFile(params, new HttpResponseHandler() {

					@Override
					public void onFinish() {
						latch.countDown();
					}

					@Override
					public void onSuccess(String content) {
						try {
							JSONObject response = new JSONObject(content);

							String status = response.getString("status");

							// Any status other than "ok" or "fail" changes neither the count nor
							// the event queue.
							if (status != null && status.equals("fail")) {
								incrementAttempts();
							}

							if (status != null && status.equals("ok")) {
								String url = response.getString("url");

								// The event carries the stored name, the server URL and the local
								// file size as a string.
								Map args = new HashMap(4);
								args.put("type", 23);
								args.put("name", fileName);
								args.put("url", url);
								args.put("size", String.valueOf(file.length()));

								// generate a metaevent to send the uploaded url to our servers
								MetaEvent event = new MetaEvent(16, args);
								session.getEventQueue().add(event);
							}
						} catch (Exception e) {
							incrementAttempts();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						incrementAttempts();
					}

				});

				latch.await();
			} catch (Exception e) {
				incrementAttempts();
			}
		}

		private void incrementAttempts() {
			this.attempts = this.attempts + 1;
		}

	}

}
