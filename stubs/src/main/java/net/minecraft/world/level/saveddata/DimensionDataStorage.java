// Stand-in for Minecraft's DimensionDataStorage: saved data kept as gson JSON files through their codecs.
package net.minecraft.world.level.saveddata;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class DimensionDataStorage {
	private final Path dir;
	private final Map<SavedDataType<?>, SavedData> cache = new LinkedHashMap<>();

	public DimensionDataStorage(Path dir) {
		this.dir = dir;
	}

	/**
	 * JSON named from the id, where Minecraft writes NBT .dat files.
	 */
	private Path file(SavedDataType<?> type) {
		return dir.resolve(type.id().getNamespace() + "_" + type.id().getPath().replace('/', '_') + ".json");
	}

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
		return (T) cache.computeIfAbsent(type, t -> {
			Path file = file(type);
			if (!Files.exists(file)) return type.constructor().get();
			try {
				return type.codec().decode(JsonParser.parseString(Files.readString(file)));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}

	@SuppressWarnings("unchecked")
	public void saveAndJoin() {
		cache.forEach((type, data) -> {
			try {
				Files.createDirectories(dir);
				// Saves every cached entry, dirty or not, unlike Minecraft, which skips clean
				// data.
				Files.writeString(file(type), new GsonBuilder().setPrettyPrinting().create().toJson(((SavedDataType<SavedData>) type).codec().encode(data)));
				data.setDirty(false);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}
}
