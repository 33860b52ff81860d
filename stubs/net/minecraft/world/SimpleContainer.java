// Stand-in for Minecraft 1.20.1's SimpleContainer.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {

    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.f_41583_);
    }

    public int m_6643_() { return items.length; }

    @Override
    public ItemStack m_8020_(int index) { return items[index]; }

    /**
     * Unlike Minecraft, this stub neither caps the stack count nor marks the container changed.
     */
    @Override
    public void m_6836_(int index, ItemStack stack) { items[index] = stack; }
    public boolean m_6542_(Player player) { return true; }
}
