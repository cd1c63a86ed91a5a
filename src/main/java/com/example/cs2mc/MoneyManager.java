/*
 * Keeps each player's money and loss streak on the server, keyed by UUID, and pushes every balance
 * change to that player's client through NetworkHandler. Purchases go through deduct, which checks
 * the balance first; payouts go through addMoney, which caps the total at 16000. Round payouts
 * also track a loss streak that raises the loss payout.
 */
package com.example.cs2mc;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class MoneyManager {

    private static final int MAX_MONEY = 16000;
    private static final int START_MONEY = 800;
    private static final int WIN_PAYOUT = 3250;
    private static final int LOSS_PAYOUT_BASE = 1400;
    private static final int LOSS_STREAK_BONUS = 500;

    /**
     * Static maps shared by every caller for the life of the server process, emptied only by
     * clearAll.
     */
    private static final Map<UUID, Integer> playerMoney = new HashMap<>();
    private static final Map<UUID, Integer> lossStreak = new HashMap<>();

    public static void initPlayer(ServerPlayer player) {
        playerMoney.put(player.m_20148_(), START_MONEY);
        lossStreak.put(player.m_20148_(), 0);
        syncMoneyToPlayer(player);
    }

    public static int getMoney(ServerPlayer player) {
        // A player never initialised reads as 0.
        return playerMoney.getOrDefault(player.m_20148_(), 0);
    }

    public static boolean canAfford(ServerPlayer player, int amount) {
        return getMoney(player) >= amount;
    }

    public static boolean deduct(ServerPlayer player, int amount) {
        // A purchase the player cannot afford changes nothing and sends no sync.
        if (!canAfford(player, amount)) return false;
        playerMoney.put(player.m_20148_(), getMoney(player) - amount);
        syncMoneyToPlayer(player);
        return true;
    }

    public static void addMoney(ServerPlayer player, int amount) {
        // Caps the total, e.g. 14000 + 3250 gives 16000.
        int newAmount = Math.min(getMoney(player) + amount, MAX_MONEY);
        playerMoney.put(player.m_20148_(), newAmount);
        syncMoneyToPlayer(player);
    }

    public static void giveRoundPayout(ServerPlayer player, boolean won) {
        UUID id = player.m_20148_();
        if (won) {
            lossStreak.put(id, 0);
            addMoney(player, WIN_PAYOUT);
        } else {
            // The stored streak is capped at 4, but the payout uses the value before capping: a
            // first loss pays 1400 + 500 = 1900, and a loss with 4 stored pays 1400 + 5 * 500 =
            // 3900.
            int streak = lossStreak.getOrDefault(id, 0) + 1;
            lossStreak.put(id, Math.min(streak, 4));
            int payout = LOSS_PAYOUT_BASE + streak * LOSS_STREAK_BONUS;
            addMoney(player, payout);
        }
    }

    /**
     * Clears server state without sending new balances to clients.
     */
    public static void clearAll() {
        playerMoney.clear();
        lossStreak.clear();
    }

    private static void syncMoneyToPlayer(ServerPlayer player) {
        NetworkHandler.syncMoneyToPlayer(player, getMoney(player));
    }
}
