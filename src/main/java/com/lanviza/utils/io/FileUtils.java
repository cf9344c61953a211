package com.lanviza.utils.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FileUtils {
	private FileUtils() {
	}

	/** Writes the file whole; false when it could not be written. */
	public static boolean writeBytes(File file, byte[] bytes) {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** The file's bytes, or null when it can't be read. */
	public static byte[] readBytes(File file) {
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			return null;
		}
	}

	public static String readAsString(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
