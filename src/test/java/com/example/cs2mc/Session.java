package com.example.cs2mc;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;

/**
 * Drives the console host line by line, as a player would, and returns what it printed.
 */
class Session {
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    static {
        System.setOut(new PrintStream(OUT, true, StandardCharsets.UTF_8));
    }

    /** Both spawns (CT at 0 64 0, T at 50 64 0), site A from 45 64 5 to 55 64 15, site B around -8 64 -8. */
    static final String[] SETUP = {
        "tp Alice 0 64 0", "Alice /setctspawn", "tp Alice 50 64 0", "Alice /settspawn",
        "tp Alice 45 64 5", "Alice /setbombsite a pos1", "tp Alice 55 64 15", "Alice /setbombsite a pos2",
        "tp Alice -10 64 -10", "Alice /setbombsite b pos1", "tp Alice -5 64 -5", "Alice /setbombsite b pos2"
    };

    private final Main host;
    private boolean joined;

    Session(String... args) throws Exception {
        host = new Main(args);
        // A match that an earlier test of this JVM left running
        RoundManager.forceEndMatch();
    }

    String run(String... lines) throws Exception {
        OUT.reset();
        for (String line : lines)
            host.run(line);
        return OUT.toString(StandardCharsets.UTF_8);
    }

    /**
     * Alice (the local client's player, an operator) and Bob join, and Alice starts a match. Teams
     * are drawn at random; the tests play Alice as the CT and Bob as the T.
     */
    Session match() throws Exception {
        if (!joined)
            run("join Alice", "join Bob");
        joined = true;
        run(SETUP);
        do
            run("Alice /startmatch");
        while (TeamManager.getTeam(player("Alice")) != TeamManager.Team.CT);
        return this;
    }

    /** After the freeze time, both stand in site A and Bob plants the bomb at 50 64 10. */
    String plant() throws Exception {
        return run("tick 305", "tp Alice 50 64 10", "tp Bob 50 64 10", "use Bob", "tick 60");
    }

    ServerPlayer player(String name) {
        return host.player(name);
    }

    /** The text of the local client's next frame. */
    static String frame() {
        return String.join("\n", Minecraft.m_91087_().render().texts());
    }
}
