// Stand-in (stubs/) for Minecraft's client: the local player, the open screen, the font, the Gui,
// the window, a task queue, the key mappings and the tick; render() draws a frame.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final Gui f_91065_ = new Gui();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final Window window = new Window();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final List<Integer> pressedKeys = new ArrayList<>();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public void m_6937_(Runnable task) {
        tasks.add(task);
    }

    public Window m_91268_() {
        return window;
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null)
            screen.init(this, window.m_85445_(), window.m_85446_());
        System.out.println("[client] screen: " + (screen == null ? "closed" : screen.getClass().getSimpleName()));
    }

    /** A key goes to the open screen, else to the key mappings at the next tick. */
    public void press(int key) {
        if (f_91080_ != null)
            f_91080_.m_7933_(key, 0, 0);
        else
            pressedKeys.add(key);
    }

    public void tick() {
        Runnable task;
        while ((task = tasks.poll()) != null)
            task.run();
        for (int key : pressedKeys)
            for (KeyMapping mapping : keyMappings)
                mapping.click(key);
        pressedKeys.clear();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91074_ != null)
            f_91065_.tick(f_91074_.m_150109_().f_35977_);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * A dark ground for the world, a grey placeholder for each vanilla overlay that no handler
     * cancels (the item name only while it shows), then the mod's HUD, then the open screen.
     */
    public GuiGraphics render() {
        GuiGraphics graphics = new GuiGraphics(window.m_85445_(), window.m_85446_());
        graphics.m_280509_(0, 0, window.m_85445_(), window.m_85446_(), 0xFF283828);
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(overlay.type(), graphics)))
                continue;
            if (overlay == VanillaGuiOverlay.ITEM_NAME && !f_91065_.showsItemName())
                continue;
            int[] box = overlay.placeholder;
            graphics.m_280509_(box[0], box[1], box[0] + box[2], box[1] + box[3], 0xFF808080);
            graphics.m_280056_(f_91062_, overlay.id, box[0] + 1, box[1] + 1, 0xFF303030, false);
        }
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        if (f_91080_ != null)
            f_91080_.m_88315_(graphics, -1, -1, 0);
        return graphics;
    }
}
