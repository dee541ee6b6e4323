// Stand-in for Minecraft's StreamCodec: encodes a value into a buffer and decodes it back.
package net.minecraft.network.codec;

import java.util.function.BiFunction;
import java.util.function.Function;

public interface StreamCodec<B, V> {
	V decode(B buf);

	void encode(B buf, V value);

	static <B, V> StreamCodec<B, V> unit(V instance) {
		return new StreamCodec<>() {
			public V decode(B buf) {
				return instance;
			}

			public void encode(B buf, V value) {
				if (!instance.equals(value)) throw new IllegalStateException("Can't encode " + value + ", expected " + instance);
			}
		};
	}

	static <B, C, T1> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, Function<T1, C> ctor) {
		return new StreamCodec<>() {
			public C decode(B buf) {
				return ctor.apply(c1.decode(buf));
			}

			public void encode(B buf, C value) {
				c1.encode(buf, g1.apply(value));
			}
		};
	}

	static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2, BiFunction<T1, T2, C> ctor) {
		return new StreamCodec<>() {
			public C decode(B buf) {
				T1 a = c1.decode(buf);
				return ctor.apply(a, c2.decode(buf));
			}

			public void encode(B buf, C value) {
				c1.encode(buf, g1.apply(value));
				c2.encode(buf, g2.apply(value));
			}
		};
	}
}
