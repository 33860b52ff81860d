// Stand-in for Minecraft 1.20.1's Entity.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public abstract class Entity {

    private final MinecraftServer server;
    private final UUID uuid;

    protected Entity(MinecraftServer server, UUID uuid) {
        this.server = server;
        this.uuid = uuid;
    }

    public UUID m_20148_() { return uuid; }
    public MinecraftServer m_20194_() { return server; }
    /**
     * Always the server's m_129783_ level here; in Minecraft each entity keeps its own level.
     */
    public Level m_9236_() { return server.m_129783_(); }
}
