// Stand-in (stubs/) for Minecraft's Blocks: the two blocks the mod places.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block f_50016_ = new Block("minecraft:air");
    public static final Block f_50543_ = new Block("minecraft:orange_concrete");
}
