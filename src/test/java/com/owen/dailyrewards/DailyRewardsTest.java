/*
 * Drives the mod end to end through its event handlers and command dispatcher. Each test gets its
 * own server, dispatcher and two players, registers the mod's commands, and captures printed
 * output to check player messages. Menu interaction goes through click on menu slot indices, the
 * inventory through inv, and stored state through the RewardData fetched from the server. Logging
 * both players out after each test clears the per-UUID state that GlassCleaner and the static
 * pendingTimeInputs map hold, because the same names give the same UUIDs in every test.
 */
package com.owen.dailyrewards;

import static org.junit.jupiter.api.Assertions.*;
import static net.minecraft.world.inventory.ClickType.PICKUP;
import static net.minecraft.world.inventory.ClickType.QUICK_MOVE;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.LocalDateTime;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

class DailyRewardsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh server with its own
     * level storage.
     */
    private final MinecraftServer server = new MinecraftServer();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    /**
     * Admin at permission 4 can open rewards config; alex at 0 is refused it.
     */
    private final ServerPlayer admin = new ServerPlayer(server, "admin", 4);
    private final ServerPlayer alex = new ServerPlayer(server, "alex", 0);
    /**
     * Player messages are printed to standard output, so redirecting it here lets the tests search
     * their text.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream console = System.out;

    @BeforeEach
    void start() {
        new DailyRewards();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        // The redirect comes after registration, so only output from the test body is captured.
        System.setOut(new PrintStream(out, true));
    }

    @AfterEach
    void stop() {
        System.setOut(console);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(admin));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(alex));
    }

    private void run(ServerPlayer player, String command) throws CommandSyntaxException {
        // A null player gives a console source, which passes permission checks but has no player
        // to act as.
        dispatcher.execute(command, new CommandSourceStack(server, player));
    }

    private RewardData data() {
        return RewardData.get(server);
    }

    private static ItemStack stack(String id, int count) {
        return new ItemStack(Items.get(id), count);
    }

    private static ItemStack pane(String name) {
        ItemStack pane = new ItemStack(Items.f_42183_);
        CompoundTag display = new CompoundTag();
        display.m_128359_("Name", Component.Serializer.m_130703_(Component.m_237113_(name)));
        pane.m_41784_().m_128365_("display", display);
        return pane;
    }

    /**
     * Compares stacks by the tags they save, so item, count and lore all have to match.
     */
    private static List<CompoundTag> saved(List<ItemStack> stacks) {
        return stacks.stream().map(stack -> stack.m_41739_(new CompoundTag())).toList();
    }

    private static ItemStack inv(ServerPlayer player, int index) {
        return player.m_150109_().m_8020_(index);
    }

    private static ItemStack slot(ServerPlayer player, int index) {
        return player.f_36096_.f_38839_.get(index).m_7993_();
    }

    /**
     * Button 0 with PICKUP is a plain left click; QUICK_MOVE is a shift-click.
     */
    private static void click(ServerPlayer player, int index, ClickType type) {
        player.f_36096_.m_150399_(index, 0, type, player);
    }

    private static void tick(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
    }

    @Test
    void startNamesTheModAndRegistersRewards() throws Exception {
        // Checks that the metadata resource declares the same mod id as the @Mod annotation.
        String modsToml = new String(getClass().getResourceAsStream("/META-INF/mods.toml").readAllBytes());
        assertTrue(modsToml.contains("modId=\"dailyrewards\""));
        run(admin, "rewards config");
        assertInstanceOf(RewardConfigMenu.class, admin.f_36096_);
    }

    @Test
    void claimIssuesTheRewardsOncePerRewardDay() throws Exception {
        // With nothing configured, the command only prints a message, opens no menu and leaves the
        // day's claim unused.
        run(alex, "rewards");
        assertTrue(out.toString().contains("No rewards configured"));
        assertNull(alex.f_36096_);
        assertTrue(data().canClaim(alex.m_20148_()));

        data().setConfiguredRewards(List.of(stack("diamond", 3)));
        run(alex, "rewards");
        assertInstanceOf(RewardMenu.class, alex.f_36096_);
        assertEquals("Daily Rewards", alex.menuTitle.getString());
        assertEquals(3, slot(alex, 0).getCount());
        // Opening the chest uses up today's claim.
        assertFalse(data().canClaim(alex.m_20148_()));

        alex.m_6915_();
        // A reopen after closing shows the still-pending diamonds, not the newly configured
        // emerald.
        data().setConfiguredRewards(List.of(stack("emerald", 1)));
        run(alex, "rewards");
        assertEquals(Items.get("diamond"), slot(alex, 0).m_41720_());
        // The console has no player, so claiming from it fails.
        assertThrows(CommandSyntaxException.class, () -> run(null, "rewards"));
    }

    @Test
    void takenRewardsLeaveOnlyTheRestPending() throws Exception {
        data().setConfiguredRewards(List.of(stack("diamond", 3), stack("emerald", 2), stack("gold_ingot", 1)));
        run(alex, "rewards");
        // Shift-click sends the 3 diamonds to the highest free player slot, menu slot 62, which is
        // inventory index 8.
        click(alex, 0, QUICK_MOVE);
        assertEquals(3, inv(alex, 8).getCount());
        click(alex, 1, PICKUP);
        // Placing the picked-up emerald in menu slot 27 puts it at inventory index 9.
        click(alex, 27, PICKUP);
        assertEquals(Items.get("emerald"), inv(alex, 9).m_41720_());
        // Shift-clicking a player slot moves nothing. The diamonds are then picked up from slot 62
        // and refused by reward slot 0, so they stay held.
        click(alex, 27, QUICK_MOVE);
        click(alex, 62, PICKUP);
        click(alex, 0, PICKUP);
        assertTrue(slot(alex, 0).m_41619_());
        assertTrue(slot(alex, 1).m_41619_());
        alex.m_6915_();
        // The held diamonds return to inventory index 0 on close, and only the untouched gold
        // stays pending.
        assertEquals(3, inv(alex, 0).getCount());
        assertEquals(saved(List.of(stack("gold_ingot", 1))), saved(data().getPendingItems(alex.m_20148_())));

        // Reopening on the same day shows the pending gold, and taking it leaves the pending list
        // empty.
        run(alex, "rewards");
        click(alex, 0, QUICK_MOVE);
        alex.m_6915_();
        assertTrue(data().getPendingItems(alex.m_20148_()).isEmpty());
    }

    @Test
    void configSavesTheRewardSlotsOnClose() throws Exception {
        admin.m_150109_().add(stack("diamond", 5));
        run(admin, "rewards config");
        assertEquals("Rewards Config", admin.menuTitle.getString());
        // The 90 slots are 54 in the config chest followed by 36 player slots, with the hotbar,
        // inventory 0–8, at 81–89.
        assertEquals(90, admin.f_36096_.f_38839_.size());
        click(admin, 81, QUICK_MOVE);
        admin.m_6915_();
        assertEquals(saved(List.of(stack("diamond", 5))), saved(data().getConfiguredRewards()));
        // Dispatch throws because alex's level 0 does not meet the config requirement.
        assertThrows(CommandSyntaxException.class, () -> run(alex, "rewards config"));
    }

    @Test
    void clockClickTakesTheNextChatLineAsResetTime() throws Exception {
        run(admin, "rewards config");
        click(admin, RewardConfigMenu.CLOCK_SLOT, PICKUP);
        // Clicking the clock closes the menu and waits for a chat line.
        assertNull(admin.f_36096_);
        // post returns true because the handler cancels the event, so the line is not broadcast.
        assertTrue(MinecraftForge.EVENT_BUS.post(new ServerChatEvent(admin, "7:45")));
        assertEquals(7, data().getResetHour24());
        assertEquals(45, data().getResetMinute());
        assertTrue(out.toString().contains("Reset time updated to ?e7:45 AM"));
        // One line uses up the wait, so the next chat line is not canceled.
        assertFalse(MinecraftForge.EVENT_BUS.post(new ServerChatEvent(admin, "8:00")));
    }

    @Test
    void leverMovesTheResetTimeByTwelveHours() throws Exception {
        data().setResetTime(9, 15);
        run(admin, "rewards config");
        // The lever turns 9:15 into 21:15 and keeps the minutes, and the names in slots 28 and 27
        // show the new half.
        click(admin, RewardConfigMenu.LEVER_SLOT, PICKUP);
        assertEquals(21, data().getResetHour24());
        assertEquals(15, data().getResetMinute());
        assertEquals("?6PM", slot(admin, 28).m_41786_().getString());
        assertTrue(slot(admin, 27).m_41786_().getString().endsWith("9:15 PM"));
    }

    @Test
    void openRewardsChestClearsBlankNamedPanes() throws Exception {
        data().setConfiguredRewards(List.of(stack("diamond", 1)));
        // Three panes: one named with a single space, one named x, and one with no name.
        alex.m_150109_().add(pane(" "));
        alex.m_150109_().add(pane("x"));
        alex.m_150109_().add(new ItemStack(Items.f_42183_));
        // Ticks leave the panes alone until the rewards chest is opened.
        tick(alex);
        assertFalse(inv(alex, 0).m_41619_());

        run(alex, "rewards");
        tick(alex);
        // After opening, only the blank-named pane is removed.
        assertTrue(inv(alex, 0).m_41619_());
        assertFalse(inv(alex, 1).m_41619_());
        assertFalse(inv(alex, 2).m_41619_());

        // Logging out ends the cleanup even though the chest was never closed.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(alex));
        alex.m_150109_().m_6836_(0, pane(" "));
        tick(alex);
        assertFalse(inv(alex, 0).m_41619_());
    }

    @Test
    void rewardDayStartsAtTheResetTime() {
        // A bare RewardData, not the server's, so the times set here stay within this test.
        RewardData data = new RewardData();
        UUID uuid = alex.m_20148_();
        LocalDateTime before = LocalDateTime.now().minusHours(1);
        LocalDateTime after = LocalDateTime.now().plusHours(1);
        // With the reset an hour ago, the reward day is that hour's date. With the reset an hour
        // ahead, the day began at yesterday's reset: at 10:00 with a reset at 11:00, the reward
        // day is yesterday.
        data.setResetTime(before.getHour(), before.getMinute());
        assertEquals(before.toLocalDate(), data.getCurrentRewardDay());
        data.setResetTime(after.getHour(), after.getMinute());
        assertEquals(after.toLocalDate().minusDays(1), data.getCurrentRewardDay());

        data.initializeClaim(uuid);
        assertFalse(data.canClaim(uuid));
        // The nested lookups on the saved tag return the stored compounds themselves, so
        // backdating lastClaim writes into tag, and the reloaded data allows a new claim.
        CompoundTag tag = data.m_7176_(new CompoundTag());
        tag.m_128469_("players").m_128469_(uuid.toString()).m_128359_("lastClaim", "2000-01-01");
        assertTrue(RewardData.load(tag).canClaim(uuid));
    }

    @Test
    void timeInputKeepsTheHalfAndRejectsBadInput() {
        // 12:30 is stored as hour 0 and shown as 12:30 AM.
        RewardCommand.handleTimeInput(admin, server, "12:30");
        assertEquals(0, data().getResetHour24());
        assertEquals("12:30 AM", data().getResetTimeDisplay());
        data().setResetTime(13, 0);
        // Once the reset is in the PM half, 12 stays hour 12 and the surrounding spaces are
        // trimmed; 7:05 then becomes hour 19.
        RewardCommand.handleTimeInput(admin, server, " 12:05 ");
        assertEquals("12:05 PM", data().getResetTimeDisplay());
        RewardCommand.handleTimeInput(admin, server, "7:05");
        assertEquals(19, data().getResetHour24());

        // Each bad input only prints an error, two about format and two about time, and the 7:05
        // PM setting is kept.
        for (String input : List.of("1:30:00", "13:00", "a:30", "1:60")) {
            RewardCommand.handleTimeInput(admin, server, input);
        }
        assertEquals(2, out.toString().split("Invalid format").length - 1);
        assertEquals(2, out.toString().split("Invalid time").length - 1);
        assertEquals("7:05 PM", data().getResetTimeDisplay());
    }

    @Test
    void saveAndLoadKeepEveryField() throws Exception {
        ItemStack reward = stack("diamond", 3);
        // Lore is added so that the reload check covers item tags as well as counts.
        RewardCommand.addLore(reward, "?7Shiny");
        data().setConfiguredRewards(List.of(reward, stack("emerald", 2)));
        data().setResetTime(18, 20);
        run(alex, "rewards");
        // Alex takes the emerald, which leaves only the diamonds with lore pending.
        click(alex, 1, QUICK_MOVE);
        alex.m_6915_();
        // Admin gets pending items without ever claiming, so admin can still claim after the
        // reload.
        data().updatePendingItems(admin.m_20148_(), List.of(stack("gold_ingot", 4)));

        // The asserts read through data() again after restart(), so each one checks the reloaded
        // state.
        server.m_129783_().m_8895_().restart();
        RewardData after = data();
        assertEquals(18, after.getResetHour24());
        assertEquals(20, after.getResetMinute());
        assertEquals(saved(List.of(reward, stack("emerald", 2))), saved(after.getConfiguredRewards()));
        assertEquals(saved(List.of(reward)), saved(after.getPendingItems(alex.m_20148_())));
        assertFalse(after.canClaim(alex.m_20148_()));
        assertEquals(4, after.getPendingItems(admin.m_20148_()).get(0).getCount());
        assertTrue(after.canClaim(admin.m_20148_()));
    }

    @Test
    void configMenuLocksControlsAndClosesGaps() throws Exception {
        admin.m_150109_().add(stack("diamond", 1));
        admin.m_150109_().add(stack("emerald", 1));
        run(admin, "rewards config");
        // The diamond is picked up at 81, refused by control slot 30 and placed at 5.
        // Shift-clicking the emerald at 82 puts it in the first free config slot, 0.
        click(admin, 81, PICKUP);
        click(admin, 30, PICKUP);
        click(admin, 5, PICKUP);
        click(admin, 82, QUICK_MOVE);
        assertEquals(Items.get("emerald"), slot(admin, 0).m_41720_());
        assertEquals(Items.get("diamond"), slot(admin, 5).m_41720_());
        // Neither a click nor a shift-click takes the pane out of control slot 29, and nothing
        // ends up held.
        click(admin, 29, PICKUP);
        click(admin, 29, QUICK_MOVE);
        assertEquals(Items.f_42183_, slot(admin, 29).m_41720_());
        assertTrue(admin.f_36096_.carried.m_41619_());

        // The emerald goes out to inventory index 8 and comes back from slot 89. The saved list
        // follows config slot order with no empty entries.
        click(admin, 0, QUICK_MOVE);
        assertEquals(Items.get("emerald"), inv(admin, 8).m_41720_());
        click(admin, 89, QUICK_MOVE);
        admin.m_6915_();
        assertEquals(saved(List.of(stack("emerald", 1), stack("diamond", 1))), saved(data().getConfiguredRewards()));
    }

    @Test
    void glassCleanupEndsFiveSecondsAfterClose() throws Exception {
        // Closing the chest starts a window in which ticks still remove blank-named panes.
        GlassCleaner.onRewardsClosed(alex.m_20148_());
        alex.m_150109_().add(pane(" "));
        tick(alex);
        assertTrue(inv(alex, 0).m_41619_());
        // The test waits in real time: 5.1 s passes the five-second window by 100 ms, after which
        // a new pane is kept.
        Thread.sleep(5100);
        alex.m_150109_().add(pane(" "));
        tick(alex);
        assertFalse(inv(alex, 0).m_41619_());
    }
}
