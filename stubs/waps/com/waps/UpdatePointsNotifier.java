/*
 * Stand-in for the WAPS points-wall SDK (com.waps), which this build does not have: the points
 * total is kept by AppConnect in this process. See AppConnect.
 */
package com.waps;

/**
 * Answers of AppConnect's points calls.
 */
public interface UpdatePointsNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
