// Stand-in for Minecraft's CompoundTag: a map of named values with typed getters.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class CompoundTag {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public void putBoolean(String key, boolean v) {
		values.put(key, v);
	}

	public void putInt(String key, int v) {
		values.put(key, v);
	}

	public void putFloat(String key, float v) {
		values.put(key, v);
	}

	public void putDouble(String key, double v) {
		values.put(key, v);
	}

	public void putString(String key, String v) {
		values.put(key, v);
	}

	public void put(String key, CompoundTag v) {
		values.put(key, v);
	}

	public boolean getBooleanOr(String key, boolean def) {
		return values.get(key) instanceof Boolean b ? b : def;
	}

	public int getIntOr(String key, int def) {
		return values.get(key) instanceof Number n ? n.intValue() : def;
	}

	public float getFloatOr(String key, float def) {
		return values.get(key) instanceof Number n ? n.floatValue() : def;
	}

	public double getDoubleOr(String key, double def) {
		return values.get(key) instanceof Number n ? n.doubleValue() : def;
	}

	public String getStringOr(String key, String def) {
		return values.get(key) instanceof String s ? s : def;
	}

	public Optional<String> getString(String key) {
		return values.get(key) instanceof String s ? Optional.of(s) : Optional.empty();
	}

	public boolean contains(String key) {
		return values.containsKey(key);
	}

	public void remove(String key) {
		values.remove(key);
	}

	public Set<String> keySet() {
		return values.keySet();
	}

	public boolean isEmpty() {
		return values.isEmpty();
	}

	public CompoundTag copy() {
		CompoundTag t = new CompoundTag();
		values.forEach((k, v) -> t.values.put(k, v instanceof CompoundTag c ? c.copy() : v));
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
		return values.toString();
	}
}
