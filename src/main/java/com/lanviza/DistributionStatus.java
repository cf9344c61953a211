package com.lanviza;

/** Whether the app's distribution is on, and the download address of a newer build when one is out. */
public interface DistributionStatus {
	boolean isEnabled();

	boolean isAutoUpdateAvailable();

	String getAutoUpdateDownloadUrl();
}
