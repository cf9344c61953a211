package com.lanviza.distribution;

import com.lanviza.DistributionStatusListener;

/** Asks the LanviZa server whether the app is distributed through it and whether an update is out. */
public interface DistributionService {
	void checkStatus(String sessionToken, DistributionStatusListener listener);
}
