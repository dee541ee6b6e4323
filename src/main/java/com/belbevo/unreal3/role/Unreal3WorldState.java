/*
 * Keeps one flag, whether the animal curse is broken, and saves it with the world. Every lookup
 * goes through the overworld's data storage, so all dimensions share one instance.
 */
package com.belbevo.unreal3.role;

import com.belbevo.unreal3.Unreal3;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class Unreal3WorldState extends SavedData {
	/**
	 * A missing field decodes as false, so a save without the key reads as unbroken.
	 */
	public static final Codec<Unreal3WorldState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.BOOL.optionalFieldOf("animal_curse_broken", false).forGetter(Unreal3WorldState::isAnimalCurseBroken)
	).apply(instance, Unreal3WorldState::new));
	public static final SavedDataType<Unreal3WorldState> TYPE = new SavedDataType<>(
			Unreal3.id("story_state"),
			Unreal3WorldState::new,
			CODEC,
			DataFixTypes.SAVED_DATA_COMMAND_STORAGE
	);

	private boolean animalCurseBroken;

	public Unreal3WorldState() {
		this(false);
	}

	public Unreal3WorldState(boolean animalCurseBroken) {
		this.animalCurseBroken = animalCurseBroken;
	}

	public static Unreal3WorldState get(ServerLevel level) {
		// computeIfAbsent creates a default, unbroken state the first time it is asked for.
		return level.getServer().overworld().getDataStorage().computeIfAbsent(TYPE);
	}

	public static boolean isAnimalCurseBroken(ServerLevel level) {
		return get(level).isAnimalCurseBroken();
	}

	public boolean isAnimalCurseBroken() {
		return animalCurseBroken;
	}

	/**
	 * One-way: returns true only on the call that sets the flag, and setDirty marks the change for
	 * saving.
	 */
	public boolean breakAnimalCurse() {
		if (animalCurseBroken) {
			return false;
		}
		animalCurseBroken = true;
		setDirty();
		return true;
	}
}
