// Stand-in for Minecraft's SoundEvent: a named sound, never played.
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
