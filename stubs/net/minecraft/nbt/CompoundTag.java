// Stand-in for Minecraft 1.20.1's CompoundTag; a missing or other-typed key reads as empty.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Set;

public class CompoundTag extends LinkedHashMap<String, Tag> implements Tag {

    public void m_128359_(String key, String value) { put(key, new StringTag(value)); }
    public String m_128461_(String key) { return get(key) instanceof StringTag tag ? tag.value() : ""; }
    public void m_128405_(String key, int value) { put(key, new IntTag(value)); }
    public int m_128451_(String key) { return get(key) instanceof IntTag tag ? tag.value() : 0; }
    public void m_128365_(String key, Tag value) { put(key, value); }
    public CompoundTag m_128469_(String key) { return get(key) instanceof CompoundTag tag ? tag : new CompoundTag(); }

    /**
     * The element type is ignored here; Minecraft returns an empty list when the stored list holds
     * another tag type.
     */
    public ListTag m_128437_(String key, int elementType) {
        return get(key) instanceof ListTag tag ? tag : new ListTag();
    }

    public boolean m_128441_(String key) { return containsKey(key); }
    public Set<String> m_128431_() { return keySet(); }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }
}
