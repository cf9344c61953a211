/*
 * Receives the status that a distribution check answers with.
 */
package com.lanviza;

public interface DistributionStatusListener {
	void onResponse(DistributionStatus status);
}
