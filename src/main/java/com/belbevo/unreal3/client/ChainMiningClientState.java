/*
 * Holds the client's chain-mining flag for the HUD: on by default, set from server packets, reset
 * to on.
 */
package com.belbevo.unreal3.client;

public final class ChainMiningClientState {
	private static boolean enabled = true;

	private ChainMiningClientState() {
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean enabled) {
		ChainMiningClientState.enabled = enabled;
	}

	public static void reset() {
		enabled = true;
	}
}
