/*
 * Keeps the daily reward state that persists with the world: the reward template, a reset time of
 * day, and for each player the last reward day claimed plus items still waiting to be taken. A
 * reward day starts at the reset time, so canClaim compares a player's last claimed day with
 * getCurrentRewardDay, and initializeClaim stamps that day and refills the pending list from the
 * template. Each mutator flags the data for saving, and load and m_7176_ convert the same fields
 * to and from a compound tag with one entry per known player.
 */
package com.owen.dailyrewards;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

public class RewardData extends SavedData {

    public static final String DATA_NAME = "dailyrewards";

    private final Map<UUID, LocalDate> lastClaimDays = new HashMap<>();
    private final Map<UUID, List<ItemStack>> pendingItems = new HashMap<>();
    private List<ItemStack> configuredRewards = new ArrayList<>();

    private int resetHour24 = 0;
    private int resetMinute = 0;

    /**
     * Loads the data stored under DATA_NAME from the server's level, falling back to a new empty
     * instance.
     */
    public static RewardData get(MinecraftServer server) {
        ServerLevel level = server.m_129783_();
        return level.m_8895_().m_164861_(RewardData::load, RewardData::new, DATA_NAME);
    }

    /**
     * Times before the reset belong to the previous day. Example: with reset 6:00, 3:00 on the
     * 10th counts as the 9th, while 6:00 exactly counts as the 10th.
     */
    public LocalDate getCurrentRewardDay() {
        LocalDateTime now = LocalDateTime.now();
        LocalTime resetTime = LocalTime.of(resetHour24, resetMinute);
        if (now.toLocalTime().isBefore(resetTime)) {
            return now.toLocalDate().minusDays(1);
        }
        return now.toLocalDate();
    }

    public boolean canClaim(UUID uuid) {
        LocalDate last = lastClaimDays.get(uuid);
        // A player with no recorded claim can always claim.
        return last == null || !last.equals(getCurrentRewardDay());
    }

    public List<ItemStack> getPendingItems(UUID uuid) {
        return pendingItems.getOrDefault(uuid, Collections.emptyList());
    }

    /**
     * Overwrites any earlier pending list, so untaken items from a previous reward day are lost.
     */
    public void initializeClaim(UUID uuid) {
        lastClaimDays.put(uuid, getCurrentRewardDay());
        List<ItemStack> items = new ArrayList<>();
        for (ItemStack stack : configuredRewards) {
            items.add(stack.m_41777_());
        }
        pendingItems.put(uuid, items);
        m_77762_();
    }

    public void updatePendingItems(UUID uuid, List<ItemStack> remaining) {
        // An empty remainder removes the entry, so getPendingItems falls back to an empty list and
        // save writes no pending items.
        if (remaining.isEmpty()) {
            pendingItems.remove(uuid);
        } else {
            pendingItems.put(uuid, remaining);
        }
        m_77762_();
    }

    public void setConfiguredRewards(List<ItemStack> rewards) {
        // The new ArrayList keeps later changes to the caller's list from reaching the template.
        configuredRewards = new ArrayList<>(rewards);
        m_77762_();
    }

    public List<ItemStack> getConfiguredRewards() {
        // Callers get a read-only view; changes must go through setConfiguredRewards.
        return Collections.unmodifiableList(configuredRewards);
    }

    public void setResetTime(int hour24, int minute) {
        // Out-of-range values are clamped, not rejected: 25 becomes 23 and -1 becomes 0.
        resetHour24 = Math.max(0, Math.min(23, hour24));
        resetMinute = Math.max(0, Math.min(59, minute));
        m_77762_();
    }

    public int getResetHour24() { return resetHour24; }
    public int getResetMinute() { return resetMinute; }

    public String getResetTimeDisplay() {
        // Hour 0 displays as 12 AM and hour 12 as 12 PM; hour 13 with minute 5 gives 1:05 PM.
        int h12 = resetHour24 % 12;
        if (h12 == 0) h12 = 12;
        String ampm = resetHour24 < 12 ? "AM" : "PM";
        return String.format("%d:%02d %s", h12, resetMinute, ampm);
    }

    public static RewardData load(CompoundTag tag) {
        RewardData data = new RewardData();
        data.resetHour24 = tag.m_128451_("resetHour");
        data.resetMinute = tag.m_128451_("resetMinute");

        // Each entry is one stack as written by m_7176_, read back in saved order.
        ListTag rewardList = tag.m_128437_("rewards", 10);
        for (int i = 0; i < rewardList.size(); i++) {
            data.configuredRewards.add(ItemStack.m_41712_(rewardList.m_128728_(i)));
        }

        CompoundTag players = tag.m_128469_("players");
        for (String key : players.m_128431_()) {
            UUID uuid = UUID.fromString(key);
            CompoundTag entry = players.m_128469_(key);
            String dateStr = entry.m_128461_("lastClaim");
            // An empty string marks a player saved only for pending items, with no claim day.
            if (!dateStr.isEmpty()) {
                data.lastClaimDays.put(uuid, LocalDate.parse(dateStr));
            }
            ListTag pendingTag = entry.m_128437_("pending", 10);
            List<ItemStack> items = new ArrayList<>();
            for (int i = 0; i < pendingTag.size(); i++) {
                items.add(ItemStack.m_41712_(pendingTag.m_128728_(i)));
            }
            // Empty pending lists are not stored, matching updatePendingItems.
            if (!items.isEmpty()) {
                data.pendingItems.put(uuid, items);
            }
        }

        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_("resetHour", resetHour24);
        tag.m_128405_("resetMinute", resetMinute);

        ListTag rewardList = new ListTag();
        for (ItemStack stack : configuredRewards) {
            rewardList.add(stack.m_41739_(new CompoundTag()));
        }
        tag.m_128365_("rewards", rewardList);

        CompoundTag players = new CompoundTag();
        // The union covers players who claimed but have nothing pending and players with pending
        // items but no recorded day, so neither map loses entries on save.
        Set<UUID> allUUIDs = new HashSet<>(lastClaimDays.keySet());
        allUUIDs.addAll(pendingItems.keySet());
        for (UUID uuid : allUUIDs) {
            CompoundTag entry = new CompoundTag();
            LocalDate date = lastClaimDays.get(uuid);
            entry.m_128359_("lastClaim", date != null ? date.toString() : "");
            ListTag pendingTag = new ListTag();
            List<ItemStack> items = pendingItems.getOrDefault(uuid, Collections.emptyList());
            for (ItemStack stack : items) {
                pendingTag.add(stack.m_41739_(new CompoundTag()));
            }
            entry.m_128365_("pending", pendingTag);
            players.m_128365_(uuid.toString(), entry);
        }
        tag.m_128365_("players", players);

        return tag;
    }
}
