// Stand-in for Minecraft's RegistryFriendlyByteBuf: a simple growable byte buffer for payload codecs.
package net.minecraft.network;

import java.util.Arrays;

/**
 * Keeps the bytes in a plain growing array with no registry access, unlike Minecraft, whose buffer
 * wraps a Netty ByteBuf and a RegistryAccess.
 */
public class RegistryFriendlyByteBuf {
	private byte[] data = new byte[16];
	private int writer;
	private int reader;

	public RegistryFriendlyByteBuf writeByte(int b) {
		if (writer == data.length) data = Arrays.copyOf(data, data.length * 2);
		data[writer++] = (byte) b;
		return this;
	}

	public byte readByte() {
		if (reader >= writer) throw new IndexOutOfBoundsException("read past the end of the buffer");
		return data[reader++];
	}

	public RegistryFriendlyByteBuf writeBoolean(boolean b) {
		return writeByte(b ? 1 : 0);
	}

	public boolean readBoolean() {
		return readByte() != 0;
	}

	public RegistryFriendlyByteBuf writeInt(int v) {
		for (int s = 24; s >= 0; s -= 8) writeByte(v >>> s);
		return this;
	}

	public int readInt() {
		int v = 0;
		for (int i = 0; i < 4; i++) v = v << 8 | readByte() & 0xFF;
		return v;
	}

	public RegistryFriendlyByteBuf writeVarInt(int v) {
		while ((v & ~0x7F) != 0) {
			writeByte(v & 0x7F | 0x80);
			v >>>= 7;
		}
		return writeByte(v);
	}

	public int readVarInt() {
		int v = 0;
		for (int shift = 0; ; shift += 7) {
			byte b = readByte();
			v |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) return v;
			if (shift >= 28) throw new IllegalStateException("VarInt too big");
		}
	}
}
