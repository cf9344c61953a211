package com.lanviza.server;

/** Where the LanviZa server answers, and the app's id there ("xxxx-xxxx-xxxx-xxxx"), in its four parts. */
public class ServerInfo {
	public final String endpointAddress;
	public final String[] appIdParts;

	public ServerInfo(String endpointAddress, String appId) {
		this.endpointAddress = endpointAddress;
		this.appIdParts = appId.split("-", 4);
	}

	public String getEndpointAddress() {
		return endpointAddress;
	}

	public String getAppIdFirstPart() {
		return appIdParts[0];
	}

	public String getAppIdSecondPart() {
		return appIdParts[1];
	}

	public String getAppIdThirdPart() {
		return appIdParts[2];
	}

	public String getAppIdFourthPart() {
		return appIdParts[3];
	}
}
