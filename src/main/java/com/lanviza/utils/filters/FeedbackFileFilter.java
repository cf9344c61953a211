package com.lanviza.utils.filters;

import java.io.File;
import java.io.FilenameFilter;

/** Accepts the files whose name starts with the prefix ("lanviza-feedback", "lanviza-events"). */
public class FeedbackFileFilter implements FilenameFilter {
	public final String prefix;

	public FeedbackFileFilter(String prefix) {
		this.prefix = prefix;
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.startsWith(prefix);
	}
}
