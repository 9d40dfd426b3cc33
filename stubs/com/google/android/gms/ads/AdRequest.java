// Stand-in for the AdMob SDK's AdRequest, which no registry here serves. The stand-in serves no
// real ads, so every device is alike to it and the test devices are only taken.
package com.google.android.gms.ads;

public class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {

		/**
		 * The device ID is ignored here; the real SDK records it so that device gets test ads.
		 */
		public Builder addTestDevice(String aDeviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
