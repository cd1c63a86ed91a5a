// Stand-in (stubs/) for Minecraft's ServerLevel: a map of placed blocks; a change is printed.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public boolean m_46597_(BlockPos pos, BlockState state) {
        // Here the state is always stored and true returned, with no neighbour updates; Minecraft
        // returns false when nothing changes or the position is outside the world.
        blocks.put(pos, state);
        System.out.println("[world] block " + pos.m_123344_().replace(",", "") + ": " + state);
        return true;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }
}
