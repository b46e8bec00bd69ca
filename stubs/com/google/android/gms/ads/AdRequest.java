// Stand-in for the ad SDK's request, which is not served here: an ad service is not rebuilt.
// It asks for nothing; the app only builds one and hands it to AdView.loadAd.
package com.google.android.gms.ads;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {
		public Builder addTestDevice(final String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
