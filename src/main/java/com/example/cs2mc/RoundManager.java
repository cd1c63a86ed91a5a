/*
 * Runs a round-based match as a server-side state machine driven by the server tick event.
 * startMatch resets scores and players, then calls startNewRound, which enters FREEZE_TIME.
 * onServerTick counts tickCounter down and moves FREEZE_TIME to ACTIVE, then ACTIVE to ROUND_END
 * through endRound; after that it either starts the next round or ends the match. All state is
 * static and shared, and every broadcast goes through getPlayers, so startMatch must store the
 * server before anything else runs. Buying is open during freeze time and for a grace period after
 * it, as canBuy reports.
 */
package com.example.cs2mc;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * onServerTick is registered on the Forge event bus through this annotation, so no instance is
 * ever needed and all state lives in static fields.
 */
@Mod.EventBusSubscriber(modid = "cs2mc")
public class RoundManager {

    /**
     * In INACTIVE there is no match, and the tick handler returns without doing anything.
     */
    public enum RoundState {
        INACTIVE, FREEZE_TIME, ACTIVE, ROUND_END
    }

    private static RoundState state = RoundState.INACTIVE;
    private static int roundNumber = 0;
    private static int ctScore = 0;
    private static int tScore = 0;

    /**
     * Durations are in ticks at 20 per second, the same rate the code divides by to get seconds:
     * 300 ticks of freeze, 2300 of play, 100 of round end and 400 of buying after freeze.
     */
    private static final int FREEZE_TIME  = 15 * 20;
    private static final int ROUND_TIME   = 115 * 20;
    private static final int ROUND_END_TIME = 5 * 20;
    private static final int BUY_GRACE_TIME = 20 * 20;

    /**
     * tickCounter counts down the time left in the current state. buyGraceCounter counts down the
     * buy window during ACTIVE and is 0 whenever buying after freeze is closed.
     */
    private static int tickCounter    = 0;
    private static int buyGraceCounter = 0;

    /**
     * This stays null until startMatch sets it; while null, getPlayers returns an empty list and
     * the tick handler skips.
     */
    private static MinecraftServer server;

    public static void startMatch(MinecraftServer mcServer) {
        // The server is stored first because getPlayers, showTitle and syncHud all read it.
        server       = mcServer;
        roundNumber  = 0;
        ctScore      = 0;
        tScore       = 0;
        MoneyManager.clearAll();
        BombManager.setServer(mcServer);
        BombManager.reset();

        for (ServerPlayer player : getPlayers()) {
            player.m_143403_(GameType.SURVIVAL);
            player.m_9213_(player);
            player.m_21153_(player.m_21233_());
            player.m_150109_().m_6211_();
            MoneyManager.initPlayer(player);
        }
        // roundNumber goes from 0 to 1 here, so the round-1 branch of startNewRound applies to
        // everyone.
        startNewRound();
    }

    public static void startNewRound() {
        roundNumber++;
        state        = RoundState.FREEZE_TIME;
        tickCounter  = FREEZE_TIME;
        buyGraceCounter = 0;

        // The dead-player set is fetched before clearDeadPlayers is called. Players found in it
        // are treated below like round-1 players.
        Set<UUID> wereDeadLastRound = GameEventHandler.getDeadPlayers();
        GameEventHandler.clearDeadPlayers();
        BombManager.reset();

        for (ServerPlayer player : getPlayers()) {
            player.m_143403_(GameType.SURVIVAL);
            player.m_9213_(player);
            player.m_21153_(player.m_21233_());

            // The m_6211_ call on m_150109_() runs only in round 1 and for players listed as dead
            // last round; survivors skip it.
            if (roundNumber == 1 || wereDeadLastRound.contains(player.m_20148_())) {
                player.m_150109_().m_6211_();
            }

            SpawnManager.teleportToSpawn(player);

            // For each T player, the loop compares the item at every index from 0 to m_6643_()
            // against CS2MC.BOMB. A new bomb stack is added only when none matches, so a player
            // who already has one never gets a second.
            if (TeamManager.getTeam(player) == TeamManager.Team.T) {
                // Check already in inventory
                boolean hasBomb = false;
                for (int s = 0; s < player.m_150109_().m_6643_(); s++) {
                    if (player.m_150109_().m_8020_(s).m_41720_() == CS2MC.BOMB.get()) {
                        hasBomb = true; break;
                    }
                }
                if (!hasBomb)
                    player.m_150109_().m_36054_(new ItemStack(CS2MC.BOMB.get()));
            }
        }

        showTitle("Round " + roundNumber, "Freeze time...", ChatFormatting.YELLOW, ChatFormatting.AQUA);
        // The last flag is the buy-allowed flag sent to clients, and it is true through freeze
        // time.
        syncHud("15s", "Freeze Time", 0xFF55FFFF, true, true);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Forge fires ServerTickEvent in both START and END phases; handling only END counts each
        // tick once.
        if (event.phase != TickEvent.Phase.END) return;
        if (state == RoundState.INACTIVE || server == null) return;

        // The counter is decremented before the state checks, so the first tick of a 300-tick
        // freeze already sees 299.
        tickCounter--;

        if (state == RoundState.FREEZE_TIME) {
            // Teleporting every tick holds players at their spawn until the freeze ends.
            for (ServerPlayer player : getPlayers())
                SpawnManager.teleportToSpawn(player);

            // Example: at tickCounter 280, 280/20+1 gives 15, and because 280 % 20 is 0 the HUD
            // receives "15s". At tickCounter 20 it shows "2s".
            int secondsLeft = (tickCounter / 20) + 1;
            if (tickCounter % 20 == 0) syncHud(secondsLeft + "s", "Freeze Time", 0xFF55FFFF, true, true);

            // When freeze ends, the 2300-tick round clock and the 400-tick buy grace start on the
            // same tick.
            if (tickCounter <= 0) {
                state       = RoundState.ACTIVE;
                tickCounter = ROUND_TIME;
                buyGraceCounter = BUY_GRACE_TIME;
                showTitle("GO!", "", ChatFormatting.GREEN, ChatFormatting.WHITE);
                syncHud(formatTime(ROUND_TIME), "Round " + roundNumber, 0xFFFFCC00, true, true);
            }

        } else if (state == RoundState.ACTIVE) {
            // The grace countdown runs before the once-per-second update, so that update's buy
            // flag reflects this tick.
            if (buyGraceCounter > 0) {
                buyGraceCounter--;
                if (buyGraceCounter <= 0) {
                    // Buy menus close and a HUD with the buy flag false is sent at once, rather
                    // than at the next whole second.
                    NetworkHandler.closeBuyMenuForAll();
                    // Send update so client knows buy is now off
                    syncHud(formatTime(tickCounter), "Round " + roundNumber, 0xFFFFCC00, true, false);
                }
            }

            // Example: at tickCounter 2280, formatTime gives 2280/20+1 = 115 s, shown as "1:55".
            if (tickCounter % 20 == 0) {
                boolean stillBuying = buyGraceCounter > 0;
                syncHud(formatTime(tickCounter), "Round " + roundNumber, 0xFFFFCC00, true, stillBuying);
            }

            // Running out of time counts as a CT win. endRound switches the state to ROUND_END, so
            // this branch does not repeat.
            if (tickCounter <= 0) {
                endRound(TeamManager.Team.CT, "Time ran out!");
            }

        } else if (state == RoundState.ROUND_END) {
            if (tickCounter <= 0) {
                // After round 12, players change team and the two scores swap with them, so each
                // group keeps its wins. Every player then gets m_6211_ and initPlayer again before
                // round 13.
                if (roundNumber == 12) {
                    showTitle("Halftime!", "Teams are swapping sides",
                        ChatFormatting.GOLD, ChatFormatting.WHITE);
                    TeamManager.swapTeams(getPlayers());
                    int temp = ctScore; ctScore = tScore; tScore = temp;
                    for (ServerPlayer player : getPlayers()) {
                        player.m_150109_().m_6211_();
                        MoneyManager.initPlayer(player);
                    }
                }
                // The match continues until either side reaches 13 wins.
                if (ctScore < 13 && tScore < 13) startNewRound();
                else endMatch();
            }
        }
    }

    /**
     * Calls are ignored unless the round is ACTIVE, which also stops a second call in the same
     * round from scoring twice.
     */
    public static void endRound(TeamManager.Team winner, String reason) {
        if (state != RoundState.ACTIVE) return;
        BombManager.removeBombBlock(server);
        state       = RoundState.ROUND_END;
        tickCounter = ROUND_END_TIME;
        buyGraceCounter = 0;

        if (winner == TeamManager.Team.CT) {
            ctScore++;
            showTitle("CT Win!", reason, ChatFormatting.BLUE, ChatFormatting.WHITE);
            syncHud("CT Win!", "CT: " + ctScore + "  |  T: " + tScore, 0xFF4488FF, true, false);
        } else {
            tScore++;
            showTitle("T Win!", reason, ChatFormatting.YELLOW, ChatFormatting.WHITE);
            syncHud("T Win!", "CT: " + ctScore + "  |  T: " + tScore, 0xFFFFCC00, true, false);
        }

        // Only members of the winning team get won true; everyone else, NONE players included,
        // gets the loss payout.
        for (ServerPlayer player : getPlayers()) {
            boolean won = TeamManager.getTeam(player) == winner;
            MoneyManager.giveRoundPayout(player, won);
        }
    }

    /**
     * The final title reads the scores, so it is sent before they are zeroed.
     */
    private static void endMatch() {
        state = RoundState.INACTIVE;
        // Empty texts with hudVisible false hide the HUD on clients.
        syncHud("", "", 0xFFFFFF, false, false);
        MoneyManager.clearAll();
        if (ctScore > tScore)
            showTitle("CT Win!", "Final: CT " + ctScore + " - T " + tScore, ChatFormatting.BLUE, ChatFormatting.WHITE);
        else if (tScore > ctScore)
            showTitle("T Win!", "Final: T " + tScore + " - CT " + ctScore, ChatFormatting.YELLOW, ChatFormatting.WHITE);
        else
            showTitle("Tie!", ctScore + " - " + tScore, ChatFormatting.WHITE, ChatFormatting.GRAY);
        roundNumber = 0; ctScore = 0; tScore = 0;
        TeamManager.clearTeams();
    }

    /**
     * Every HUD update carries the current scores, so the client's score display follows any
     * change to ctScore or tScore.
     */
    private static void syncHud(String timerText, String subText, int color, boolean hudVisible, boolean freezeTime) {
        NetworkHandler.syncHudToAll(timerText, subText, color, hudVisible, freezeTime, ctScore, tScore);
    }

    /**
     * Example: 0 ticks gives "0:01", and 2300 ticks gives 116 s, shown as "1:56".
     */
    private static String formatTime(int ticks) {
        // Count the current partial second as a full one
        int seconds = (ticks / 20) + 1;
        int minutes = seconds / 60;
        int secs    = seconds % 60;
        return String.format("%d:%02d", minutes, secs);
    }

    private static void showTitle(String title, String subtitle,
                                   ChatFormatting titleColor, ChatFormatting subtitleColor) {
        for (ServerPlayer player : getPlayers()) {
            // Titles fade in over 10 ticks, stay for 60 and fade out over 20. The timing packet is
            // sent before the texts.
            player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10, 60, 20));
            player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(
                Component.m_237113_(title).m_130940_(titleColor)));
            player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(
                Component.m_237113_(subtitle).m_130940_(subtitleColor)));
        }
    }

    /**
     * True through freeze time and during ACTIVE while buyGraceCounter is above 0; false in
     * ROUND_END and INACTIVE.
     */
    public static boolean canBuy() {
        return state == RoundState.FREEZE_TIME ||
               (state == RoundState.ACTIVE && buyGraceCounter > 0);
    }

    /**
     * Stops a running match at once, without a final title. It removes and resets the bomb, hides
     * the HUD, clears money, scores and teams, and closes buy menus. It does nothing when the
     * state is already INACTIVE.
     */
    public static void forceEndMatch() {
        if (state == RoundState.INACTIVE) return;
        BombManager.removeBombBlock(server);
        BombManager.reset();
        state           = RoundState.INACTIVE;
        syncHud("", "", 0xFFFFFF, false, false);
        MoneyManager.clearAll();
        roundNumber     = 0;
        ctScore         = 0;
        tScore          = 0;
        TeamManager.clearTeams();
        NetworkHandler.closeBuyMenuForAll();
    }

    public static RoundState getState()    { return state; }
    public static int getRoundNumber()     { return roundNumber; }
    public static int getCtScore()         { return ctScore; }
    public static int getTScore()          { return tScore; }

    /**
     * Until startMatch stores the server, any broadcast reaches no one.
     */
    private static List<ServerPlayer> getPlayers() {
        if (server == null) return List.of();
        return server.m_6846_().m_11314_();
    }
}
