// Stand-in for Minecraft 1.20.1's DimensionDataStorage: the world's saved data, kept in memory.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {

    private final Map<String, SavedData> loaded = new HashMap<>();
    private final Map<String, CompoundTag> written = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) loaded.computeIfAbsent(name, key -> written.containsKey(key) ? load.apply(written.get(key)) : create.get());
    }

    /** As a server restart does: writes out each changed instance and drops them all. */
    public void restart() {
        loaded.forEach((name, data) -> {
            if (data.dirty) written.put(name, data.m_7176_(new CompoundTag()));
        });
        loaded.clear();
    }
}
