/*
 * Registers the mod's chat commands on a Brigadier dispatcher: match start and end, the buy menu,
 * a team listing, spawn and bomb site setup, and two toggles. Each handler reads its context and
 * calls static methods on TeamManager, RoundManager, SpawnManager, BombManager or NetworkHandler.
 * It then sends a feedback or error message and returns 1 on success or 0 when a precondition
 * fails. The only state kept here is dummyMode. /dummymatch writes it, and /startmatch and
 * /buymenu read it, so toggling it changes how those two commands behave from their next call on.
 */
package com.example.cs2mc;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class CommandHandler {

    /**
     * Static, so one value is shared by every command source until the process ends; false at
     * start. When true, /startmatch skips the two-player minimum and /buymenu treats a player with
     * no team as CT.
     */
    private static boolean dummyMode = false;

    /**
     * Each dispatcher.register call adds one top-level literal. Subcommands hang off it through
     * then, and executes attaches the handler that runs when the typed input ends at that node, so
     * a node without executes, such as bare /setbombsite, cannot run on its own.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // /startmatch - assign teams and start match
        dispatcher.register(Commands.m_82127_("startmatch")
                .requires(source -> source.m_6761_(2))
                .executes(context -> {
                    CommandSourceStack source = context.getSource();
                    // One list of online players feeds both the count check and the team
                    // assignment below, so the players counted are the ones who get teams.
                    List<ServerPlayer> players = source.m_81377_().m_6846_().m_11314_();

                    // The three checks run in order, and the first one that fails reports its
                    // message and returns 0 before any team is assigned. For example, one player
                    // online with dummyMode off stops here even if spawns and sites are set. With
                    // dummyMode on, even zero players pass.
                    if (!dummyMode && players.size() < 2) {
                        source.m_81352_(Component.m_237113_("You need at least 2 players to start a match!"));
                        return 0;
                    }
                    // Spawns are checked before bomb sites, so a setup missing both shows only the
                    // spawn message until the spawns are set.
                    if (!SpawnManager.bothSpawnsSet()) {
                        source.m_81352_(Component.m_237113_("Both CT and T spawns must be set first!"));
                        return 0;
                    }
                    if (!BombManager.bothSitesSet()) {
                        source.m_81352_(Component.m_237113_("Both bomb sites must be set! Use /setbombsite a and /setbombsite b"));
                        return 0;
                    }

                    // Teams are assigned before RoundManager.startMatch is called, so the
                    // assignment is finished by the time the match starts.
                    TeamManager.assignTeamsRandomly(players);
                    RoundManager.startMatch(source.m_81377_());

                    return 1;
                })
        );

        // /endgame - end the match
        dispatcher.register(Commands.m_82127_("endgame")
                .requires(source -> source.m_6761_(2))
                .executes(context -> {
                    // Called without checking the round state, so it also runs when no match is
                    // active, and the feedback always reports success.
                    RoundManager.forceEndMatch();
                    context.getSource().m_288197_(() -> Component.m_237113_("Match ended!")
                            .m_130940_(ChatFormatting.YELLOW), false);
                    return 1;
                })
        );

        // /buymenu - open buy menu for the player's team
        dispatcher.register(Commands.m_82127_("buymenu")
                .executes(context -> {
                    // With no team, TeamManager.getTeam yields NONE, which the two checks below
                    // handle.
                    ServerPlayer player = context.getSource().m_81375_();
                    TeamManager.Team team = TeamManager.getTeam(player);

                    // The dummyMode fallback must run before the NONE check, or a teamless tester
                    // would always get the error. Outside dummyMode a NONE player falls through to
                    // that error.
                    if (team == TeamManager.Team.NONE && dummyMode) {
                        team = TeamManager.Team.CT;
                    }

                    if (team == TeamManager.Team.NONE) {
                        context.getSource().m_81352_(Component.m_237113_("You are not in a match!"));
                        return 0;
                    }

                    // true opens the CT menu and false the T menu, so any player on T gets false.
                    NetworkHandler.openBuyMenuForPlayer(player, team == TeamManager.Team.CT);
                    return 1;
                })
                .then(Commands.m_82127_("ct")
                        .executes(context -> {
                            // The ct and t subcommands choose the menu directly, with no team,
                            // match or dummyMode check, so any caller can open either side's menu.
                            ServerPlayer player = context.getSource().m_81375_();
                            NetworkHandler.openBuyMenuForPlayer(player, true);
                            return 1;
                        })
                )
                .then(Commands.m_82127_("t")
                        .executes(context -> {
                            ServerPlayer player = context.getSource().m_81375_();
                            NetworkHandler.openBuyMenuForPlayer(player, false);
                            return 1;
                        })
                )
        );

        // /teams - show current team assignments
        dispatcher.register(Commands.m_82127_("teams")
                .executes(context -> {
                    // Only online players are listed, so an assigned player who has left does not
                    // appear.
                    CommandSourceStack source = context.getSource();
                    List<ServerPlayer> players = source.m_81377_().m_6846_().m_11314_();

                    // Names go into one builder per team. A player on NONE lands in neither, so
                    // they are left out of the output rather than shown as a separate group.
                    StringBuilder ctNames = new StringBuilder();
                    StringBuilder tNames = new StringBuilder();

                    for (ServerPlayer p : players) {
                        TeamManager.Team team = TeamManager.getTeam(p);
                        if (team == TeamManager.Team.CT) {
                            // Each entry starts with a newline, so every name sits on its own line
                            // under the header it is appended to.
                            ctNames.append("\n  * ").append(p.m_7755_().getString());
                        } else if (team == TeamManager.Team.T) {
                            tNames.append("\n  * ").append(p.m_7755_().getString());
                        }
                    }

                    // An empty builder is replaced by a single None line, so each header always
                    // has a body. For example, with two CT players and no T players, the T block
                    // shows only None.
                    source.m_288197_(() -> Component.m_237113_("== CT ==").m_130940_(ChatFormatting.BLUE)
                            .m_7220_(Component.m_237113_(ctNames.length() > 0 ? ctNames.toString() : "\n  * None")
                                    .m_130940_(ChatFormatting.WHITE)), false);
                    // The T list is sent as a second message after the CT one, so the two teams
                    // always appear in that order.
                    source.m_288197_(() -> Component.m_237113_("== T ==").m_130940_(ChatFormatting.YELLOW)
                            .m_7220_(Component.m_237113_(tNames.length() > 0 ? tNames.toString() : "\n  * None")
                                    .m_130940_(ChatFormatting.WHITE)), false);

                    return 1;
                })
        );

        // /examplehud - toggle example HUD mode
        dispatcher.register(Commands.m_82127_("examplehud")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                        .executes(context -> {
                            boolean enabled = BoolArgumentType.getBool(context, "enabled");
                            // The flag is set on the client of the player who ran the command. The
                            // feedback below is sent at once and may arrive before the flag changes.
                            NetworkHandler.setExampleHudForPlayer(context.getSource().m_81375_(), enabled);
                            // The status word reflects the requested value, not a confirmed state
                            // on the client.
                            String status = enabled ? "enabled" : "disabled";
                            context.getSource().m_288197_(() -> Component.m_237113_("Example HUD " + status + "!")
                                    .m_130940_(ChatFormatting.GOLD), false);
                            return 1;
                        })
                )
        );

        // /setctspawn - set CT spawn position at player location
        dispatcher.register(Commands.m_82127_("setctspawn")
                .requires(source -> source.m_6761_(2))
                .executes(context -> {
                    // The spawn is taken from the calling player, so the command has to be run by
                    // a player standing at the intended spot.
                    ServerPlayer player = context.getSource().m_81375_();
                    SpawnManager.setCTSpawn(player);
                    context.getSource().m_288197_(() -> Component.m_237113_("CT spawn set!")
                            .m_130940_(ChatFormatting.BLUE), false);
                    return 1;
                })
        );

        // /settspawn - set T spawn position at player location
        dispatcher.register(Commands.m_82127_("settspawn")
                .requires(source -> source.m_6761_(2))
                .executes(context -> {
                    // Same flow as /setctspawn, but the position is stored as the T spawn.
                    ServerPlayer player = context.getSource().m_81375_();
                    SpawnManager.setTSpawn(player);
                    context.getSource().m_288197_(() -> Component.m_237113_("T spawn set!")
                            .m_130940_(ChatFormatting.YELLOW), false);
                    return 1;
                })
        );

        // /removectspawn - remove CT spawn position
        dispatcher.register(Commands.m_82127_("removectspawn")
                .requires(source -> source.m_6761_(2))
                .executes(context -> {
                    // Unlike the set commands, this does not resolve a player from the source.
                    SpawnManager.removeCTSpawn();
                    context.getSource().m_288197_(() -> Component.m_237113_("CT spawn removed!")
                            .m_130940_(ChatFormatting.RED), false);
                    return 1;
                })
        );

        // /removetspawn - remove T spawn position
        dispatcher.register(Commands.m_82127_("removetspawn")
                .requires(source -> source.m_6761_(2))
                .executes(context -> {
                    // As with CT removal, the feedback does not depend on whether a T spawn was
                    // set before.
                    SpawnManager.removeTSpawn();
                    context.getSource().m_288197_(() -> Component.m_237113_("T spawn removed!")
                            .m_130940_(ChatFormatting.RED), false);
                    return 1;
                })
        );

        // /setbombsite <a|b> <pos1|pos2> - set bomb site position at player location
        dispatcher.register(Commands.m_82127_("setbombsite")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("a")
                        .then(Commands.m_82127_("pos1")
                                .executes(context -> {
                                    // Each of the four leaves stores one corner of one site from
                                    // player.m_20183_(), and the feedback reads that value again
                                    // when it is built. /startmatch refuses to run until
                                    // BombManager.bothSitesSet passes.
                                    ServerPlayer player = context.getSource().m_81375_();
                                    BombManager.setSiteAPos1(player.m_20183_());
                                    context.getSource().m_288197_(() -> Component.m_237113_(
                                            "Bomb site A pos1 set at " + player.m_20183_().m_123344_())
                                            .m_130940_(ChatFormatting.GREEN), false);
                                    return 1;
                                })
                        )
                        .then(Commands.m_82127_("pos2")
                                .executes(context -> {
                                    ServerPlayer player = context.getSource().m_81375_();
                                    // Second corner of site A; the two corners can be set in
                                    // either order, as separate commands.
                                    BombManager.setSiteAPos2(player.m_20183_());
                                    context.getSource().m_288197_(() -> Component.m_237113_(
                                            "Bomb site A pos2 set at " + player.m_20183_().m_123344_())
                                            .m_130940_(ChatFormatting.GREEN), false);
                                    return 1;
                                })
                        )
                )
                .then(Commands.m_82127_("b")
                        .then(Commands.m_82127_("pos1")
                                .executes(context -> {
                                    ServerPlayer player = context.getSource().m_81375_();
                                    // Site B uses the same two-corner flow as site A through its
                                    // own setters.
                                    BombManager.setSiteBPos1(player.m_20183_());
                                    context.getSource().m_288197_(() -> Component.m_237113_(
                                            "Bomb site B pos1 set at " + player.m_20183_().m_123344_())
                                            .m_130940_(ChatFormatting.GREEN), false);
                                    return 1;
                                })
                        )
                        .then(Commands.m_82127_("pos2")
                                .executes(context -> {
                                    ServerPlayer player = context.getSource().m_81375_();
                                    // Setting B pos2 completes site B only together with B pos1.
                                    BombManager.setSiteBPos2(player.m_20183_());
                                    context.getSource().m_288197_(() -> Component.m_237113_(
                                            "Bomb site B pos2 set at " + player.m_20183_().m_123344_())
                                            .m_130940_(ChatFormatting.GREEN), false);
                                    return 1;
                                })
                        )
                )
        );

        // /bombsites - show bomb site status
        dispatcher.register(Commands.m_82127_("bombsites")
                .requires(source -> source.m_6761_(2))
                .executes(context -> {
                    // All of the text comes from BombManager.getSiteStatus, so this command shows
                    // whatever it reports, including partly set sites.
                    context.getSource().m_288197_(() -> Component.m_237113_(BombManager.getSiteStatus()), false);
                    return 1;
                })
        );

        // /dummymatch - enable/disable dummy match mode
        dispatcher.register(Commands.m_82127_("dummymatch")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                        .executes(context -> {
                            // Overwrites the shared flag for every later /startmatch and /buymenu.
                            // Nothing else is called here, so a match already running is left as
                            // it is.
                            dummyMode = BoolArgumentType.getBool(context, "enabled");
                            String status = dummyMode ? "enabled" : "disabled";
                            context.getSource().m_288197_(() -> Component.m_237113_("Dummy match mode " + status + "!")
                                    .m_130940_(ChatFormatting.GOLD), false);
                            return 1;
                        })
                )
        );
    }

    /**
     * Client-only through OnlyIn, so it must not be reached from server-side code. It builds a
     * BuyMenuScreen for the given team and passes it to the object returned by
     * Minecraft.m_91087_().
     */
    @OnlyIn(Dist.CLIENT)
    private static void openBuyMenu(TeamManager.Team team) {
        Minecraft.m_91087_().m_91152_(new BuyMenuScreen(team));
    }
}
