/*
 * Keeps one spawn point per side, each a position and yaw copied from a player when it is set, and
 * moves players to their own side's point. teleportToSpawn looks up the player's team. A NONE
 * player, or one whose side has no spawn set, stays where it is. Only the three coordinates are
 * passed on; the yaw is available only through the getters.
 */
package com.example.cs2mc;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class SpawnManager {

    private static Vec3 ctSpawn  = null;
    private static Vec3 tSpawn   = null;
    private static float ctYaw   = 0f;
    private static float tYaw    = 0f;

    public static void setCTSpawn(ServerPlayer player) {
        ctSpawn = player.m_20182_();
        ctYaw   = player.m_146908_();
    }

    public static void setTSpawn(ServerPlayer player) {
        tSpawn = player.m_20182_();
        tYaw   = player.m_146908_();
    }

    public static void removeCTSpawn() { ctSpawn = null; }
    public static void removeTSpawn()  { tSpawn  = null; }

    /**
     * Both spawns must be set for every CT and T player to be moved by teleportToSpawn.
     */
    public static boolean bothSpawnsSet() {
        return ctSpawn != null && tSpawn != null;
    }

    public static Vec3 getCTSpawn() { return ctSpawn; }
    public static Vec3 getTSpawn()  { return tSpawn; }
    public static float getCTYaw()  { return ctYaw; }
    public static float getTYaw()   { return tYaw; }

    public static void teleportToSpawn(ServerPlayer player) {
        TeamManager.Team team = TeamManager.getTeam(player);
        if (team == TeamManager.Team.CT && ctSpawn != null) {
            player.m_6021_(ctSpawn.f_82479_, ctSpawn.f_82480_, ctSpawn.f_82481_);
        } else if (team == TeamManager.Team.T && tSpawn != null) {
            player.m_6021_(tSpawn.f_82479_, tSpawn.f_82480_, tSpawn.f_82481_);
        }
    }
}
