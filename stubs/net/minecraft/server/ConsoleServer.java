// Stand-in for the Minecraft 1.20.1 server with Forge: loads the mod and plays the players' part from standard input.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ConsoleServer {

    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer();
        Class.forName("com.owen.dailyrewards.DailyRewards").getConstructor().newInstance();
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        Map<String, ServerPlayer> online = new LinkedHashMap<>();
        online.put("admin", new ServerPlayer(server, "admin", 4));
        online.put("alex", new ServerPlayer(server, "alex", 0));

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" ", 3);
            ServerPlayer player = online.get(words[0]);
            try {
                if (words[0].equals("restart")) {
                    online.values().forEach(ServerPlayer::m_6915_);
                    server.m_129783_().m_8895_().restart();
                } else if (player == null) {
                    System.out.println("Unknown player: " + words[0]);
                } else if (words[1].startsWith("/")) {
                    dispatcher.execute(line.trim().substring(words[0].length() + 2), new CommandSourceStack(server, player));
                } else {
                    run(player, words[1], words.length > 2 ? words[2] : "");
                    if (words[1].equals("logout")) online.remove(words[0]);
                }
            } catch (Exception e) { System.out.println("Error: " + e.getMessage()); }
            // Each online player gets one end-phase tick after every input line, instead of the
            // real server's twenty ticks per second.
            for (ServerPlayer each : online.values()) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, each));
            }
        }
    }

    private static void run(ServerPlayer player, String action, String rest) {
        AbstractContainerMenu menu = player.f_36096_;
        switch (action) {
            case "say" -> {
                // Uncanceled chat is printed only to the console here, while the real server sends
                // it to every player.
                if (!MinecraftForge.EVENT_BUS.post(new ServerChatEvent(player, rest))) System.out.println("<" + player.name + "> " + rest);
            }
            case "click", "shift" -> menu.m_150399_(Integer.parseInt(rest), 0, action.equals("click") ? ClickType.PICKUP : ClickType.QUICK_MOVE, player);
            case "close" -> player.m_6915_();
            case "give" -> {
                String[] parts = rest.split(" ", 3);
                ItemStack stack = new ItemStack(Items.get(parts[0]), Integer.parseInt(parts[1]));
                if (parts.length > 2) {
                    CompoundTag display = new CompoundTag();
                    display.m_128359_("Name", Component.Serializer.m_130703_(Component.m_237113_(parts[2].replaceAll("^\"|\"$", ""))));
                    stack.m_41784_().m_128365_("display", display);
                }
                player.m_150109_().add(stack);
            }
            case "show" -> {
                String title = menu == null ? "Inventory" : player.menuTitle.getString();
                System.out.println("[" + player.name + "] " + title + (menu == null || menu.carried.m_41619_() ? "" : ", carrying " + menu.carried));
                for (int i = 0; i < (menu == null ? player.m_150109_().m_6643_() : menu.f_38839_.size()); i++) {
                    ItemStack stack = menu == null ? player.m_150109_().m_8020_(i) : menu.f_38839_.get(i).m_7993_();
                    if (!stack.m_41619_()) System.out.println("  " + i + ": " + stack);
                }
            }
            case "logout" -> MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
            default -> throw new IllegalArgumentException("unknown action " + action);
        }
    }
}
