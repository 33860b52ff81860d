// Stand-in for Minecraft 1.20.1's MenuType: the 9x3 and 9x6 chests.
package net.minecraft.world.inventory;

public enum MenuType {
    f_39959_, f_39962_
}
