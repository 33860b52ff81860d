// Stand-in for Minecraft 1.20.1's Player; containerMenu is null while no menu is open.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class Player extends Entity {

    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu f_36096_;

    protected Player(MinecraftServer server, UUID uuid) { super(server, uuid); }
    public Inventory m_150109_() { return inventory; }

    public void m_6915_() {
        if (f_36096_ != null) f_36096_.m_6877_(this);
        f_36096_ = null;
    }
}
