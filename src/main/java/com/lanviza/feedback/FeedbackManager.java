/*
 * Stores user feedback as JSON files in a session directory, with an optional screenshot, and
 * later sends them through an UploadClient. saveFeedback gives both files the same millisecond
 * timestamp. sendFeedback lists the files with listFeedbackFiles and reads each data file into
 * request parameters. It then finds the matching screenshot by that timestamp suffix and sends the
 * pair as session or anonymous feedback. The static sentFiles set is shared across calls and keeps
 * a file from being queued twice while its request is in flight.
 */
package com.lanviza.feedback;

import com.lanviza.network.api.UploadCallback;
import com.lanviza.network.api.UploadClient;
import com.lanviza.utils.io.FileUtils;
import com.lanviza.utils.filters.FeedbackFileFilter;
import com.lanviza.library.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class FeedbackManager {
	// Names of feedback files already queued for sending
	public static Set<String> sentFiles;

	public static FeedbackFiles saveFeedback(Map<String, String> feedback, byte[] screenshot, String sessionDirectory) {
		// The timestamp is the only link between a data file and its screenshot, so both must use
		// this same string.
		String filename = "" + System.currentTimeMillis();

		// write feedback data to file
		File feedbackFile = saveData(feedback, sessionDirectory, filename);

		File screenshotFile = null;
		if (screenshot != null) {
			screenshotFile = saveScreenshot(screenshot, sessionDirectory, filename);
		}

		return new FeedbackFiles(feedbackFile, screenshotFile);
	}

	private static File saveData(Map<String, String> feedback, String sessionDirectory, String timestamp) {
		File file = new File(sessionDirectory + "/lanviza-feedback.data." + timestamp);
		String json = new JSONObject(feedback).toString();
		FileUtils.writeBytes(file, json.getBytes());
		return file;
	}

	private static File saveScreenshot(byte[] screenshot, String sessionDirectory, String timestamp) {
		File file = new File(sessionDirectory + "/lanviza-feedback.screenshot." + timestamp);
		FileUtils.writeBytes(file, screenshot);
		return file;
	}

	public static void sendFeedback(String sessionDirectory, UploadClient client) {
		String[] names = listFeedbackFiles(sessionDirectory);
		if (names == null) return;

		// The set is created lazily on the first send, so getSentFiles returns null until then.
		if (sentFiles == null) {
			sentFiles = new HashSet<String>();
		}

		// A name is marked before any check, so a second call made while a request is pending
		// skips it. The callbacks of a sent data file remove the name again, so a file can be sent
		// on a later call.
		for (final String name : names) {
			if (sentFiles.contains(name)) {
				continue;
			}
			sentFiles.add(name);

			try {
				log("Sending " + name);
				String absolutePath = sessionDirectory + "/" + name;
				final File dataFile = new File(absolutePath);

				if (name.contains(".screenshot.")) {
					// screenshots are sent together with their data file
					continue;
				}

				if (!name.contains("lanviza-feedback.data.")) {
					continue;
				}

				// The suffix rebuilds the screenshot name that saveScreenshot wrote with the same
				// timestamp.
				String suffix = getFileSuffix(dataFile);

				// lets read feedback data from file
				String feedback = FileUtils.readAsString(dataFile);
				log("Read this from file: '" + feedback + "'");

				final RequestParams params = new RequestParams();
				JSONObject json = new JSONObject(feedback);

				// add data from file
				Iterator<?> keys = json.keys();
				// Every top-level JSON key becomes a request parameter, with its value read as a
				// string.
				while( keys.hasNext() ){
					String key = (String)keys.next();
					String value = json.getString(key);
					params.put(key, value);
				}

				File screenshotFile = new File(sessionDirectory + "/lanviza-feedback.screenshot." + suffix);
				if (screenshotFile.exists()) {
					// read the screenshot into memory before sending it
					byte[] buffer = FileUtils.readBytes(screenshotFile);
					if (buffer != null) {
						ByteArrayInputStream dataStream = new ByteArrayInputStream(buffer);
						params.put("screenshot", dataStream);
					}
				}

				// A sessionToken key in the saved data chooses the session endpoint. Otherwise the
				// anonymous endpoint gets the same parameters.
				if (json.has("sessionToken")) {
					// feedback recorded within a session
					log("Sending feedback with sessionToken " + json.getString("sessionToken"));
					// Both paths go to the callback even when no screenshot file exists.
					client.sendFeedback(params, new UploadCallback(false, new String[] {dataFile.getAbsolutePath(), screenshotFile.getAbsolutePath()}) {
						@Override
						public void onSuccess(String responseString) {
							super.onSuccess(responseString);
							sentFiles.remove(name);
						}

						@Override
						public void onFailure(Throwable error, String responseString) {
							super.onFailure(error, responseString);
							sentFiles.remove(name);
						}
					});
				} else {
					log("Sending anonymous feedback");
					// anonymous feedback
					client.sendAnonymousFeedback(params, new UploadCallback(false, new String[] {dataFile.getAbsolutePath(), screenshotFile.getAbsolutePath()}) {
						@Override
						public void onSuccess(String responseString) {
							super.onSuccess(responseString);
							sentFiles.remove(name);
						}

						@Override
						public void onFailure(Throwable error, String responseString) {
							super.onFailure(error, responseString);
							sentFiles.remove(name);
						}
					});
				}
			} catch (Exception e) {
				// Any exception, such as an unreadable file or malformed JSON, is logged and the
				// loop moves on. The name then stays in sentFiles, so later calls skip it.
				logError("Could not read stack feedback data from " + name, e);
			}
		}
	}

	public static String[] listFeedbackFiles(String sessionDirectory) {
		log("Absolute path: " + sessionDirectory);
		// Returns null rather than an empty array for a null directory, for no matches or for an
		// error, so callers only test for null.
		if (sessionDirectory == null) {
			return null;
		}

		try {
			String path = sessionDirectory + "/";
			FilenameFilter filter = new FeedbackFileFilter("lanviza-feedback");
			File directory = new File(path);
			String[] names = directory.list(filter);
			if (names != null && names.length > 0) {
				log("Found " + names.length + " feedback");
				return names;
			} else {
				log("No previous feedback found");
			}
		} catch (Exception e) {
			logError("Can't send old feedback", e);
		}
		return null;
	}

	public static int countFeedbackFiles(String sessionDirectory) {
		String[] names = listFeedbackFiles(sessionDirectory);
		if (names == null) return 0;
		int count = 0;
		for (String name : names) {
			// Only data files are counted, so a feedback with a screenshot counts once.
			if (name.contains(".data.")) count ++;
		}
		return count;
	}

	public static String getFileSuffix(File file) {
		String name = file.getName();
		try {
			// With no dot, lastIndexOf gives -1 and the whole name is returned.
			// "lanviza-feedback.data.1600000000000" gives "1600000000000".
			return name.substring(name.lastIndexOf(".")+1);
		} catch(Exception e) {
			return "";
		}
	}

	public static class FeedbackFiles  {
		public final File dataFile;
		public final File screenshotFile;

		public FeedbackFiles(File dataFile, File screenshotFile) {
			this.dataFile = dataFile;
			this.screenshotFile = screenshotFile;
		}

		/**
		 * Deletes whichever of the two files exist. A null screenshotFile, as when no screenshot
		 * was given, is skipped.
		 */
		public void delete() {
			if (dataFile != null && dataFile.exists()) {
				dataFile.delete();
			}
			if (screenshotFile != null && screenshotFile.exists()) {
				screenshotFile.delete();
			}
		}
	}

	public static void log(String message) {
	}

	public static void logError(String message, Throwable e) {
	}

	public static Set getSentFiles() {
		return sentFiles;
	}
}
