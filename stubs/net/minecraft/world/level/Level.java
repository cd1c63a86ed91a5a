// Stand-in (stubs/) for Minecraft's Level: blocks and sounds; a played sound is printed.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    public final boolean f_46443_;

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    public abstract boolean m_46597_(BlockPos pos, BlockState state);

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only prints here; Minecraft's server level sends the sound to nearby players other than
        // the given one.
        System.out.println("[sound] " + sound + " at " + pos.m_123344_().replace(",", "") + " pitch " + pitch);
    }

    public MinecraftServer getServer() {
        return null;
    }
}
