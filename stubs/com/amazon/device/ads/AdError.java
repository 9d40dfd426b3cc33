// Stand-in for the Amazon Mobile Ads SDK's AdError, which no registry here serves: why a load
// failed.
package com.amazon.device.ads;

public class AdError {

	public enum ErrorCode {
		NETWORK_ERROR
	}

	private final ErrorCode mCode;
	private final String mMessage;

	AdError(ErrorCode aCode, String aMessage) {
		mCode = aCode;
		mMessage = aMessage;
	}

	public ErrorCode getCode() {
		return mCode;
	}

	public String getMessage() {
		return mMessage;
	}
}
