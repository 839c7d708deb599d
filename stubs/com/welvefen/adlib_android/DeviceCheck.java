/*
 * Stand-in for the Welvefen ad SDK's DeviceCheck (a device check, not rebuilt).
 */
package com.welvefen.adlib_android;

final class DeviceCheck {

	private DeviceCheck() {
	}

	static boolean isReady() {
		return true;
	}
}
