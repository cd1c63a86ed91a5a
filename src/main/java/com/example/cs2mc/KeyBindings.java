/*
 * Declares the buy menu key mapping, bound to B by default, and registers it on the mod event bus
 * when Forge fires RegisterKeyMappingsEvent; HudRenderer drains its clicks every client tick.
 */
package com.example.cs2mc;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "cs2mc", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class KeyBindings {

    /**
     * The translation key and category name the binding in the controls screen.
     */
    public static final KeyMapping BUY_MENU = new KeyMapping(
            "key.cs2mc.buymenu",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_B,
            "key.categories.cs2mc"
    );

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(BUY_MENU);
    }
}
