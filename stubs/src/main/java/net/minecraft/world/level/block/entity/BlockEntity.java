// Stand-in for Minecraft's BlockEntity: only what the mod calls, to run it on this machine.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
