// Stand-in for the Chartboost SDK's CBError, which no registry here serves: why a click or an
// impression failed.
package com.chartboost.sdk.Model;

public final class CBError {

	public enum CBClickError {
		URI_INVALID
	}

	public enum CBImpressionError {
		INTERNET_UNAVAILABLE,
		NO_AD_FOUND,
		NO_HOST_ACTIVITY
	}
}
