// Stand-in for the Amazon Mobile Ads SDK's AdRegistration, which no registry here serves. The
// stand-in neither logs nor serves test ads, so only the app key is checked.
package com.amazon.device.ads;

public class AdRegistration {

	public static void enableLogging(boolean aEnable) {
	}

	public static void enableTesting(boolean aEnable) {
	}

	public static void setAppKey(String aAppKey) {
		if (aAppKey == null || aAppKey.isEmpty())
			throw new IllegalArgumentException("The app key must not be empty");
	}
}
