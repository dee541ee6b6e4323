/*
 * Network packet carrying one chain-mining on/off flag under the mod-namespaced id
 * chain_mining_state. The codec writes and reads only that boolean, so the sending and receiving
 * sides must share this one-field layout.
 */
package com.belbevo.unreal3.network;

import com.belbevo.unreal3.Unreal3;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ChainMiningStatePayload(boolean enabled) implements CustomPacketPayload {
	public static final Type<ChainMiningStatePayload> TYPE = new Type<>(Unreal3.id("chain_mining_state"));

	/**
	 * The composite pairs the boolean codec with the record's getter and rebuilds the record
	 * through its canonical constructor.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, ChainMiningStatePayload> CODEC = StreamCodec.composite(
			ByteBufCodecs.BOOL, ChainMiningStatePayload::enabled,
			ChainMiningStatePayload::new
	);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
