// Stand-in (stubs/) for Minecraft's ChatFormatting: the text colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
    BLUE, GREEN, AQUA, RED, GOLD, GRAY, YELLOW, WHITE
}
