/*
 * Tracks each player's side on the server in a UUID-keyed map and mirrors it to clients. setTeam
 * records the team, sends it to that player through NetworkHandler and posts a chat notice.
 * Players missing from the map read as NONE. The client keeps only its own team in clientTeam,
 * which setTeamClient sets and getTeamClient reads.
 */
package com.example.cs2mc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class TeamManager {

    public enum Team { CT, T, NONE }

    private static final Map<UUID, Team> playerTeams = new HashMap<>();

    /**
     * The local player's team as the server last sent it. Only the client sets and reads it.
     */
    private static Team clientTeam = Team.NONE;

    /**
     * Only the first two players of a shuffled copy get teams, one CT and one T; any others stay
     * NONE. With fewer than two players, no one is assigned.
     */
    public static void assignTeamsRandomly(List<ServerPlayer> players) {
        if (players.size() < 2) return;

        List<ServerPlayer> shuffled = new ArrayList<>(players);
        Collections.shuffle(shuffled);

        setTeam(shuffled.get(0), Team.CT);
        setTeam(shuffled.get(1), Team.T);
    }

    public static void setTeam(ServerPlayer player, Team team) {
        playerTeams.put(player.m_20148_(), team);
        NetworkHandler.syncTeamToPlayer(player, team);
        String teamName = team == Team.CT ? "Counter-Terrorist" : "Terrorist";
        ChatFormatting color = team == Team.CT ? ChatFormatting.BLUE : ChatFormatting.YELLOW;
        player.m_213846_(
            Component.m_237113_("You have been assigned to the ")
                .m_7220_(Component.m_237113_(teamName).m_130940_(color))
                .m_7220_(Component.m_237113_(" team!"))
        );
    }

    public static Team getTeam(ServerPlayer player) {
        return playerTeams.getOrDefault(player.m_20148_(), Team.NONE);
    }

    /**
     * Besides emptying the map, this tells every client that its team is now NONE.
     */
    public static void clearTeams() {
        playerTeams.clear();
        NetworkHandler.syncTeamToAll(Team.NONE);
    }

    /**
     * NONE players are skipped. Each CT becomes T and each T becomes CT, and every changed player
     * gets the sync and chat notice from setTeam.
     */
    public static void swapTeams(List<ServerPlayer> players) {
        for (ServerPlayer player : players) {
            Team current = getTeam(player);
            if (current == Team.CT) setTeam(player, Team.T);
            else if (current == Team.T) setTeam(player, Team.CT);
        }
    }

    /**
     * Reads the team that the server last sent to this client, not the server's map. Returns NONE
     * when there is no local player.
     */
    @OnlyIn(Dist.CLIENT)
    public static Team getTeamClient() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return Team.NONE;
        return clientTeam;
    }

    public static void setTeamClient(Team team) {
        clientTeam = team;
    }
}
