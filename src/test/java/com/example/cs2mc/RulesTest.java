/*
 * Checks, one group at a time through a Session, the rules behind the features: how a death ends a
 * round, halftime and the 13-round win, the payout ladder and money cap, the refusals of a
 * purchase, the armor and flashbang limits, the plant and defuse conditions and the buy menu's
 * click bounds. Purchases go through buy, which sends the packet from the local client, Alice, and
 * ticks once so the server handles it.
 */
package com.example.cs2mc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

/**
 * The rules that the jobs rest on, each group through the host as it is played.
 */
class RulesTest {

    private static String buy(Session s, String itemId) throws Exception {
        NetworkHandler.CHANNEL.sendToServer(new NetworkHandler.BuyWeaponPacket(itemId));
        return s.run("tick");
    }

    @Test
    void deathEndsTheRoundByTheBombState() throws Exception {
        Session s = new Session().match();
        s.run("tick 300");
        // With no bomb planted, the CT's death after the freeze ends the round for T at once.
        assertTrue(s.run("hurt Alice 20").contains("title: T Win!"));

        s.run("respawn Alice");
        s.match();
        s.plant();
        // With the bomb planted, the last T dying does not end the round; it stays ACTIVE.
        assertFalse(s.run("hurt Bob 20", "tick").contains("Win!"));
        assertEquals(RoundManager.RoundState.ACTIVE, RoundManager.getState());
        // The CT dying afterwards ends it for T, the first T point of this new match.
        assertTrue(s.run("hurt Alice 20").contains("[Bob] subtitle: Alice was eliminated!"));
        assertEquals(1, RoundManager.getTScore());
    }

    @Test
    void halftimeSwapsTeamsScoresAndMoneyAndThirteenEndsTheMatch() throws Exception {
        Session s = new Session().match();
        // Each loop plays one round: 300 ticks of freeze, a forced CT win, then the 100-tick gap
        // before the next round.
        for (int round = 0; round < 12; round++) {
            s.run("tick 300");
            RoundManager.endRound(TeamManager.Team.CT, "test");
            s.run("tick 100");
        }
        // After 12 rounds the sides swap: Alice is now T, the 12 CT wins move to the T score,
        // money resets to 800 and Bob's slot 0 is emptied.
        assertEquals(TeamManager.Team.T, TeamManager.getTeam(s.player("Alice")));
        assertEquals(12, RoundManager.getTScore());
        assertEquals(0, RoundManager.getCtScore());
        assertEquals(800, MoneyManager.getMoney(s.player("Alice")));
        assertTrue(s.player("Bob").m_150109_().m_8020_(0).m_41619_());

        s.run("tick 300");
        // One more win for the side that now holds 12 makes 13, which ends the match and clears
        // the teams.
        RoundManager.endRound(TeamManager.Team.T, "test");
        String out = s.run("tick 100");
        assertTrue(out.contains("[Alice] subtitle: Final: T 13 - CT 0"));
        assertEquals(RoundManager.RoundState.INACTIVE, RoundManager.getState());
        assertEquals(TeamManager.Team.NONE, TeamManager.getTeam(s.player("Alice")));
    }

    @Test
    void payoutsGrowWithTheLossStreakAndStopAtTheCap() throws Exception {
        Session s = new Session().match();
        ServerPlayer alice = s.player("Alice");
        // Losses pay 1900 and then 2400 as the streak grows.
        MoneyManager.giveRoundPayout(alice, false);
        MoneyManager.giveRoundPayout(alice, false);
        assertEquals(800 + 1900 + 2400, MoneyManager.getMoney(alice));
        // A win pays 3250 and the loss after it is back at 1900, so the win reset the streak: 800
        // + 1900 + 2400 + 3250 + 1900 = 10250.
        MoneyManager.giveRoundPayout(alice, true);
        MoneyManager.giveRoundPayout(alice, false);
        assertEquals(800 + 1900 + 2400 + 3250 + 1900, MoneyManager.getMoney(alice));
        // 10250 + 10000 would be 20250, but the balance stops at the 16000 cap.
        MoneyManager.addMoney(alice, 10000);
        assertEquals(16000, MoneyManager.getMoney(alice));
        // A deduction larger than the balance returns false and takes nothing.
        assertFalse(MoneyManager.deduct(alice, 16001));
        assertEquals(16000, MoneyManager.getMoney(alice));
    }

    @Test
    void buyChecksTeamThenWindowThenMoney() throws Exception {
        Session s = new Session("tacz", "cgm").match();
        assertTrue(buy(s, "tacz:ai_awp").contains("[Alice] chat: Not enough money! Need $4750, have $800"));
        s.run("tick 700");
        // After tick 700 the buy window is shut, yet the AK47 is refused for the team first, so
        // the team check comes before the window check.
        assertTrue(buy(s, "tacz:ak47").contains("[Alice] chat: You can't buy that for your team!"));
        assertTrue(buy(s, "tacz:deagle")
                .contains("[Alice] chat: You can only buy during freeze time or the buy period!"));
        // None of the three attempts gave an item or took money.
        assertTrue(s.player("Alice").m_150109_().m_8020_(0).m_41619_());
        assertEquals(800, MoneyManager.getMoney(s.player("Alice")));
    }

    @Test
    void armorIsRefusedOverWornArmorAndTheBundleIsChargedOnce() throws Exception {
        Session s = new Session("tacz", "cgm").match();
        ServerPlayer alice = s.player("Alice");
        MoneyManager.addMoney(alice, 15200);
        // The top-up brings the balance to the 16000 cap, so the helmet-and-chestplate bundle cost
        // 1400, charged once.
        assertTrue(buy(s, "minecraft:chainmail_helmet+minecraft:chainmail_chestplate").contains("Balance: $14600"));
        // An armor value of 7 is the chainmail helmet's 2 plus the chainmail chestplate's 5.
        assertEquals(7, alice.m_21230_());
        assertTrue(buy(s, "minecraft:chainmail_chestplate").contains("You already have that armor equipped!"));
        // Index 2 of the armor list is the chest slot, so clearing it leaves only the helmet worn.
        alice.m_150109_().f_35975_.set(2, net.minecraft.world.item.ItemStack.f_41583_);
        // The bundle is refused whole because the helmet is worn: the free chest slot is not
        // filled and no money is taken.
        assertTrue(buy(s, "minecraft:chainmail_helmet+minecraft:chainmail_chestplate")
                .contains("You already have that armor equipped!"));
        assertTrue(alice.m_150109_().f_35975_.get(2).m_41619_());
        assertEquals(14600, MoneyManager.getMoney(alice));
    }

    @Test
    void flashbangsStackToTwoAndNoMore() throws Exception {
        Session s = new Session("tacz", "cgm").match();
        // Two flashbangs stack in slot 0 and leave 400, so each cost 200; the third is refused
        // with no charge.
        buy(s, "cgm:stun_grenade");
        buy(s, "cgm:stun_grenade");
        assertTrue(buy(s, "cgm:stun_grenade").contains("[Alice] chat: You already have 2 flashbangs!"));
        assertEquals(2, s.player("Alice").m_150109_().m_8020_(0).m_41613_());
        assertTrue(s.player("Alice").m_150109_().m_8020_(1).m_41619_());
        assertEquals(400, MoneyManager.getMoney(s.player("Alice")));
    }

    @Test
    void plantNeedsASiteAndLeavingItCancels() throws Exception {
        Session s = new Session().match();
        s.run("tick 305", "tp Bob 20 64 20");
        // Site A spans x 45 to 55 and z 5 to 15, so 20 64 20 is outside it.
        assertTrue(s.run("use Bob").contains("[Bob] chat: You must be in a bomb site to plant!"));
        s.run("tp Bob 50 64 10", "use Bob", "tick 30");
        assertEquals(BombManager.BombState.PLANTING, BombManager.getState());
        // z 16 is one block past the site's edge, and leaving the site cancels the plant in
        // progress.
        assertTrue(s.run("tp Bob 50 64 16", "tick").contains("[Bob] actionbar: Planting cancelled!"));
        assertEquals(BombManager.BombState.NONE, BombManager.getState());
    }

    @Test
    void defuseTakesFiveSecondsWithAKitAndStopsOnMoveOrRelease() throws Exception {
        Session s = new Session().match();
        // The tripwire hook in slot 5 serves as the defuse kit.
        s.player("Alice").m_150109_().m_6836_(5, new net.minecraft.world.item.ItemStack(
                net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(
                        new net.minecraft.resources.ResourceLocation("minecraft:tripwire_hook"))));
        s.plant();
        s.run("useon Alice 50 64 10", "tick 10");
        // Moving two blocks during the defuse cancels it.
        assertTrue(s.run("tp Alice 52 64 10", "tick").contains("actionbar: Defuse cancelled — don't move!"));
        s.run("useon Alice 50 64 10", "tick 10");
        // A release from Bob, who is not defusing, is ignored; only Alice's own release puts the
        // bomb back to PLANTED.
        BombManager.onDefuseReleased(s.player("Bob"));
        assertEquals(BombManager.BombState.DEFUSING, BombManager.getState());
        BombManager.onDefuseReleased(s.player("Alice"));
        assertEquals(BombManager.BombState.PLANTED, BombManager.getState());
        // With the kit, 99 ticks fall short and the 100th tick, 5 seconds, defuses the bomb.
        assertFalse(s.run("useon Alice 50 64 10", "tick 99").contains("DEFUSED"));
        assertTrue(s.run("tick").contains("*** BOMB HAS BEEN DEFUSED ***"));
    }

    @Test
    void buyMenuHitTestsGiveGapsToTheLeftTabAndEdgesToTheLowerRow() throws Exception {
        Session s = new Session("tacz", "cgm").match();
        s.run("Alice /buymenu ct", "tick", "click 176 57");
        assertTrue(Session.frame().contains("M4A1 Carbine"));
        // The tab picked at x 237 lists both AI AWM at $4750 and M700 Sniper at $1700, as the
        // later clicks show.
        s.run("click 237 57");
        assertTrue(Session.frame().contains("AI AWM"));
        // A click below all the rows hits nothing, and the menu stays open.
        s.run("click 100 200");
        assertInstanceOf(BuyMenuScreen.class, Minecraft.m_91087_().f_91080_);
        // y 108 picks the $4750 row and y 109, one pixel lower, the $1700 row; each buy attempt
        // closes the menu, so it is opened again between the two.
        assertTrue(s.run("click 100 108", "tick").contains("Need $4750"));
        s.run("Alice /buymenu ct", "tick", "click 237 57");
        assertTrue(s.run("click 100 109", "tick").contains("Need $1700"));
    }
}
