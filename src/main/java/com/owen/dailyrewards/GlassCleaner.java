/*
 * Keeps a per-player deadline, and each tick clears matching item stacks from that player's slots
 * until it passes. Opening sets a deadline that never expires, closing starts a five-second
 * window, and remove or an expired deadline ends the cleanup.
 */
package com.owen.dailyrewards;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class GlassCleaner {

    /**
     * A missing key means tick does nothing for that player.
     */
    private static final Map<UUID, Long> cleanupUntil = new HashMap<>();

    public static void onRewardsOpened(UUID uuid) {
        cleanupUntil.put(uuid, Long.MAX_VALUE); // aktiv solange GUI offen
    }

    public static void onRewardsClosed(UUID uuid) {
        cleanupUntil.put(uuid, System.currentTimeMillis() + 5000); // 5s Aufräumphase
    }

    public static void tick(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        Long until = cleanupUntil.get(uuid);
        if (until == null) return;

        // Cleanup still runs at the exact deadline millisecond, and expired entries are only
        // removed lazily here.
        if (System.currentTimeMillis() > until) {
            cleanupUntil.remove(uuid);
            return;
        }

        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41720_() == Items.f_42183_) {
                String name = stack.m_41786_().getString();
                // Only stacks whose displayed name is exactly one space are cleared; other stacks
                // of the same item stay.
                if (name.equals(" ")) {
                    player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                }
            }
        }
    }

    public static void remove(UUID uuid) {
        cleanupUntil.remove(uuid);
    }
}
