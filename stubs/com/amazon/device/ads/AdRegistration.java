// Stand-in for the Amazon Mobile Ads SDK's AdRegistration, which no registry here serves: it
// keeps the settings that AmazonInterstitial gives it.
package com.amazon.device.ads;

public class AdRegistration {

	private static boolean sLogging;
	private static boolean sTesting;
	private static String sAppKey;

	public static void enableLogging(boolean aEnable) {
		sLogging = aEnable;
	}

	public static void enableTesting(boolean aEnable) {
		sTesting = aEnable;
	}

	public static void setAppKey(String aAppKey) {
		if (aAppKey == null || aAppKey.isEmpty())
			throw new IllegalArgumentException("The app key must not be empty");
		sAppKey = aAppKey;
	}
}
