// Stand-in for Minecraft 1.20.1's ItemStack: item, count (at most 64 per stack) and tag.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;

public class ItemStack {

    public static final ItemStack f_41583_ = new ItemStack(Items.get("air"), 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item m_41720_() { return item; }
    /**
     * Only the count decides here; Minecraft also treats a stack of air as empty.
     */
    public boolean m_41619_() { return count <= 0; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public boolean isSameItemSameTags(ItemStack other) { return item == other.item && Objects.equals(tag, other.tag); }

    public ItemStack m_41777_() {
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public void m_41751_(CompoundTag tag) { this.tag = tag; }

    public Component m_41786_() {
        String name = tag == null ? "" : tag.m_128469_("display").m_128461_("Name");
        // With no custom name this gives the item id as literal text, where Minecraft gives the
        // item's translated name.
        return name.isEmpty() ? Component.m_237113_(item.id) : Component.Serializer.fromJson(name);
    }

    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", item.id);
        out.m_128405_("Count", count);
        if (tag != null) out.m_128365_("tag", tag.copy());
        return out;
    }

    public static ItemStack m_41712_(CompoundTag in) {
        ItemStack stack = new ItemStack(Items.get(in.m_128461_("id")), in.m_128451_("Count"));
        if (in.m_128441_("tag")) stack.tag = in.m_128469_("tag").copy();
        return stack;
    }

    /** Id, count, hover name, then each lore line, as the console shows a stack. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(item.id + " x" + count + " \"" + m_41786_().getString() + "\"");
        for (Tag line : m_41739_(new CompoundTag()).m_128469_("tag").m_128469_("display").m_128437_("Lore", 8)) {
            text.append(" | ").append(Component.Serializer.fromJson(((StringTag) line).value()).getString());
        }
        return text.toString();
    }
}
