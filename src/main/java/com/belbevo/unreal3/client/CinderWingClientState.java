/*
 * Tracks which entity ids should show cinder wings on this client; server state payloads add or
 * remove ids, and the wing and eye layers query it when drawing.
 */
package com.belbevo.unreal3.client;

import java.util.HashSet;
import java.util.Set;

public final class CinderWingClientState {
	private static final Set<Integer> WINGED_ENTITIES = new HashSet<>();

	private CinderWingClientState() {
	}

	public static void setWings(int entityId, boolean hasWings) {
		if (hasWings) {
			WINGED_ENTITIES.add(entityId);
		} else {
			WINGED_ENTITIES.remove(entityId);
		}
	}

	public static boolean hasWings(int entityId) {
		return WINGED_ENTITIES.contains(entityId);
	}

	/**
	 * Run on disconnect so no id from the last connection stays marked.
	 */
	public static void clear() {
		WINGED_ENTITIES.clear();
	}
}
