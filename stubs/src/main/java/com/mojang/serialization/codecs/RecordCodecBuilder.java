// Stand-in for DataFixerUpper's RecordCodecBuilder: a record codec built from named fields, as a JSON object.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
	private final MapCodec<F> field;
	private final Function<O, F> getter;

	public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
		this.field = field;
		this.getter = getter;
	}

	public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
		return builder.apply(new Instance<>());
	}

	public static final class Instance<O> {
		/**
		 * Only one field: DataFixerUpper's group takes up to sixteen.
		 */
		public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
			return new P1<>(f1);
		}
	}

	public record P1<O, F1>(RecordCodecBuilder<O, F1> f1) {
		public Codec<O> apply(Instance<O> instance, Function<F1, O> ctor) {
			return new Codec<>() {
				public JsonElement encode(O value) {
					JsonObject json = new JsonObject();
					f1.field.write(json, f1.getter.apply(value));
					return json;
				}

				public O decode(JsonElement json) {
					return ctor.apply(f1.field.read(json.getAsJsonObject()));
				}
			};
		}
	}
}
