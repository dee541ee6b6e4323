// Stand-in for DataFixerUpper's MapCodec: a named field of a record codec, with its default.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public final class MapCodec<A> {
	private final String name;
	private final Codec<A> codec;
	private final A defaultValue;

	MapCodec(String name, Codec<A> codec, A defaultValue) {
		this.name = name;
		this.codec = codec;
		this.defaultValue = defaultValue;
	}

	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
		return new RecordCodecBuilder<>(this, getter);
	}

	public void write(JsonObject json, A value) {
		if (value != null) json.add(name, codec.encode(value));
	}

	/**
	 * Failure throws here; DataFixerUpper reports it in a DataResult.
	 */
	public A read(JsonObject json) {
		if (json.has(name)) return codec.decode(json.get(name));
		if (defaultValue == null) throw new IllegalArgumentException("No key " + name);
		return defaultValue;
	}
}
