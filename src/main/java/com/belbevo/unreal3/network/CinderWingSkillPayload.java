/*
 * Empty packet with the id cinder_wing_skill that carries no data, only the fact that it was sent.
 * Like the other fieldless packets here, it uses a unit codec that hands back one shared INSTANCE.
 */
package com.belbevo.unreal3.network;

import com.belbevo.unreal3.Unreal3;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record CinderWingSkillPayload() implements CustomPacketPayload {
	public static final CinderWingSkillPayload INSTANCE = new CinderWingSkillPayload();

	public static final Type<CinderWingSkillPayload> TYPE = new Type<>(Unreal3.id("cinder_wing_skill"));

	/**
	 * Since nothing is read from the buffer, every decoded packet is the very same object as
	 * INSTANCE.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, CinderWingSkillPayload> CODEC = StreamCodec.unit(INSTANCE);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
