// Stand-in for Minecraft's ByteBufCodecs: the primitive codecs the mod uses.
package net.minecraft.network.codec;

import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {
	/**
	 * Typed on RegistryFriendlyByteBuf here; Minecraft's primitive codecs work on any Netty
	 * ByteBuf.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, Boolean> BOOL = of(RegistryFriendlyByteBuf::readBoolean, RegistryFriendlyByteBuf::writeBoolean);
	public static final StreamCodec<RegistryFriendlyByteBuf, Integer> VAR_INT = of(RegistryFriendlyByteBuf::readVarInt, RegistryFriendlyByteBuf::writeVarInt);
	public static final StreamCodec<RegistryFriendlyByteBuf, Integer> INT = of(RegistryFriendlyByteBuf::readInt, RegistryFriendlyByteBuf::writeInt);

	private ByteBufCodecs() {
	}

	private static <V> StreamCodec<RegistryFriendlyByteBuf, V> of(Function<RegistryFriendlyByteBuf, V> read, BiConsumer<RegistryFriendlyByteBuf, V> write) {
		return new StreamCodec<>() {
			public V decode(RegistryFriendlyByteBuf buf) {
				return read.apply(buf);
			}

			public void encode(RegistryFriendlyByteBuf buf, V value) {
				write.accept(buf, value);
			}
		};
	}
}
