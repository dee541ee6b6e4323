// Stand-in for Minecraft's EntityDataAccessor: only what the mod calls, to run it on this machine.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
