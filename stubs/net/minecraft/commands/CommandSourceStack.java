// Stand-in for Minecraft 1.20.1's CommandSourceStack: a player, or the console (no player, level 4).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {

    private final MinecraftServer server;
    private final ServerPlayer player;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public boolean m_230897_() { return player != null; }
    public boolean m_6761_(int level) { return (player == null ? 4 : player.permissionLevel) >= level; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        // Minecraft throws its own translatable not-a-player error here rather than this
        // plain-message exception.
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public MinecraftServer m_81377_() { return server; }
}
