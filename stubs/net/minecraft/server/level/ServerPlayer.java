// Stand-in for Minecraft 1.20.1's ServerPlayer: a named player at the console, its UUID made from its name.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {

    public final String name;
    public final int permissionLevel;
    public Component menuTitle;

    public ServerPlayer(MinecraftServer server, String name, int permissionLevel) {
        super(server, UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)));
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    public void m_213846_(Component message) { System.out.println("[" + name + "] " + message.getString()); }

    public void m_5893_(SimpleMenuProvider provider) {
        m_6915_();
        // The menu id is always 0 here, while Minecraft uses a counter that cycles from 1 to 100.
        f_36096_ = provider.menu().createMenu(0, m_150109_(), this);
        menuTitle = provider.title();
        m_213846_(menuTitle);
    }
}
