/*
 * Collects texts, files and streams under part names, then builds an OkHttp body. With only texts,
 * the body is a URL-encoded form. Any file or stream makes the body multipart, with texts first,
 * then files, then streams. Within each kind, parts follow insertion order.
 */
package com.lanviza.library.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** A request's parameters: texts, and files or streams, which make it a multipart form. */
public class RequestParams {
	/**
	 * Insertion order decides the order of parts. Putting the same name twice replaces the earlier
	 * value of that kind.
	 */
	public final Map<String, String> texts = new LinkedHashMap<>();
	public final Map<String, File> files = new LinkedHashMap<>();
	public final Map<String, InputStream> streams = new LinkedHashMap<>();

	public void put(String name, String value) {
		texts.put(name, value);
	}

	public void put(String name, File file) {
		files.put(name, file);
	}

	public void put(String name, InputStream stream) {
		streams.put(name, stream);
	}

	public RequestBody body() throws IOException {
		if (files.isEmpty() && streams.isEmpty()) {
			FormBody.Builder form = new FormBody.Builder();
			for (Map.Entry<String, String> text : texts.entrySet()) {
				// A null text is skipped, not sent as an empty field.
				if (text.getValue() != null) form.add(text.getKey(), text.getValue());
			}
			return form.build();
		}
		MediaType binary = MediaType.parse("application/octet-stream");
		MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (Map.Entry<String, String> text : texts.entrySet()) {
			if (text.getValue() != null) multipart.addFormDataPart(text.getKey(), text.getValue());
		}
		for (Map.Entry<String, File> file : files.entrySet()) {
			// The part's file name is the file's own name, and its content is sent as
			// octet-stream.
			multipart.addFormDataPart(file.getKey(), file.getValue().getName(), RequestBody.create(binary, file.getValue()));
		}
		for (Map.Entry<String, InputStream> stream : streams.entrySet()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Reads the whole stream into memory. The loop ends when read returns -1 or 0, and any
			// read failure surfaces as the method's IOException. Closing the stream stays with
			// whoever put it.
			for (int read; (read = stream.getValue().read(buffer)) > 0; ) bytes.write(buffer, 0, read);
			// A stream has no file name of its own, so the part name serves as the file name.
			multipart.addFormDataPart(stream.getKey(), stream.getKey(), RequestBody.create(binary, bytes.toByteArray()));
		}
		return multipart.build();
	}
}
