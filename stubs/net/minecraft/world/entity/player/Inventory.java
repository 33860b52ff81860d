// Stand-in for Minecraft 1.20.1's Inventory: 36 slots, the hotbar at 0-8.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {

    public final Player f_35978_;

    public Inventory(Player player) {
        super(36);
        f_35978_ = player;
    }

    /** Puts the stack into the first empty slot; with none, it is lost. */
    public void add(ItemStack stack) {
        for (int i = 0; i < m_6643_(); i++) {
            if (m_8020_(i).m_41619_()) {
                m_6836_(i, stack);
                return;
            }
        }
    }
}
