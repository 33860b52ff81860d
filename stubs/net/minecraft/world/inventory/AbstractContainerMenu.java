// Stand-in for Minecraft 1.20.1's AbstractContainerMenu: slots, the carried stack, clicks and shift-moves.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {

    public final List<Slot> f_38839_ = new ArrayList<>();
    public ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType type, int id) {
    }

    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    /** Fills like stacks in [start, end) first, then the first empty slot that takes the rest. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
                ItemStack there = slot.m_7993_();
                if (!slot.m_5857_(stack)) continue;
                if (pass == 1 && there.m_41619_()) {
                    slot.m_5852_(stack.m_41777_());
                    stack.setCount(0);
                    moved = true;
                } else if (pass == 0 && !there.m_41619_() && there.isSameItemSameTags(stack) && there.getCount() < 64) {
                    int added = Math.min(stack.getCount(), 64 - there.getCount());
                    there.setCount(there.getCount() + added);
                    stack.setCount(stack.getCount() - added);
                    moved = true;
                }
            }
        }
        return moved;
    }

    /** PICKUP takes the slot's stack into the hand, or puts the carried stack into an empty slot. */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        Slot slot = f_38839_.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            m_7648_(player, slotId);
        } else if (carried.m_41619_()) {
            if (slot.m_6657_() && slot.m_8010_(player)) {
                carried = slot.m_7993_();
                slot.m_5852_(ItemStack.f_41583_);
            }
        } else if (!slot.m_6657_() && slot.m_5857_(carried)) {
            slot.m_5852_(carried);
            carried = ItemStack.f_41583_;
        }
    }

    /** Puts a carried stack back into the player's inventory. */
    public void m_6877_(Player player) {
        if (!carried.m_41619_()) player.m_150109_().add(carried);
        carried = ItemStack.f_41583_;
    }
}
