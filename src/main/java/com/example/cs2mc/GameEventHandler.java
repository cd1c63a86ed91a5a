/*
 * Forge event listeners, registered through the EventBusSubscriber annotation, that apply round
 * rules to server players. A death during an ACTIVE round marks the player dead, switches them to
 * spectator with a title, and may end the round, depending on the bomb state. Right-clicks by CT
 * players during a planted bomb feed BombManager.onDefuseHeld. Block breaking and placing are
 * cancelled in any round state other than INACTIVE, and respawns of players marked dead are put
 * back into spectator. Two static UUID sets carry state between events; clearDeadPlayers empties
 * both.
 */
package com.example.cs2mc;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cs2mc")
public class GameEventHandler {

    /**
     * UUIDs are added only in onPlayerDeath, and only during an ACTIVE round. They stay until
     * clearDeadPlayers runs, and onPlayerRespawn relies on that.
     */
    private static final Set<UUID> deadPlayers = new HashSet<>();
    /**
     * Filled by the right-click handlers each time a defuse hold is passed on; because it is a
     * set, repeated clicks add nothing new.
     */
    private static final Set<UUID> defusingPlayers = new HashSet<>();

    public static void clearDeadPlayers() {
        deadPlayers.clear();
        defusingPlayers.clear();
    }

    public static Set<UUID> getDeadPlayers() {
        // Returns a copy, so callers can iterate over or change it without affecting the set the
        // handlers use.
        return new HashSet<>(deadPlayers);
    }

    /**
     * Reads the live set rather than a copy; it is true from the death until the next
     * clearDeadPlayers.
     */
    public static boolean isDeadThisRound(UUID uuid) {
        return deadPlayers.contains(uuid);
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // Only server player deaths during an ACTIVE round count; any other death returns here
        // with all state unchanged.
        if (!(event.getEntity() instanceof ServerPlayer deadPlayer)) return;
        if (RoundManager.getState() != RoundManager.RoundState.ACTIVE) return;

        deadPlayers.add(deadPlayer.m_20148_());

        TeamManager.Team deadTeam = TeamManager.getTeam(deadPlayer);
        // Any team other than CT, including NONE, makes CT the winner.
        TeamManager.Team winningTeam = (deadTeam == TeamManager.Team.CT) ? TeamManager.Team.T : TeamManager.Team.CT;

        ServerPlayer survivor = null;
        // Picks the first online player other than the dead one to watch, whatever their team and
        // even if they are dead too. With nobody else online, survivor stays null and the teleport
        // and camera step is skipped.
        for (ServerPlayer p : deadPlayer.m_20194_().m_6846_().m_11314_()) {
            if (!p.m_20148_().equals(deadPlayer.m_20148_())) {
                survivor = p;
                break;
            }
        }

        // Copied into an effectively final local so the lambda can capture it.
        ServerPlayer finalSurvivor = survivor;
        // Run as a task passed to execute rather than directly. The round outcome below is decided
        // in this handler whether or not that task has run yet.
        deadPlayer.m_20194_().execute(() -> {
            deadPlayer.m_143403_(GameType.SPECTATOR);
            deadPlayer.m_7583_();

            if (finalSurvivor != null) {
                deadPlayer.m_6021_(finalSurvivor.m_20185_(), finalSurvivor.m_20186_(), finalSurvivor.m_20189_());
                deadPlayer.m_9213_(finalSurvivor);
            }

            // Title timings in ticks, 5 fade-in, 40 stay and 20 fade-out, sent before the title
            // and subtitle texts.
            deadPlayer.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(5, 40, 20));
            deadPlayer.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(
                    Component.m_237113_("You Died").m_130940_(ChatFormatting.RED)));
            deadPlayer.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(
                    Component.m_237113_("Spectating until next round").m_130940_(ChatFormatting.GRAY)));
        });

        // Before the bomb is planted, in NONE or PLANTING, any death ends the round for the other
        // side; for example, a T death gives CT the win. Once the bomb is PLANTED or DEFUSING,
        // only a non-T death ends the round, for T, and a T death leaves it running.
        if (BombManager.getState() == BombManager.BombState.NONE ||
                BombManager.getState() == BombManager.BombState.PLANTING) {
            RoundManager.endRound(winningTeam, deadPlayer.m_7755_().getString() + " was eliminated!");
        } else if (BombManager.getState() == BombManager.BombState.PLANTED ||
                BombManager.getState() == BombManager.BombState.DEFUSING) {
            if (winningTeam == TeamManager.Team.T) {
                RoundManager.endRound(TeamManager.Team.T, deadPlayer.m_7755_().getString() + " was eliminated!");
            }
        }
    }

    @SubscribeEvent
    public static void onRightClickStart(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (RoundManager.getState() != RoundManager.RoundState.ACTIVE) return;

        TeamManager.Team team = TeamManager.getTeam(player);
        if (team != TeamManager.Team.CT) return;
        // Only PLANTED starts a defuse from a block click, while the empty-hand path below also
        // accepts DEFUSING.
        if (BombManager.getState() != BombManager.BombState.PLANTED) return;

        defusingPlayers.add(player.m_20148_());
        BombManager.onDefuseHeld(player);
    }

    @SubscribeEvent
    public static void onRightClickEmpty(PlayerInteractEvent.RightClickEmpty event) {
        // The event fires only on the client, so the client asks the server to run it for its
        // player.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            NetworkHandler.CHANNEL.sendToServer(new NetworkHandler.RightClickEmptyPacket());
            return;
        }
        if (RoundManager.getState() != RoundManager.RoundState.ACTIVE) return;

        TeamManager.Team team = TeamManager.getTeam(player);
        if (team != TeamManager.Team.CT) return;
        // Unlike the block-click path, this also passes during DEFUSING.
        if (BombManager.getState() != BombManager.BombState.PLANTED &&
                BombManager.getState() != BombManager.BombState.DEFUSING) return;

        defusingPlayers.add(player.m_20148_());
        BombManager.onDefuseHeld(player);
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer)) return;
        // Only INACTIVE allows editing; in every other round state, a server player's break is
        // cancelled.
        if (RoundManager.getState() == RoundManager.RoundState.INACTIVE) return;
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer)) return;
        // Mirrors the break rule for placement by server players.
        if (RoundManager.getState() == RoundManager.RoundState.INACTIVE) return;
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (RoundManager.getState() == RoundManager.RoundState.INACTIVE) return;
        // Only players still in deadPlayers are forced back to spectator. After clearDeadPlayers,
        // a respawn keeps the game mode it would otherwise have.
        if (!deadPlayers.contains(player.m_20148_())) return;

        player.m_143403_(GameType.SPECTATOR);
    }
}
