/*
 * Empty packet with the id cinder_wing_domain, whose arrival is its only content. Encoding writes
 * nothing, and decoding always yields the same shared INSTANCE rather than a new record.
 */
package com.belbevo.unreal3.network;

import com.belbevo.unreal3.Unreal3;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record CinderWingDomainPayload() implements CustomPacketPayload {
	public static final CinderWingDomainPayload INSTANCE = new CinderWingDomainPayload();

	public static final Type<CinderWingDomainPayload> TYPE = new Type<>(Unreal3.id("cinder_wing_domain"));

	/**
	 * A unit codec needs the instance to exist first, which is why INSTANCE is declared above it.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, CinderWingDomainPayload> CODEC = StreamCodec.unit(INSTANCE);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
