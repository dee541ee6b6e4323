// Stand-in for Minecraft's ServerLevel: a server dimension that ticks its entities and keeps saved data.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.saveddata.DimensionDataStorage;

public class ServerLevel extends Level implements ServerLevelAccessor {
	private final MinecraftServer server;
	private final DimensionDataStorage dataStorage;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dataDir) {
		super(dimension, false);
		this.server = server;
		this.dataStorage = new DimensionDataStorage(dataDir);
	}

	@Override
	public MinecraftServer getServer() {
		return server;
	}

	@Override
	public ServerLevel getLevel() {
		return this;
	}

	public DimensionDataStorage getDataStorage() {
		return dataStorage;
	}

	/** Host: one tick of every entity; removed entities and those moved to another level are dropped. */
	public void tick() {
		for (Entity e : List.copyOf(entities)) if (!e.isRemoved() && e.level() == this) e.tick();
		entities.removeIf(e -> e.isRemoved() || e.level() != this);
	}

	/** An entity lives in one level: adding it here takes it out of the others. */
	@Override
	public boolean addFreshEntity(Entity entity) {
		for (ServerLevel other : server.getAllLevels()) if (other != this) other.entities.remove(entity);
		return super.addFreshEntity(entity);
	}

	public List<ServerPlayer> players() {
		List<ServerPlayer> list = new ArrayList<>();
		for (Entity e : entities) if (e instanceof ServerPlayer p && !p.isRemoved()) list.add(p);
		return list;
	}

	public Entity getEntity(UUID uuid) {
		for (Entity e : entities) if (e.getUUID().equals(uuid)) return e;
		return null;
	}

	public Entity getEntityInAnyDimension(UUID uuid) {
		for (ServerLevel level : server.getAllLevels()) {
			Entity e = level.getEntity(uuid);
			if (e != null) return e;
		}
		return null;
	}
}
