// Stand-in for Minecraft's ValueInput: reads back what a ValueOutput stored.
package net.minecraft.world.level.storage;

import java.util.Map;
import java.util.Optional;

public class ValueInput {
	private final Map<String, Object> values;

	public ValueInput(Map<String, Object> values) {
		this.values = values;
	}

	public Optional<String> getString(String key) {
		return values.get(key) instanceof String s ? Optional.of(s) : Optional.empty();
	}

	/**
	 * Exact boxed types only: a stored int gives the fallback here, where Minecraft converts
	 * numbers.
	 */
	public int getIntOr(String key, int fallback) {
		return values.get(key) instanceof Integer v ? v : fallback;
	}

	public float getFloatOr(String key, float fallback) {
		return values.get(key) instanceof Float v ? v : fallback;
	}

	public double getDoubleOr(String key, double fallback) {
		return values.get(key) instanceof Double v ? v : fallback;
	}

	public boolean getBooleanOr(String key, boolean fallback) {
		return values.get(key) instanceof Boolean v ? v : fallback;
	}
}
