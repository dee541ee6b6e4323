// Stand-in for Minecraft's DeltaTracker: passed to HUD elements, nothing read from it.
package net.minecraft.client;

public class DeltaTracker {
}
