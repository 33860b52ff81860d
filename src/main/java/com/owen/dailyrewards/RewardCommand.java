/*
 * Registers the /rewards command, whose plain form opens a player's daily reward chest and whose
 * config branch opens an editing chest, both backed by the shared RewardData saved state. Opening
 * the player chest first starts a new claim when the reward day has rolled over, then lays the
 * player's pending items into a 27-slot container. The config chest holds the reward template in
 * slots 0-26, the clock and lever controls in 27 and 28, and filler in 29-53, the layout
 * RewardConfigMenu expects. handleTimeInput turns a typed H:MM into a 24-hour reset time, keeping
 * the current AM/PM half.
 */
package com.owen.dailyrewards;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class RewardCommand {

    /**
     * Maps a player's UUID to the server while that player is expected to type a reset time in
     * chat; RewardConfigMenu adds the entry when the clock is clicked.
     */
    public static final Map<UUID, MinecraftServer> pendingTimeInputs = new HashMap<>();

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The config branch adds a permission level 2 requirement on top of the root's own
        // requirement, so a source must pass both to reach it.
        dispatcher.register(
                Commands.m_82127_("rewards")
                        .requires(src -> src.m_230897_())
                        .executes(RewardCommand::openRewards)
                        .then(
                                Commands.m_82127_("config")
                                        .requires(src -> src.m_6761_(2))
                                        .executes(RewardCommand::openConfig)
                        )
        );
    }

    private static int openRewards(CommandContext<CommandSourceStack> ctx) {
        try {
            CommandSourceStack src = ctx.getSource();
            ServerPlayer player = src.m_81375_();
            MinecraftServer server = src.m_81377_();
            RewardData data = RewardData.get(server);

            UUID uuid = player.m_20148_();
            List<ItemStack> configured = data.getConfiguredRewards();
            // With no template there is nothing to hand out, so no menu is opened and the command
            // reports 0.
            if (configured.isEmpty()) {
                player.m_213846_(Component.m_237113_("?cNo rewards configured yet. Ask an admin to run ?f/rewards config?c."));
                return 0;
            }

            // A claim is started at most once per reward day; reopening later the same day shows
            // whatever is still pending. Starting a claim replaces the pending list with a fresh
            // set from the template, so leftovers from an earlier day are dropped.
            if (data.canClaim(uuid)) {
                data.initializeClaim(uuid);
            }

            // Built after the claim step so a newly started claim's items appear at once.
            SimpleContainer container = buildRewardsContainer(data, uuid);

            player.m_5893_(new SimpleMenuProvider(
                    (id, inv, p) -> new RewardMenu(id, inv, container, data, uuid),
                    Component.m_237113_("Daily Rewards")
            ));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached after a caught exception, which is only printed.
        return 1;
    }

    private static int openConfig(CommandContext<CommandSourceStack> ctx) {
        try {
            CommandSourceStack src = ctx.getSource();
            ServerPlayer player = src.m_81375_();
            MinecraftServer server = src.m_81377_();
            RewardData data = RewardData.get(server);

            SimpleContainer container = buildConfigContainer(data, server, player);

            player.m_5893_(new SimpleMenuProvider(
                    (id, inv, p) -> new RewardConfigMenu(id, inv, container, data),
                    Component.m_237113_("Rewards Config")
            ));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Items past index 26 are not shown because the chest has 27 slots; a player with no pending
     * list gets an empty chest.
     */
    static SimpleContainer buildRewardsContainer(RewardData data, UUID uuid) {
        List<ItemStack> pending = data.getPendingItems(uuid);
        SimpleContainer container = new SimpleContainer(27);
        for (int i = 0; i < pending.size() && i < 27; i++) {
            container.m_6836_(i, pending.get(i).m_41777_());
        }
        return container;
    }

    /**
     * Only the first 27 template entries are placed; slots 27 and 28 must hold the controls
     * because RewardConfigMenu recognises control clicks by those indices.
     */
    private static SimpleContainer buildConfigContainer(RewardData data, MinecraftServer server, ServerPlayer player) {
        SimpleContainer container = new SimpleContainer(54);

        List<ItemStack> configured = data.getConfiguredRewards();
        for (int i = 0; i < configured.size() && i < 27; i++) {
            container.m_6836_(i, configured.get(i).m_41777_());
        }

        container.m_6836_(RewardConfigMenu.CLOCK_SLOT, buildClockItem(data, server));
        container.m_6836_(RewardConfigMenu.LEVER_SLOT, buildLeverItem(data));

        ItemStack filler = new ItemStack(Items.f_42183_);
        // The same filler goes into slots 29 through 53, so every slot that is neither a reward
        // nor a control is occupied.
        addLore(filler, "?8????????????????");
        for (int i = 29; i < 54; i++) {
            container.m_6836_(i, filler.m_41777_());
        }

        return container;
    }

    // ── Item Builders ─────────────────────────────────────────────────────────

    public static ItemStack buildStatusItem(Player player) {
        return ItemStack.f_41583_;
    }

    static ItemStack buildClockItem(RewardData data, MinecraftServer server) {
        // The name shows the current reset time and the second lore line the countdown from
        // getTimeUntilReset, so this item must be rebuilt whenever the reset time changes.
        ItemStack clock = new ItemStack(Items.f_42524_);
        CompoundTag display = new CompoundTag();
        display.m_128359_("Name", Component.Serializer.m_130703_(
                Component.m_237113_("?eReset Time: ?f" + data.getResetTimeDisplay())
        ));
        ListTag lore = new ListTag();
        lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                Component.m_237113_("?7Click to change the reset time.")
        )));
        lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                Component.m_237113_(getTimeUntilReset(data))
        )));
        display.m_128365_("Lore", lore);
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("display", display);
        clock.m_41751_(tag);
        return clock;
    }

    static ItemStack buildLeverItem(RewardData data) {
        // AM covers hours 0-11, so midnight (0) shows AM and noon (12) shows PM.
        boolean isAm = data.getResetHour24() < 12;
        ItemStack lever = new ItemStack(Items.f_41966_);
        CompoundTag display = new CompoundTag();
        display.m_128359_("Name", Component.Serializer.m_130703_(
                Component.m_237113_(isAm ? "?aAM" : "?6PM")
        ));
        ListTag lore = new ListTag();
        lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                Component.m_237113_("?7Click to toggle AM/PM.")
        )));
        display.m_128365_("Lore", lore);
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("display", display);
        lever.m_41751_(tag);
        return lever;
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static String getTimeUntilReset(RewardData data) {
        LocalDateTime now = LocalDateTime.now();
        LocalDate today = now.toLocalDate();
        // Today's reset moment; if it is now or already past, the next one is tomorrow. Example:
        // reset 6:00 and now 7:15 give tomorrow 6:00, 22 h 45 min away, shown as 22:45.
        LocalDateTime nextReset = today.atTime(data.getResetHour24(), data.getResetMinute());

        if (!now.isBefore(nextReset)) {
            nextReset = nextReset.plusDays(1);
        }

        // Leftover seconds are dropped, so 59 seconds remaining shows 00:00.
        long totalSeconds = Duration.between(now, nextReset).getSeconds();
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;

        return String.format("?fRewards can be claimed in ?e%02d:%02d", hours, minutes);
    }

    /**
     * Replaces any existing lore with the given lines while keeping other entries under the
     * display tag, such as a custom name.
     */
    static void addLore(ItemStack stack, String... lines) {
        CompoundTag tag = stack.m_41784_();
        CompoundTag display = tag.m_128441_("display") ? tag.m_128469_("display") : new CompoundTag();
        ListTag loreList = new ListTag();
        for (String line : lines) {
            loreList.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(line))));
        }
        display.m_128365_("Lore", loreList);
        tag.m_128365_("display", display);
        stack.m_41751_(tag);
    }

    public static void handleTimeInput(ServerPlayer player, MinecraftServer server, String input) {
        String trimmed = input.trim();
        // Exactly one colon is required; "1" or "1:00:00" are rejected before any parsing.
        String[] parts = trimmed.split(":");
        if (parts.length != 2) {
            player.m_213846_(Component.m_237113_("?cInvalid format. Use ?fH:MM ?c(e.g. ?f1:00?c or ?f12:30?c)."));
            return;
        }
        try {
            int h12 = Integer.parseInt(parts[0].trim());
            int min = Integer.parseInt(parts[1].trim());
            // Hours are read on a 12-hour clock, so 0 and 13 are rejected here instead of being
            // clamped by setResetTime.
            if (h12 < 1 || h12 > 12 || min < 0 || min > 59) {
                player.m_213846_(Component.m_237113_("?cInvalid time. Hours must be 1-12 and minutes 0-59."));
                return;
            }
            RewardData data = RewardData.get(server);
            // Preserve current AM/PM when only numbers are entered.
            boolean isAm = data.getResetHour24() < 12;
            // 12 maps to 0 in the AM half and to 12 in the PM half; 1 becomes 1 or 13. Example:
            // "12:30" while the stored hour is 20 gives hour 12, that is 12:30 PM.
            int h24 = (h12 % 12) + (isAm ? 0 : 12);
            data.setResetTime(h24, min);
            player.m_213846_(Component.m_237113_(
                    "?6[Daily Rewards] ?fReset time updated to ?e" + data.getResetTimeDisplay() + "?f."
            ));
        } catch (NumberFormatException e) {
            // Reached when either part is not an integer, such as "a:30".
            player.m_213846_(Component.m_237113_("?cInvalid format. Use ?fH:MM ?c(e.g. ?f1:00?c or ?f12:30?c)."));
        }
    }
}
