/*
 * Plays each feature of the mod end to end through Session: a test builds a Session, usually
 * starts a match with Alice as CT and Bob as T, then feeds it console lines and checks the printed
 * output, the rendered frame and the managers' static state. The tick counts in those lines follow
 * the game's timings, read off where each assertion first flips: a 300-tick freeze, a 60-tick
 * plant, an 800-tick bomb fuse and a 200-tick defuse. Each new Session force-ends any match an
 * earlier test in the same JVM left running.
 */
package com.example.cs2mc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * One test a job, each played through the console host as a player would.
 */
class JobsTest {

    @Test
    void endGameClearsHudTeamsMoneyBombAndBuyMenus() throws Exception {
        // plant() leaves a bomb in site A at 50 64 10 before the menu opens, so ending the match
        // must also turn that block back into air and close the open screen.
        Session s = new Session().match();
        s.plant();
        s.run("Alice /buymenu ct", "tick");
        String out = s.run("Alice /endgame", "tick");
        assertTrue(out.contains("[Alice] chat: Match ended!"));
        assertTrue(out.contains("[world] block 50 64 10: minecraft:air"));
        assertTrue(out.contains("[client] screen: closed"));
        assertFalse(HudManager.isHudVisible());
        assertEquals(TeamManager.Team.NONE, TeamManager.getTeam(s.player("Bob")));
        assertEquals(0, MoneyManager.getMoney(s.player("Alice")));
        assertEquals(BombManager.BombState.NONE, BombManager.getState());
    }

    @Test
    void buyMenuCommandOpensTheTeamsMenu() throws Exception {
        Session s = new Session();
        // Without a match /buymenu is refused; with dummy mode on, Alice, who has no team, gets a
        // menu that lists P320 when no side is named.
        assertTrue(s.run("join Alice", "Alice /buymenu").contains("[Alice] error: You are not in a match!"));
        s.run("Alice /dummymatch true", "Alice /buymenu", "tick");
        // Dummy mode is turned off before the frame is drawn, so the screen that was already open
        // stays open after the mode that let it open is gone.
        s.run("Alice /dummymatch false");
        assertTrue(Session.frame().contains("P320"));
        // Naming the t side switches the shown list to one with Glock 17.
        s.run("Alice /buymenu t", "tick");
        assertTrue(Session.frame().contains("Glock 17"));
    }

    @Test
    void teamsListsBothSides() throws Exception {
        // Before any match the CT list holds only the None placeholder.
        assertTrue(new Session().run("join Alice", "Alice /teams").contains("== CT ==\n  * None"));
        String out = new Session().match().run("Bob /teams");
        assertTrue(out.contains("[Bob] chat: == CT ==\n  * Alice"));
        assertTrue(out.contains("[Bob] chat: == T ==\n  * Bob"));
    }

    @Test
    void exampleHudShowsSampleValues() throws Exception {
        Session s = new Session();
        assertTrue(s.run("join Alice", "Alice /examplehud true", "tick").contains("Example HUD enabled!"));
        String frame = Session.frame();
        s.run("Alice /examplehud false", "tick");
        // The sample values are 1:55 on the timer, $4300 money and AKM as the weapon, each text
        // followed by its draw position; the frame was captured while the mode was on.
        assertTrue(frame.contains("1:55 at") && frame.contains("$4300 at") && frame.contains("AKM at"));
        assertFalse(Session.frame().contains("AKM"));
        // Another operator's toggle reaches that operator's client, not the host's
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        s.run("join Bob");
        server.getDispatcher().execute("examplehud true", new CommandSourceStack(s.player("Bob"), server, 2));
        s.run("tick");
        assertFalse(HudManager.isExampleMode());
    }

    @Test
    void spawnsAreSetRemovedAndUsedAtRoundStart() throws Exception {
        Session s = new Session();
        s.run("join Alice", "join Bob");
        s.run(Session.SETUP);
        // With the T spawn removed, /startmatch is refused and the round state stays INACTIVE.
        assertTrue(s.run("Alice /removetspawn", "Alice /startmatch").contains("T spawn removed!"));
        assertEquals(RoundManager.RoundState.INACTIVE, RoundManager.getState());
        assertTrue(s.run("tp Alice 50 64 0 90", "Alice /settspawn").contains("[Alice] chat: T spawn set!"));
        s.run("tp Bob 20 64 20", "Alice /startmatch");
        // Teams are not forced here, so the expected x follows Bob's draw: 50 at the new T spawn
        // or 0 at the CT spawn, both away from his spot at x 20.
        assertEquals(TeamManager.getTeam(s.player("Bob")) == TeamManager.Team.T ? 50 : 0, s.player("Bob").m_20185_());
    }

    @Test
    void dummyMatchLetsOnePlayerStart() throws Exception {
        Session s = new Session();
        s.run("join Alice");
        s.run(Session.SETUP);
        assertTrue(s.run("Alice /dummymatch true").contains("Dummy match mode enabled!"));
        // Dummy mode is switched off in the same run, after the start, so it is not left on.
        String out = s.run("Alice /startmatch", "Alice /dummymatch false");
        assertTrue(out.contains("[Alice] title: Round 1"));
    }

    @Test
    void roundHoldsPlayersInFreezeThenTimesOutForCt() throws Exception {
        Session s = new Session().match();
        // A teleport during freeze time is undone on the next tick, which puts Alice back at the
        // CT spawn's x of 0.
        s.run("tp Alice 7 64 7", "tick");
        assertEquals(0, s.player("Alice").m_20185_());
        // One tick plus 299 make up the 300-tick freeze, after which GO! is shown.
        assertTrue(s.run("tick 299").contains("[Alice] title: GO!"));
        // 2300 more ticks with no plant run the round clock out, which gives the round to CT;
        // Round 2 starts within the following 100 ticks.
        String out = s.run("tick 2300");
        assertTrue(out.contains("[Bob] title: CT Win!") && out.contains("[Bob] subtitle: Time ran out!"));
        assertTrue(s.run("tick 100").contains("[Bob] title: Round 2"));
    }

    @Test
    void roundEndPaysWinnerAndLoserAndSyncsTheHud() throws Exception {
        Session s = new Session().match();
        s.run("tick");
        // After one tick the client HUD already shows the 800 starting money.
        assertEquals(800, HudManager.getMoney());
        // 2600 ticks cover the freeze and the timed-out round: Alice, on the winning CT side,
        // gains 3250, and Bob, on the losing T side, gains 1400 plus another 500.
        s.run("tick 2600");
        assertEquals(800 + 3250, MoneyManager.getMoney(s.player("Alice")));
        assertEquals(800 + 1400 + 500, MoneyManager.getMoney(s.player("Bob")));
        // The HUD copy follows the new balance, here 800 + 3250 = 4050.
        assertEquals(MoneyManager.getMoney(s.player("Alice")), HudManager.getMoney());
    }

    @Test
    void deadPlayerSpectatesASurvivorAndStaysSpectatorOnRespawn() throws Exception {
        Session s = new Session().match();
        s.run("tick 300");
        // 20 damage takes Bob from full health to death once the freeze is over.
        String out = s.run("hurt Bob 20", "tick");
        assertTrue(out.contains("[Bob] died"));
        assertTrue(out.contains("[Bob] gamemode: spectator"));
        assertTrue(out.contains("[Bob] camera: Alice"));
        assertTrue(out.contains("[Bob] title: You Died"));
        s.run("respawn Bob");
        // Respawning leaves Bob in spectator mode rather than giving him back his play mode.
        assertEquals(GameType.SPECTATOR, s.player("Bob").getGameMode());
    }

    @Test
    void blocksCannotBeBrokenOrPlacedDuringAMatch() throws Exception {
        Session s = new Session().match();
        // During a match both breaking and placing are cancelled; after /endgame the same actions
        // go through.
        String out = s.run("break Alice 1 64 1", "place Bob 1 65 1");
        assertTrue(out.contains("[Alice] break canceled") && out.contains("[Bob] place canceled"));
        out = s.run("Alice /endgame", "break Alice 1 64 1", "place Bob 1 65 1");
        assertTrue(out.contains("[Alice] break done") && out.contains("[Bob] place done"));
    }

    @Test
    void terroristPlantsTheBombInASite() throws Exception {
        Session s = new Session().match();
        // Bob waits out the freeze with 305 ticks and stands at the centre of site A.
        s.run("tick 305", "tp Bob 50 64 10");
        // Planting takes 60 ticks: after 59 the action bar shows progress but nothing is planted
        // yet.
        String out = s.run("use Bob", "tick 59");
        assertTrue(out.contains("[Bob] actionbar: Planting [") && !out.contains("PLANTED"));
        out = s.run("tick");
        assertTrue(out.contains("[Alice] chat: *** BOMB HAS BEEN PLANTED ***"));
        // The planted bomb appears in the world as orange concrete where Bob stood.
        assertTrue(out.contains("[world] block 50 64 10: minecraft:orange_concrete"));
        assertEquals("💣 BOMB PLANTED", HudManager.getTimerSubText());
        // After the plant, Bob's slot 0 is empty.
        assertTrue(s.player("Bob").m_150109_().m_8020_(0).m_41619_());
    }

    @Test
    void bombExplodesAfterFortySecondsHurtingPlayersByDistance() throws Exception {
        Session s = new Session().match();
        s.plant();
        // Alice stands 7 blocks and Bob 12 blocks from the bomb at 50 64 10.
        s.run("tp Alice 50 64 17", "tp Bob 50 64 22");
        // After 799 ticks of the fuse the bomb has beeped at its own position but not gone off;
        // the 800th tick, 40 seconds at 20 ticks a second, sets it off.
        String out = s.run("tick 799");
        assertTrue(out.contains("[sound] minecraft:block.note_block.pling at 50 64 10"));
        assertFalse(out.contains("EXPLODED"));
        out = s.run("tick");
        assertTrue(out.contains("*** BOMB HAS EXPLODED ***") && out.contains("title: T Win!"));
        // The expected damage falls linearly from 40 at the bomb to 0 at 10 blocks: at 7 blocks it
        // is 40 × 0.3 = 12, so Alice drops from 20 health to 8.
        assertEquals(40 * (1 - 7 / 10.0), 20 - s.player("Alice").m_21223_(), 0.001);
        // At 12 blocks, beyond the 10-block reach, Bob keeps full health.
        assertEquals(20, s.player("Bob").m_21223_());
    }

    @Test
    void counterTerroristDefusesInTenSeconds() throws Exception {
        Session s = new Session().match();
        s.plant();
        // Using the bomb block starts the defuse; 199 ticks are not enough, and the 200th tick, 10
        // seconds, completes it.
        String out = s.run("useon Alice 50 64 10", "tick 199");
        assertTrue(out.contains("The bomb is being defused!") && out.contains("actionbar: Defusing ["));
        assertFalse(out.contains("DEFUSED"));
        out = s.run("tick");
        assertTrue(out.contains("*** BOMB HAS BEEN DEFUSED ***") && out.contains("subtitle: The bomb was defused!"));
    }

    @Test
    void counterTerroristDefusesByClickingAirWithAnEmptyHand() throws Exception {
        Session s = new Session().match();
        s.plant();
        // plant() left Alice at the bomb, so using an empty hand on the air there is enough to
        // start the defuse.
        assertTrue(s.run("use Alice", "tick 200").contains("*** BOMB HAS BEEN DEFUSED ***"));
    }

    @Test
    void boughtGunComesAsTheBaseGunWithSpareAmmo() throws Exception {
        // The tacz and cgm arguments give the host those mods' items; MissingGunModTest runs
        // without them.
        Session s = new Session("tacz", "cgm").match();
        // The packet goes out from the local client, Alice, and the server handles it on the next
        // tick.
        NetworkHandler.CHANNEL.sendToServer(new NetworkHandler.BuyWeaponPacket("tacz:deagle"));
        // The $700 price leaves 800 - 700 = 100.
        assertTrue(s.run("tick").contains("[Alice] chat: Bought Deagle 50 for $700 | Balance: $100"));
        ServerPlayer alice = s.player("Alice");
        ItemStack gun = alice.m_150109_().m_8020_(0);
        // Every TACZ gun is the one base gun item, and the GunId tag says which gun it is.
        assertEquals(ForgeRegistries.ITEMS.getValue(new ResourceLocation("tacz:modern_kinetic_gun")), gun.m_41720_());
        assertEquals("tacz:deagle", gun.m_41783_().m_128461_("GunId"));
        // The spare ammo fills slots 9 to 11, the first row of the main inventory after the
        // hotbar, each with 30 rounds of tacz:50ae.
        for (int slot = 9; slot < 12; slot++)
            assertEquals("tacz:ammo x30 {AmmoId:\"tacz:50ae\"}", alice.m_150109_().m_8020_(slot).toString());
    }

    @Test
    void buyMenuScreenSwitchesTabsBuysARowAndCloses() throws Exception {
        Session s = new Session("tacz", "cgm").match();
        // A click at 200 57 switches to the tab that lists the M700 Sniper.
        s.run("Alice /buymenu ct", "tick", "click 200 57");
        assertTrue(Session.frame().contains("M700 Sniper"));
        // Clicking a row buys it and closes the screen even when the buy fails, here needing 1700
        // against the 800 held.
        String out = s.run("click 100 114", "tick");
        assertTrue(out.contains("[client] screen: closed"));
        assertTrue(out.contains("[Alice] chat: Not enough money! Need $1700, have $800"));
        // Both B and Escape close the menu.
        assertTrue(s.run("Alice /buymenu ct", "tick", "key B").contains("[client] screen: closed"));
        assertTrue(s.run("Alice /buymenu ct", "tick", "key ESCAPE").contains("[client] screen: closed"));
    }

    @Test
    void buyMenuKeyOpensTheMenuOnlyWhileBuyingWithATeam() throws Exception {
        Session s = new Session().match();
        // During freeze time, with a team, B opens the buy menu.
        s.run("key B", "tick 2");
        assertInstanceOf(BuyMenuScreen.class, Minecraft.m_91087_().f_91080_);
        // 700 ticks take the match past the freeze and the buy period, after which B opens
        // nothing.
        s.run("key ESCAPE", "tick 700", "key B", "tick 2");
        assertNull(Minecraft.m_91087_().f_91080_);
        // In a fresh match with the teams cleared, B again opens nothing, so the key needs both
        // the buy window and a team.
        s.match();
        TeamManager.clearTeams();
        s.run("key B", "tick 2");
        assertNull(Minecraft.m_91087_().f_91080_);
    }

    @Test
    void buyMenusCloseWhenTheBuyPeriodEnds() throws Exception {
        Session s = new Session().match();
        // Opened as the freeze ends at tick 300, the menu is still open after 399 more ticks and
        // closes on the 400th, so the buy period ends 700 ticks after the match starts.
        s.run("tick 300", "Alice /buymenu", "tick 399");
        assertInstanceOf(BuyMenuScreen.class, Minecraft.m_91087_().f_91080_);
        assertTrue(s.run("tick").contains("[client] screen: closed"));
    }

    @Test
    void hudReplacesVanillaOverlaysWhileShown() throws Exception {
        Session s = new Session().match();
        s.run("select Alice 3", "tick");
        String frame = Session.frame();
        // The shown texts are the 15 s freeze countdown, its label, Alice's $800 and her health of
        // 20 drawn at 20, 250, near the bottom of the 480 x 270 window.
        for (String shown : new String[] {"15s at", "Freeze Time at", "$800 at", "20 at 20 250"})
            assertTrue(frame.contains(shown), shown);
        // These are vanilla overlay ids that must not be drawn while the match HUD is up.
        for (String hidden : new String[] {"player_health", "armor_level", "food_level", "experience_bar", "jump_bar", "hotbar", "item_name"})
            assertFalse(frame.contains(hidden), hidden);
        // After /endgame the HUD is gone and the vanilla hotbar and item name are drawn again.
        s.run("Alice /endgame", "select Alice 4", "tick");
        frame = Session.frame();
        assertTrue(frame.contains("hotbar at") && frame.contains("item_name at"));
        assertFalse(frame.contains("Freeze Time"));
    }

    @Test
    void modLoadsWithItsItemCommandsAndTickSubscribers() throws Exception {
        Session s = new Session();
        assertEquals(new ResourceLocation("cs2mc", "bomb"), ForgeRegistries.ITEMS.getKey(CS2MC.BOMB.get()));
        s.match();
        // Reaching GO! after 300 ticks with no direct test call shows that the mod's tick
        // subscribers drive the round.
        assertTrue(s.run("tick 300").contains("[Alice] title: GO!"));
    }
}
