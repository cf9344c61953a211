package com.lanviza.network.api;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public final class NetworkStatus {
	private NetworkStatus() {
	}

	/** Whether a Wi-Fi interface ("wlan…") is up. */
	public static boolean isWifiConnected() {
		try {
			for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (network.getName().startsWith("wlan") && network.isUp()) return true;
			}
		} catch (SocketException | NullPointerException e) {
			// no interfaces to tell
		}
		return false;
	}
}
