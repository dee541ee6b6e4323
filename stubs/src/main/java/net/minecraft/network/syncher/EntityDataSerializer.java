// Stand-in for Minecraft's EntityDataSerializer: only what the mod calls, to run it on this machine.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
