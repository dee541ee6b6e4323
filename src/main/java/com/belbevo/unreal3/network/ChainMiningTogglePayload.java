/*
 * Fieldless packet that signals a chain-mining toggle under the id chain_mining_toggle; the packet
 * arriving is the entire message. The unit codec writes no bytes and decodes every packet to the
 * single shared INSTANCE.
 */
package com.belbevo.unreal3.network;

import com.belbevo.unreal3.Unreal3;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ChainMiningTogglePayload() implements CustomPacketPayload {
	public static final ChainMiningTogglePayload INSTANCE = new ChainMiningTogglePayload();

	public static final Type<ChainMiningTogglePayload> TYPE = new Type<>(Unreal3.id("chain_mining_toggle"));

	/**
	 * With no fields there is nothing to serialize, so the type id alone tells this packet apart
	 * from others.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, ChainMiningTogglePayload> CODEC = StreamCodec.unit(INSTANCE);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
