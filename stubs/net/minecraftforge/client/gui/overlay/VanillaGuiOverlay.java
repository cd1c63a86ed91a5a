// Stand-in (stubs/) for Forge's VanillaGuiOverlay: the vanilla overlays, each with the box of the
// grey placeholder the stand-in client draws for it.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    PLAYER_HEALTH("player_health", 149, 229, 81, 9),
    ARMOR_LEVEL("armor_level", 149, 219, 81, 9),
    FOOD_LEVEL("food_level", 250, 229, 81, 9),
    EXPERIENCE_BAR("experience_bar", 149, 241, 182, 5),
    JUMP_BAR("jump_bar", 149, 235, 182, 5),
    HOTBAR("hotbar", 149, 248, 182, 22),
    ITEM_NAME("item_name", 200, 205, 80, 9);

    public final String id;
    public final int[] placeholder;
    private final NamedGuiOverlay type;

    VanillaGuiOverlay(String id, int x, int y, int width, int height) {
        this.id = id;
        this.placeholder = new int[] {x, y, width, height};
        this.type = new NamedGuiOverlay(new ResourceLocation("minecraft", id));
    }

    public NamedGuiOverlay type() {
        return type;
    }
}
