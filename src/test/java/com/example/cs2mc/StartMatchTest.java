/*
 * Runs the match-start checks in a fixed order in one JVM, so the bomb site the first test sets is
 * still there in the second. The first test shows that a site counts as set only once both of its
 * corners are set. The second shows /startmatch refusing in turn for too few players, a missing
 * spawn and a missing site, and then starting once all of them are in place.
 */
package com.example.cs2mc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Bomb sites cannot be removed, so these run in order in a JVM of their own: no site is set before.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartMatchTest {

    @Test
    @Order(1)
    void bombSitesAreReportedOnceBothCornersAreSet() throws Exception {
        Session s = new Session();
        s.run("join Alice");
        assertTrue(s.run("Alice /bombsites").contains("[Alice] chat: Site A: Not set | Site B: Not set"));
        String out = s.run("tp Alice 45 64 5", "Alice /setbombsite a pos1", "Alice /bombsites");
        // With only one corner set, the site is still reported as not set.
        assertTrue(out.contains("chat: Bomb site A pos1 set at 45, 64, 5"));
        assertTrue(out.contains("Site A: Not set"));
        assertTrue(s.run("tp Alice 55 64 15", "Alice /setbombsite a pos2", "Alice /bombsites")
                .contains("Site A: Set | Site B: Not set"));
    }

    @Test
    @Order(2)
    void startMatchRefusesUntilPlayersSpawnsAndSitesAreThere() throws Exception {
        Session s = new Session();
        assertTrue(s.run("join Alice", "Alice /startmatch")
                .contains("[Alice] error: You need at least 2 players to start a match!"));
        // The CT spawn is removed so that the spawn check fails here.
        assertTrue(s.run("join Bob", "Alice /removectspawn", "Alice /startmatch")
                .contains("[Alice] error: Both CT and T spawns must be set first!"));
        s.run("tp Alice 0 64 0", "Alice /setctspawn", "tp Alice 50 64 0", "Alice /settspawn");
        // Site A carries over from the first test but site B is unset, so the site check still
        // fails.
        assertTrue(s.run("Alice /startmatch").contains("[Alice] error: Both bomb sites must be set!"));
        assertEquals(RoundManager.RoundState.INACTIVE, RoundManager.getState());
        assertEquals(TeamManager.Team.NONE, TeamManager.getTeam(s.player("Alice")));

        // The dispatcher only matches nodes the source may use, so Bob gets the unknown-command
        // error rather than a permission message.
        assertTrue(s.run("Bob /startmatch").contains("[Bob] error: Unknown or incomplete command"));
        s.run(Session.SETUP);
        String out = s.run("Alice /startmatch");
        assertTrue(out.contains("[Alice] title: Round 1") && out.contains("[Bob] title: Round 1"));
        // A started match begins in freeze time, with the two players on opposite teams.
        assertEquals(RoundManager.RoundState.FREEZE_TIME, RoundManager.getState());
        assertNotEquals(TeamManager.Team.NONE, TeamManager.getTeam(s.player("Alice")));
        assertNotEquals(TeamManager.getTeam(s.player("Alice")), TeamManager.getTeam(s.player("Bob")));
    }
}
