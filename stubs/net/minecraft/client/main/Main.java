// Stand-in (stubs/) for Minecraft's client entry point: a console host. It loads the mod through
// META-INF/mods.toml and its @Mod class, starts the integrated server and the local client, then
// reads one action a line from standard input and prints what the players get (see README.md).
// The program arguments "tacz" and "cgm" register stand-in items of those two mods.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

public class Main {
    private static final Map<String, List<String>> MOD_ITEMS = Map.of(
            "tacz", List.of("tacz:modern_kinetic_gun", "tacz:ammo"),
            "cgm", List.of("cgm:stun_grenade"));
    private static final Block STONE = new Block("minecraft:stone");

    private final MinecraftServer server;
    private final Minecraft client;
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();

    /** Loads the mod once per process; each host then starts a new server and a new session. */
    public Main(String... args) throws Exception {
        for (String arg : args)
            for (String id : MOD_ITEMS.getOrDefault(arg, List.of()))
                ForgeRegistries.ITEMS.register(new ResourceLocation(id), new Item(new Item.Properties()));
        // Only the first host creates the client and loads the mod; a later host reuses that
        // client.
        if (Minecraft.m_91087_() == null) {
            new Minecraft();
            ModLoader.loadMods();
        }
        client = Minecraft.m_91087_();
        // Clearing the player lets the next first join become the client's player.
        client.f_91074_ = null;
        client.f_91080_ = null;
        server = new MinecraftServer();
    }

    /**
     * Unlike Minecraft's main, nothing is launched; a RuntimeException on one line is printed and
     * reading goes on, while a checked exception, such as a failed screenshot write, ends the
     * program.
     */
    public static void main(String[] args) throws Exception {
        Main host = new Main(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                host.run(line);
            } catch (RuntimeException e) {
                System.out.println("[host] cannot do \"" + line + "\": " + e);
            }
        }
    }

    public ServerPlayer player(String name) {
        ServerPlayer player = players.get(name);
        if (player == null)
            throw new IllegalArgumentException("no player " + name);
        return player;
    }

    public MinecraftServer server() {
        return server;
    }

    public void run(String line) throws Exception {
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            // A comment line needs "#" as its own word: "# note" is skipped, while "#note" reaches
            // default and fails as an unknown line.
            case "", "#" -> { }
            case "join" -> join(w[1]);
            case "tp" -> {
                ServerPlayer player = player(w[1]);
                player.m_6021_(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                if (w.length > 5)
                    player.setYRot(Float.parseFloat(w[5]));
            }
            case "select" -> player(w[1]).m_150109_().f_35977_ = Integer.parseInt(w[2]);
            case "inv" -> {
                ServerPlayer player = player(w[1]);
                for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++)
                    if (!player.m_150109_().m_8020_(slot).m_41619_())
                        player.print("slot " + slot + ": " + player.m_150109_().m_8020_(slot));
                for (int slot = 0; slot < 4; slot++)
                    if (!player.m_150109_().f_35975_.get(slot).m_41619_())
                        player.print("armor " + slot + ": " + player.m_150109_().f_35975_.get(slot));
            }
            case "use" -> {
                ServerPlayer player = player(w[1]);
                // An empty hand clicking air is told to the player's own client alone.
                if (player.m_21120_(InteractionHand.MAIN_HAND).m_41619_()) {
                    if (client.f_91074_.m_20148_().equals(player.m_20148_()))
                        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickEmpty(client.f_91074_, InteractionHand.MAIN_HAND));
                } else if (!MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)))
                    player.m_21120_(InteractionHand.MAIN_HAND).m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
            }
            case "useon" -> MinecraftForge.EVENT_BUS.post(
                    new PlayerInteractEvent.RightClickBlock(player(w[1]), InteractionHand.MAIN_HAND, pos(w)));
            case "hurt" -> player(w[1]).m_6469_(new DamageSource("generic"), Float.parseFloat(w[2]));
            case "respawn" -> {
                ServerPlayer player = player(w[1]);
                if (player.isDead()) {
                    player.revive();
                    MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
                }
            }
            case "break" -> {
                boolean canceled = MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(player(w[1])));
                if (!canceled)
                    server.m_129783_().m_46597_(pos(w), Blocks.f_50016_.m_49966_());
                player(w[1]).print("break " + (canceled ? "canceled" : "done"));
            }
            case "place" -> {
                boolean canceled = MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(player(w[1])));
                if (!canceled)
                    server.m_129783_().m_46597_(pos(w), STONE.m_49966_());
                player(w[1]).print("place " + (canceled ? "canceled" : "done"));
            }
            case "key" -> client.press(keyCode(w[1]));
            case "click" -> {
                if (client.f_91080_ != null)
                    client.f_91080_.m_6375_(Double.parseDouble(w[1]), Double.parseDouble(w[2]), 0);
            }
            case "tick" -> {
                // For example, "tick 3" runs three rounds, the server ticking before the client in
                // each; "tick 0" runs none.
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
                    server.tick();
                    client.tick();
                }
            }
            case "screenshot" -> {
                GuiGraphics frame = client.render();
                ImageIO.write(frame.image(), "png", new File(w[1]));
                for (String text : frame.texts())
                    System.out.println("[client] text: " + text);
            }
            default -> {
                if (w.length < 2 || !w[1].startsWith("/"))
                    throw new IllegalArgumentException("unknown line");
                // For "alice /give x", the text after the name is trimmed and its slash dropped,
                // so the dispatcher gets "give x".
                command(player(w[0]), line.trim().substring(w[0].length()).trim().substring(1));
            }
        }
    }

    private void join(String name) {
        ServerPlayer player = new ServerPlayer(server, name);
        player.m_6021_(0, 64, 0);
        players.put(name, player);
        server.m_6846_().add(player);
        if (client.f_91074_ == null)
            client.f_91074_ = new LocalPlayer(player);
    }

    private void command(ServerPlayer player, String command) {
        // The first player is the local client's player and an operator (level 4).
        int level = client.f_91074_.m_20148_().equals(player.m_20148_()) ? 4 : 0;
        try {
            server.getDispatcher().execute(command, new CommandSourceStack(player, server, level));
        } catch (CommandSyntaxException e) {
            player.print("error: " + e.getMessage());
        }
    }

    private static BlockPos pos(String[] w) {
        return new BlockPos(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
    }

    /** GLFW key codes: a letter or digit is its own character code; ESCAPE is 256. */
    private static int keyCode(String name) {
        return switch (name.toUpperCase()) {
            case "ESCAPE" -> 256;
            case "ENTER" -> 257;
            case "SPACE" -> 32;
            // A single character becomes its upper-case code, so "e" gives 69; a longer name must
            // be a number.
            default -> name.length() == 1 ? name.toUpperCase().charAt(0) : Integer.parseInt(name);
        };
    }
}
