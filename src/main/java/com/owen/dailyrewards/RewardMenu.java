/*
 * Builds the claim menu over a container of pending reward items and writes what is left of it
 * back to RewardData when the menu closes. The constructor adds the 27 container slots, which
 * refuse placed items, then the player slots, and tells GlassCleaner that the rewards view is
 * open. Closing on the server stores the leftovers under the same UUID and tells GlassCleaner that
 * the view has closed.
 */
package com.owen.dailyrewards;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Three-row rewards chest. Menu slots 0–26 mirror the pending items, which can be taken out but
 * not put back; player inventory follows at 27–53, then the hotbar at 54–62.
 */
public class RewardMenu extends AbstractContainerMenu {

    private final SimpleContainer container;
    private final RewardData data;
    private final UUID uuid;

    public RewardMenu(int id, Inventory playerInv, SimpleContainer container, RewardData data, UUID uuid) {
        super(MenuType.f_39959_, id);
        this.container = container;
        this.data = data;
        this.uuid = uuid;

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Container index row*9+col makes menu slot n read container slot n, and x and y
                // place the grid at 18 pixels per cell.
                m_38897_(new Slot(container, row * 9 + col, 8 + col * 18, 18 + row * 18) {
                    @Override public boolean m_5857_(ItemStack stack) { return false; }
                });
            }
        }

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indices 9–35 hold the main rows and 0–8 the hotbar, so these
                // rows add 9 and the hotbar loop adds nothing.
                m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 86 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(playerInv, col, 8 + col * 18, 144));
        }

        GlassCleaner.onRewardsOpened(uuid);
    }

    /**
     * Only reward slots shift-click, into the player slots; nothing shift-clicks into the chest.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (index >= 27 || !slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack slotStack = slot.m_7993_();
        ItemStack result = slotStack.m_41777_();
        // The reverse flag fills player slots from 62 downward, so the last hotbar slot is tried
        // first: three diamonds shift-clicked from slot 0 land in inventory index 8. If nothing
        // fits, an empty stack is returned.
        if (!this.m_38903_(slotStack, 27, 63, true)) return ItemStack.f_41583_;
        if (slotStack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        return container.m_6542_(player);
    }

    /**
     * On close, the non-empty stacks left in slots 0–26 stay pending, in slot order.
     */
    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // Only the server side stores the pending items and ends the glass cleanup.
        if (!player.m_9236_().m_5776_()) {
            List<ItemStack> remaining = new ArrayList<>();
            for (int i = 0; i < 27; i++) {
                ItemStack stack = container.m_8020_(i);
                if (!stack.m_41619_()) remaining.add(stack.m_41777_());
            }
            data.updatePendingItems(uuid, remaining);
            GlassCleaner.onRewardsClosed(uuid);
        }
    }
}
