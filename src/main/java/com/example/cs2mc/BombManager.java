/*
 * Runs the bomb objective as one server-wide state machine kept in static fields. onBombUse moves
 * NONE to PLANTING, and the end-phase server tick advances planting to PLANTED. onDefuseHeld and
 * onDefuseReleased switch between PLANTED and DEFUSING, and either the fuse or a finished defuse
 * ends the round and calls reset. Progress only advances inside onServerTick, which does nothing
 * until setServer has supplied the server. A player can only plant inside the inclusive box of
 * site A or site B, and progress is shown each tick through action-bar packets, with chat
 * broadcasts at the key moments.
 */
package com.example.cs2mc;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Server-side manager for planting and defusing the bomb.
 * Call onBombUse() when a T right-clicks with bomb.
 * Call onDefuseHeld() when a CT holds defuse key.
 * Call onDefuseReleased() when a CT releases defuse key.
 */
@Mod.EventBusSubscriber(modid = "cs2mc")
public class BombManager {

    /**
     * PLANTING and DEFUSING are the timed phases; PLANTED means the fuse is counting down with
     * nobody defusing, and the fuse also keeps counting during DEFUSING.
     */
    public enum BombState {
        NONE, PLANTING, PLANTED, DEFUSING
    }

    /**
     * Shared by all callers, so only one bomb exists at a time; planterUUID and defuserUUID name
     * the single player driving the current timed phase.
     */
    private static BombState state = BombState.NONE;
    private static BlockPos bombPos = null;
    private static UUID planterUUID = null;
    private static UUID defuserUUID = null;

    // Ticks required to plant (3 seconds = 60 ticks)
    private static final int PLANT_TICKS = 60;
    // Ticks required to defuse (with kit = 100, without = 200)
    private static final int DEFUSE_TICKS_KIT = 100;
    private static final int DEFUSE_TICKS_NOKIT = 200;

    private static final int EXPLODE_TICKS = 800; // 40 seconds

    private static int plantProgress = 0;
    private static int defuseProgress = 0;
    /**
     * Chosen anew in onDefuseHeld each time a defuse starts, so a value left from an earlier
     * defuse never carries over.
     */
    private static int defuseTicks = DEFUSE_TICKS_NOKIT; // depends on kit
    private static int fuseTimer = 0;

    // Defuser's position when they started — moving cancels
    private static double defuserStartX, defuserStartY, defuserStartZ;
    /**
     * Compared with the straight-line distance from the saved defuse start position, not with the
     * distance to the bomb.
     */
    private static final double MAX_DEFUSE_MOVE = 1.5;

    // Bomb sites
    private static BlockPos siteAPos1 = null, siteAPos2 = null;
    private static BlockPos siteBPos1 = null, siteBPos2 = null;

    /**
     * Null until setServer is called; until then reset leaves any bomb block in place and the tick
     * handler returns at once.
     */
    private static MinecraftServer server;

    public static void setServer(MinecraftServer s) {
        server = s;
    }

    // ── SITE SETUP ────────────────────────────────────────────────────────────

    public static void setSiteAPos1(BlockPos p) {
        siteAPos1 = p;
    }

    public static void setSiteAPos2(BlockPos p) {
        siteAPos2 = p;
    }

    public static void setSiteBPos1(BlockPos p) {
        siteBPos1 = p;
    }

    public static void setSiteBPos2(BlockPos p) {
        siteBPos2 = p;
    }

    /**
     * A site counts only when both of its corners are set, matching isInRegion, which rejects a
     * null corner.
     */
    public static boolean bothSitesSet() {
        return siteAPos1 != null && siteAPos2 != null
                && siteBPos1 != null && siteBPos2 != null;
    }

    public static String getSiteStatus() {
        String a = (siteAPos1 != null && siteAPos2 != null) ? "§aSet" : "§cNot set";
        String b = (siteBPos1 != null && siteBPos2 != null) ? "§aSet" : "§cNot set";
        return "Site A: " + a + " §7| Site B: " + b;
    }

    // ── RESET ─────────────────────────────────────────────────────────────────

    public static void reset() {
        // Remove bomb block if exists
        if (server != null)
            removeBombBlock(server);
        // The block is removed first because removeBombBlock needs bombPos, which is cleared right
        // after; defuseTicks and the site corners survive a reset.
        state = BombState.NONE;
        bombPos = null;
        planterUUID = null;
        defuserUUID = null;
        plantProgress = 0;
        defuseProgress = 0;
        fuseTimer = 0;
    }

    // ── PLANTING ──────────────────────────────────────────────────────────────

    /** Call on right-click with bomb item as a Terrorist. */
    public static void onBombUse(ServerPlayer player) {
        // Rejects a second plant while any bomb phase is running, outside an active round, or from
        // a non-T player; the held item is not checked here, so callers must check it.
        if (state != BombState.NONE)
            return;
        if (RoundManager.getState() != RoundManager.RoundState.ACTIVE)
            return;
        if (TeamManager.getTeam(player) != TeamManager.Team.T)
            return;

        if (!isInAnySite(player.m_20183_())) {
            player.m_213846_(Component.m_237113_("You must be in a bomb site to plant!")
                    .m_130940_(ChatFormatting.RED));
            return;
        }

        // Only marks the start; the 60 ticks of progress and the per-tick site check happen in
        // handlePlanting.
        state = BombState.PLANTING;
        planterUUID = player.m_20148_();
        plantProgress = 0;
    }

    // ── DEFUSING ──────────────────────────────────────────────────────────────

    /** Call each tick while CT holds defuse key near bomb. */
    public static void onDefuseHeld(ServerPlayer player) {
        if (state != BombState.PLANTED)
            return;
        if (TeamManager.getTeam(player) != TeamManager.Team.CT)
            return;
        if (bombPos == null)
            return;

        // m_123331_ gives the squared distance, so comparing with 25 limits defusing to 5 blocks;
        // a CT offset by 3 and 4 blocks gives exactly 25 and is accepted.
        double dist = player.m_20183_().m_123331_(bombPos);
        if (dist > 25)
            return; // must be within 5 blocks

        if (defuserUUID != null)
            return; // someone else already defusing

        // A tripwire hook in the inventory counts as a defuse kit
        boolean hasKit = false;
        // Scans the inventory slots and stops at the first tripwire hook; with none found the
        // defuse takes 200 ticks instead of 100.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (player.m_150109_().m_8020_(i).m_150930_(
                    ForgeRegistries.ITEMS.getValue(
                            new ResourceLocation("minecraft:tripwire_hook")))) {
                hasKit = true;
                break;
            }
        }

        // Entering DEFUSING makes later onDefuseHeld calls return at the state check, so holding
        // the key does not restart progress each tick.
        state = BombState.DEFUSING;
        defuserUUID = player.m_20148_();
        defuseProgress = 0;
        defuseTicks = hasKit ? DEFUSE_TICKS_KIT : DEFUSE_TICKS_NOKIT;
        // The start position is saved so handleDefusing can cancel once the defuser strays more
        // than 1.5 blocks from it.
        defuserStartX = player.m_20185_();
        defuserStartY = player.m_20186_();
        defuserStartZ = player.m_20189_();
    }

    /** Call when CT releases the defuse key. */
    public static void onDefuseReleased(ServerPlayer player) {
        if (state != BombState.DEFUSING)
            return;
        // Only the player who started the defuse can cancel it; releases from other CTs are
        // ignored.
        if (!player.m_20148_().equals(defuserUUID))
            return;

        // Cancel defuse
        state = BombState.PLANTED;
        defuseProgress = 0;
        defuserUUID = null;
        player.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(
                Component.m_237113_("Defuse cancelled!")
                        .m_130940_(ChatFormatting.RED)));
    }

    // ── TICK — driven by ServerTickEvent ─────────────────────────────────────

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Acting only in the END phase makes every counter below advance by exactly one per server
        // tick.
        if (event.phase != TickEvent.Phase.END)
            return;
        if (server == null)
            return;

        if (state == BombState.PLANTING) {
            handlePlanting();
        } else if (state == BombState.PLANTED || state == BombState.DEFUSING) {
            // The fuse runs before defusing, so if it reaches zero on the tick a defuse would
            // finish, the bomb explodes and T wins.
            handleFuse();
            // The state is read again because handleFuse may have exploded the bomb and reset it
            // to NONE, in which case defusing must not run.
            if (state == BombState.DEFUSING)
                handleDefusing();
        }
    }

    // ── PLANTING LOGIC ────────────────────────────────────────────────────────

    private static void handlePlanting() {
        ServerPlayer planter = getPlayer(planterUUID);
        // Leaving the site or going offline drops the plant back to NONE with no progress kept, so
        // the next attempt starts from zero.
        if (planter == null || !isInAnySite(planter.m_20183_())) {
            // Cancelled — moved out of site
            state = BombState.NONE;
            plantProgress = 0;
            if (planter != null)
                planter.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(
                        Component.m_237113_("Planting cancelled!").m_130940_(ChatFormatting.RED)));
            return;
        }

        plantProgress++;
        // Integer percentage of the 60 ticks; at plantProgress 30 this is 50, and buildBar then
        // fills 10 of its 20 cells.
        int pct = plantProgress * 100 / PLANT_TICKS;
        String bar = buildBar(pct, 20, '█', '░');
        planter.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(
                Component.m_237113_("Planting " + bar + " " + pct + "%")
                        .m_130940_(ChatFormatting.YELLOW)));

        if (plantProgress >= PLANT_TICKS) {
            // Remove bomb from player inventory
            for (int i = 0; i < planter.m_150109_().m_6643_(); i++) {
                // Only the first slot holding the bomb item is cleared, so a planter carrying two
                // keeps one.
                if (planter.m_150109_().m_8020_(i).m_41720_() == CS2MC.BOMB.get()) {
                    planter.m_150109_().m_6836_(i, ItemStack.f_41583_);
                    break;
                }
            }
            state = BombState.PLANTED;
            // The bomb takes the planter's block position on the 60th tick, and the fuse starts at
            // 800 ticks.
            bombPos = planter.m_20183_();
            fuseTimer = EXPLODE_TICKS;

            // Place a block so CTs can see where the bomb is
            if (server != null)
                server.m_129783_().m_46597_(bombPos,
                        Blocks.f_50543_.m_49966_());

            // Broadcast to everyone
            broadcastMessage("*** BOMB HAS BEEN PLANTED ***", ChatFormatting.RED);
            NetworkHandler.syncBombToAll(true, false);
        }
    }

    // ── FUSE LOGIC ────────────────────────────────────────────────────────────

    private static void handleFuse() {
        fuseTimer--;

        // Beep every second, faster as it runs out
        int beepInterval = fuseTimer > 200 ? 20 : fuseTimer > 100 ? 10 : 5;
        // Beeps every 20 ticks above 200 remaining, every 10 from 200 down to 101, and every 5 at
        // 100 and below; at fuseTimer 150 the interval is 10 and 150 % 10 == 0, so it beeps.
        if (fuseTimer % beepInterval == 0) {
            // Rounds up to whole seconds: fuseTimer 150 gives 150 / 20 + 1 = 8, and fuseTimer 400
            // gives 21.
            int secondsLeft = (fuseTimer / 20) + 1;
            // Pitch rises from 1.0 to 1.5 once 200 or fewer ticks remain, at the same point where
            // the text turns from yellow to red.
            float pitch = fuseTimer > 200 ? 1.0f : 1.5f;
            for (ServerPlayer p : getPlayers()) {
                // Play sound literally AT the bomb location in 3D space
                if (bombPos != null)
                    p.m_9236_().m_5594_(null, bombPos,
                            SoundEvents.f_12216_.get(),
                            SoundSource.MASTER, 1.5f, pitch);
                p.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(
                        Component.m_237113_("💣 " + secondsLeft + "s")
                                .m_130940_(fuseTimer > 200 ? ChatFormatting.YELLOW : ChatFormatting.RED)));
            }
        }

        // Exploded
        if (fuseTimer <= 0) {
            broadcastMessage("*** BOMB HAS EXPLODED ***", ChatFormatting.RED);
            // The damage below still uses bombPos, which stays set until reset is called further
            // down.
            removeBombBlock(server);

            // Deal damage to all players within radius, scaled by distance
            if (bombPos != null) {
                double explosionRadius = 10.0; // blocks
                for (ServerPlayer p : getPlayers()) {
                    // The square root of the squared block distance gives the real distance used
                    // for the falloff.
                    double dist = Math.sqrt(p.m_20183_().m_123331_(bombPos));
                    if (dist <= explosionRadius) {
                        // Damage falls off linearly with distance — max 40, min 0
                        float damage = (float) (40.0 * (1.0 - dist / explosionRadius));
                        p.m_6469_(p.m_269291_().m_269036_(null, null), damage);
                    }
                }
            }

            NetworkHandler.syncBombToAll(false, false);
            // Reset runs before endRound, so whatever endRound triggers sees the bomb already in
            // NONE.
            reset();
            // Terrorists win
            RoundManager.endRound(TeamManager.Team.T, "The bomb exploded!");
        }
    }

    // ── DEFUSE LOGIC ──────────────────────────────────────────────────────────

    private static void handleDefusing() {
        ServerPlayer defuser = getPlayer(defuserUUID);

        // Check if moved too far
        if (defuser != null) {
            double dx = defuser.m_20185_() - defuserStartX;
            double dy = defuser.m_20186_() - defuserStartY;
            double dz = defuser.m_20189_() - defuserStartZ;
            // Straight-line distance from the saved start; moving 1 block in x and 1.2 in z gives
            // about 1.56, which exceeds 1.5 and cancels, returning to PLANTED with progress lost.
            double moved = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (moved > MAX_DEFUSE_MOVE) {
                defuser.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(
                        Component.m_237113_("Defuse cancelled — don't move!")
                                .m_130940_(ChatFormatting.RED)));
                state = BombState.PLANTED;
                defuseProgress = 0;
                defuserUUID = null;
                return;
            }
        }

        // A defuser who went offline, or a missing bomb position, returns the bomb to PLANTED
        // without a message so another CT can start over.
        if (defuser == null || bombPos == null) {
            state = BombState.PLANTED;
            defuseProgress = 0;
            defuserUUID = null;
            return;
        }

        // Progress reaches 1 only on the first tick after a defuse starts, so the announcement and
        // sound below fire once per attempt.
        defuseProgress++;

        // Announce when defuse starts
        if (defuseProgress == 1) {
            broadcastMessage("The bomb is being defused!", ChatFormatting.AQUA);
            // Play defusal sound at bomb location for everyone
            if (bombPos != null)
                for (ServerPlayer p : getPlayers())
                    p.m_9236_().m_5594_(null, bombPos,
                            SoundEvents.f_12494_,
                            SoundSource.MASTER, 1.0f, 0.8f);
        }

        // With a 200-tick defuse, progress 50 gives 25 percent and 5 of 20 bar cells; with a kit
        // the same progress gives 50 percent.
        int pct = defuseProgress * 100 / defuseTicks;
        String bar = buildBar(pct, 20, '█', '░');
        defuser.f_8906_.m_9829_(new ClientboundSetActionBarTextPacket(
                Component.m_237113_("Defusing " + bar + " " + pct + "%")
                        .m_130940_(ChatFormatting.AQUA)));

        // A finished defuse removes the block, clears the bomb for all clients, resets, then ends
        // the round for CT, in the same order as an explosion.
        if (defuseProgress >= defuseTicks) {
            broadcastMessage("*** BOMB HAS BEEN DEFUSED ***", ChatFormatting.AQUA);
            removeBombBlock(server);
            NetworkHandler.syncBombToAll(false, false);
            reset();
            // CTs win
            RoundManager.endRound(TeamManager.Team.CT, "The bomb was defused!");
        }
    }

    // ── HELPERS ───────────────────────────────────────────────────────────────

    public static void removeBombBlock(MinecraftServer srv) {
        // Does nothing when no bomb position is set, so calls made after reset have no effect.
        if (srv == null || bombPos == null)
            return;
        // Replace the bomb block with air
        srv.m_129783_().m_46597_(bombPos, Blocks.f_50016_.m_49966_());
    }

    private static String buildBar(int pct, int width, char fill, char empty) {
        // Integer division rounds partial cells down: 59 percent of 20 cells is 11.8, shown as 11
        // filled; 100 or more fills the whole bar.
        int filled = pct * width / 100;
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < width; i++)
            sb.append(i < filled ? fill : empty);
        sb.append("]");
        return sb.toString();
    }

    private static boolean isInRegion(BlockPos pos, BlockPos p1, BlockPos p2) {
        if (p1 == null || p2 == null)
            return false;
        // Corners can be given in any order; min and max make the box inclusive on every axis, so
        // a site from (0,0,0) to (2,2,2) covers 27 block positions.
        int minX = Math.min(p1.m_123341_(), p2.m_123341_());
        int maxX = Math.max(p1.m_123341_(), p2.m_123341_());
        int minY = Math.min(p1.m_123342_(), p2.m_123342_());
        int maxY = Math.max(p1.m_123342_(), p2.m_123342_());
        int minZ = Math.min(p1.m_123343_(), p2.m_123343_());
        int maxZ = Math.max(p1.m_123343_(), p2.m_123343_());
        return pos.m_123341_() >= minX && pos.m_123341_() <= maxX
                && pos.m_123342_() >= minY && pos.m_123342_() <= maxY
                && pos.m_123343_() >= minZ && pos.m_123343_() <= maxZ;
    }

    private static boolean isInAnySite(BlockPos pos) {
        return isInRegion(pos, siteAPos1, siteAPos2)
                || isInRegion(pos, siteBPos1, siteBPos2);
    }

    /**
     * Returns null without a server or a UUID; callers treat null as the player being gone.
     */
    private static ServerPlayer getPlayer(UUID uuid) {
        if (uuid == null || server == null)
            return null;
        return server.m_6846_().m_11259_(uuid);
    }

    /**
     * An empty list when there is no server lets the broadcast and sound loops run without their
     * own null check.
     */
    private static List<ServerPlayer> getPlayers() {
        if (server == null)
            return List.of();
        return server.m_6846_().m_11314_();
    }

    private static void broadcastMessage(String msg, ChatFormatting color) {
        for (ServerPlayer p : getPlayers())
            p.m_213846_(Component.m_237113_(msg).m_130940_(color));
    }

    // ── GETTERS ───────────────────────────────────────────────────────────────

    public static BombState getState() {
        return state;
    }

    public static BlockPos getBombPos() {
        return bombPos;
    }

    public static UUID getDefuserUUID() {
        return defuserUUID;
    }
}
