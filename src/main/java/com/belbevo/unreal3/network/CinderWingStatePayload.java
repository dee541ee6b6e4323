/*
 * Packet that pairs an entity's network id with whether that entity has wings, under the id
 * cinder_wing_state. The fields are written in declaration order, first the id as a
 * variable-length int and then the flag, and they are read back in that same order.
 */
package com.belbevo.unreal3.network;

import com.belbevo.unreal3.Unreal3;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record CinderWingStatePayload(int entityId, boolean hasWings) implements CustomPacketPayload {
	public static final Type<CinderWingStatePayload> TYPE = new Type<>(Unreal3.id("cinder_wing_state"));

	/**
	 * VAR_INT stores small ids in one or two bytes; swapping the two field pairs would change the
	 * wire layout on both sides.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, CinderWingStatePayload> CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT, CinderWingStatePayload::entityId,
			ByteBufCodecs.BOOL, CinderWingStatePayload::hasWings,
			CinderWingStatePayload::new
	);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
