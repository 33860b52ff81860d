// Stand-in for Minecraft 1.20.1's SimpleMenuProvider.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

public record SimpleMenuProvider(MenuConstructor menu, Component title) {
}
