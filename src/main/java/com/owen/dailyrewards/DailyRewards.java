package com.owen.dailyrewards;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The mod's start: registers /rewards, the glass cleanup tick, the chat line that answers a clock
 * click, and the logout cleanup.
 */
@Mod("dailyrewards")
public class DailyRewards {

    public DailyRewards() {
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        RewardCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) {
            GlassCleaner.tick(player);
        }
    }

    /**
     * The next chat line after a clock click is the new reset time; it is not broadcast.
     */
    @SubscribeEvent
    public void onChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        MinecraftServer server = RewardCommand.pendingTimeInputs.remove(player.m_20148_());
        if (server != null) {
            event.setCanceled(true);
            RewardCommand.handleTimeInput(player, server, event.getRawText());
        }
    }

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID uuid = event.getEntity().m_20148_();
        GlassCleaner.remove(uuid);
        RewardCommand.pendingTimeInputs.remove(uuid);
    }
}
