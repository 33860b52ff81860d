/*
 * A chest-style menu for editing the reward template: 27 free slots for reward items, locked slots
 * for the clock and lever controls and for filler, then the player's own inventory. Slots are
 * added in container order, so menu indices 0-53 equal container indices and 54-89 are the
 * player's inventory and hotbar; click handling and shift-click routing rely on this. Clicking the
 * controls changes the reset time in RewardData, and closing the menu writes the non-empty reward
 * slots back as the new template.
 */
package com.owen.dailyrewards;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class RewardConfigMenu extends AbstractContainerMenu {

    public static final int CLOCK_SLOT = 27;
    public static final int LEVER_SLOT = 28;

    private final SimpleContainer container;
    private final RewardData data;
    private final Player menuPlayer;

    public RewardConfigMenu(int id, Inventory playerInv, SimpleContainer container, RewardData data) {
        super(MenuType.f_39962_, id);
        this.container = container;
        this.data = data;
        this.menuPlayer = playerInv.f_35978_;

        // Reward slots 0-26 accept any item and are the only container region a player can edit.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                int slotIndex = row * 9 + col;
                m_38897_(new Slot(container, slotIndex, 8 + col * 18, 18 + row * 18));
            }
        }

        // The controls sit at the left of the fourth row, and the seven filler slots 29-35
        // complete it.
        m_38897_(new LockedControlSlot(container, CLOCK_SLOT, 8, 76));
        m_38897_(new LockedControlSlot(container, LEVER_SLOT, 26, 76));

        for (int col = 2; col < 9; col++) {
            m_38897_(new LockedControlSlot(container, 29 + (col - 2), 8 + col * 18, 76));
        }

        // Container slots 36-53 form two more locked rows; for i = 45 the column is 0 and the row
        // offset 18, placing it at x 8, y 112.
        for (int i = 36; i < 54; i++) {
            m_38897_(new LockedControlSlot(container, i, 8 + ((i - 36) % 9) * 18, 94 + ((i - 36) / 9) * 18));
        }

        // Player main inventory slots 9-35 become menu slots 54-80, and hotbar slots 0-8 become
        // 81-89.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 140 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(playerInv, col, 8 + col * 18, 198));
        }
    }

    // Slots that cannot receive or give items via clicking.
    private static class LockedControlSlot extends Slot {
        /**
         * Both overrides return false, so these slots neither give nor take items by click, and
         * the pickup check in the shift-click handler skips them too.
         */
        LockedControlSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }
        @Override public boolean m_8010_(Player player) { return false; }
        @Override public boolean m_5857_(ItemStack stack) { return false; }
    }

    /**
     * Returns a snapshot of the original stack when something moved and an empty stack when
     * nothing did. Reward slots send items to menu slots 54-89, filling from the end, and
     * inventory items go into reward slots 0-26.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_() && slot.m_8010_(player)) {
            ItemStack slotStack = slot.m_7993_();
            result = slotStack.m_41777_();
            if (index < 27) {
                // Config slot — shift-click back to player inventory.
                if (!this.m_38903_(slotStack, 54, 90, true)) return ItemStack.f_41583_;
            } else if (index < 54) {
                // Control slots cannot be shift-clicked.
                return ItemStack.f_41583_;
            } else {
                // Player inventory — shift the item into the config slots.
                if (!this.m_38903_(slotStack, 0, 27, false)) return ItemStack.f_41583_;
            }
            // A fully moved stack leaves the slot empty; a partly moved one keeps the remainder.
            if (slotStack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
            else slot.m_6654_();
        }
        return result;
    }

    /**
     * The clock waits for the new reset time in chat and closes the menu; the lever moves the reset
     * time by 12 hours and rebuilds both controls.
     */
    @Override
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        if (slotId == CLOCK_SLOT) {
            // The UUID is recorded before closing so this player can be looked up as awaiting a
            // time entry; closing also saves the reward slots.
            RewardCommand.pendingTimeInputs.put(player.m_20148_(), player.m_20194_());
            player.m_6915_();
            ((ServerPlayer) player).m_213846_(Component.m_237113_("?6[Daily Rewards] ?fType the new reset time in chat as ?eH:MM?f."));
        } else if (slotId == LEVER_SLOT) {
            // Adding 12 modulo 24 swaps halves while keeping the minute: 9:15 becomes 21:15, and
            // 21:15 returns to 9:15.
            data.setResetTime((data.getResetHour24() + 12) % 24, data.getResetMinute());
            container.m_6836_(LEVER_SLOT, RewardCommand.buildLeverItem(data));
            // The clock is rebuilt too because its name and countdown depend on the hour.
            container.m_6836_(CLOCK_SLOT, RewardCommand.buildClockItem(data, player.m_20194_()));
        } else {
            super.m_150399_(slotId, button, clickType, player);
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        return container.m_6542_(player);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // Gathers the reward slots and skips empty ones, so the saved template is compacted: items
        // in slots 3 and 10 become entries 0 and 1. Guarded by the level's side check.
        if (!player.m_9236_().m_5776_()) {
            List<ItemStack> rewards = new ArrayList<>();
            for (int i = 0; i < 27; i++) {
                ItemStack stack = container.m_8020_(i);
                if (!stack.m_41619_()) rewards.add(stack.m_41777_());
            }
            data.setConfiguredRewards(rewards);
        }
    }
}
