// Stand-in for Minecraft 1.20.1's Items: one Item per id, made on first lookup.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class Items {

    private static final Map<String, Item> BY_ID = new HashMap<>();

    public static final Item f_42183_ = get("stained_glass_pane");
    public static final Item f_42524_ = get("clock");
    public static final Item f_41966_ = get("lever");

    public static Item get(String id) { return BY_ID.computeIfAbsent(id, Item::new); }
}
