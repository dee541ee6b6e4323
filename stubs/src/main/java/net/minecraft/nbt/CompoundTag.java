// Stand-in for Minecraft's CompoundTag: a map of named values with typed getters.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public void putBoolean(String key, boolean v) {
		values.put(key, v);
	}

	public void putFloat(String key, float v) {
		values.put(key, v);
	}

	public void putString(String key, String v) {
		values.put(key, v);
	}

	public boolean getBooleanOr(String key, boolean def) {
		return values.get(key) instanceof Boolean b ? b : def;
	}

	public String getStringOr(String key, String def) {
		return values.get(key) instanceof String s ? s : def;
	}

	public boolean isEmpty() {
		return values.isEmpty();
	}

	public CompoundTag copy() {
		CompoundTag t = new CompoundTag();
		t.values.putAll(values);
		return t;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CompoundTag t && t.values.equals(values);
	}

	@Override
	public int hashCode() {
		return values.hashCode();
	}

	@Override
	public String toString() {
		// Prints the map as {key=value}, unlike Minecraft, whose toString gives the tag in SNBT
		// form.
		return values.toString();
	}
}
