/*
 * Draws a custom client HUD in place of Minecraft's vanilla bars while HudManager reports it
 * visible: health and armor at bottom left, a bar of round-relevant hotbar items at bottom center,
 * money during freezetime, and a round timer, scores and round dots at the top. Three Forge event
 * handlers split the work. The client tick sends buy-menu requests and holds the held-item name
 * popup's timer at zero. The overlay pre-event cancels six vanilla overlays, and the post-render
 * event draws the replacement. Example mode swaps live values for fixed sample figures and leaves
 * the vanilla overlays in place.
 */
package com.example.cs2mc;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cs2mc", value = Dist.CLIENT)
public class HudRenderer {

    /**
     * Cached reflective handle to an int field of the in-game gui object; it stays null until the
     * tick-time scan finds a match, so a scan that finds nothing is repeated every tick.
     */
    private static Field toolHighlightTimerField = null;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client ticks fire in both START and END phases, and acting only on END handles each tick
        // once.
        if (event.phase != TickEvent.Phase.END) return;
        // Each click of the buy menu key asks the server for the menu, HUD shown or not
        while (KeyBindings.BUY_MENU.m_90859_())
            NetworkHandler.CHANNEL.sendToServer(new NetworkHandler.RequestBuyMenuPacket());
        // Everything below applies only while the custom HUD is shown.
        if (!HudManager.isHudVisible()) return;

        // Keep the vanilla held-item name popup hidden by zeroing its timer
        try {
            Minecraft mc = Minecraft.m_91087_();
            // Scans the runtime class of the gui object for the first declared int field whose
            // name contains "ool". setAccessible lets the private field be written later.
            if (toolHighlightTimerField == null) {
                for (Field f : mc.f_91065_.getClass().getDeclaredFields()) {
                    if (f.getType() == int.class && f.getName().contains("ool")) {
                        toolHighlightTimerField = f;
                        toolHighlightTimerField.setAccessible(true);
                        break;
                    }
                }
            }
            // Any reflection failure is swallowed by the catch below, so a field that cannot be
            // set never stops the tick.
            if (toolHighlightTimerField != null) {
                toolHighlightTimerField.set(mc.f_91065_, 0);
            }
        } catch (Exception ignored) {}
    }

    @SubscribeEvent
    public static void onRenderOverlayPre(RenderGuiOverlayEvent.Pre event) {
        if (!HudManager.isHudVisible()) return;
        // In example mode the vanilla bars stay, and the sample HUD is drawn over them.
        if (HudManager.isExampleMode()) return;

        NamedGuiOverlay overlay = event.getOverlay();
        // Overlays are compared by identity with the six vanilla types; any other overlay is drawn
        // normally.
        if (overlay == VanillaGuiOverlay.PLAYER_HEALTH.type()
                || overlay == VanillaGuiOverlay.ARMOR_LEVEL.type()
                || overlay == VanillaGuiOverlay.FOOD_LEVEL.type()
                || overlay == VanillaGuiOverlay.EXPERIENCE_BAR.type()
                || overlay == VanillaGuiOverlay.JUMP_BAR.type()
                || overlay == VanillaGuiOverlay.HOTBAR.type()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (!HudManager.isHudVisible()) return;

        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics graphics = event.getGuiGraphics();
        int screenW = mc.m_91268_().m_85445_();
        int screenH = mc.m_91268_().m_85446_();

        boolean example = HudManager.isExampleMode();
        LocalPlayer localPlayer = mc.f_91074_;
        // Health is rounded up, so 0.5 shows as 1 rather than 0, and it reads 0 when there is no
        // local player.
        int health = example ? 85 : (localPlayer != null ? (int) Math.ceil(localPlayer.m_21223_()) : 0);
        int rawArmor = localPlayer != null ? localPlayer.m_21230_() : 0;
        // Scales armor so 7 points read as 100, e.g. 3 points gives 3/7*100 = 42.86, rounded to
        // 43, and 20 points gives 286.
        int armor = example ? 100 : (int) Math.round(rawArmor / 7.0 * 100);
        int money = example ? 4300 : HudManager.getMoney();
        int ctScore = example ? 5 : HudManager.getCtScore();
        int tScore = example ? 3 : HudManager.getTScore();

        // Health & Armor — bottom left
        int bottomY = screenH - 20;
        int leftX = 8;
        // Above 50 is green, 26 to 50 orange, and 25 or less red; the sample value 85 shows green.
        int healthColor = health > 50 ? 0xFF55FF55 : (health > 25 ? 0xFFFFAA00 : 0xFFFF5555);
        graphics.m_280056_(mc.f_91062_, "❤", leftX, bottomY, healthColor, false);
        graphics.m_280056_(mc.f_91062_, String.valueOf(health), leftX + 12, bottomY, 0xFFFFFFFF, false);
        graphics.m_280056_(mc.f_91062_, "🛡", leftX, bottomY - 12, 0xFF99CCFF, false);
        graphics.m_280056_(mc.f_91062_, String.valueOf(armor), leftX + 12, bottomY - 12, 0xFF99CCFF, false);

        // Item bar — bottom center (replaces vanilla hotbar)
        renderItemBar(graphics, mc, localPlayer, screenW, screenH, example);

        // Money — top right (freezetime only)
        if (HudManager.isFreezetime()) {
            String moneyStr = "$" + money;
            int moneyW = mc.f_91062_.m_92895_(moneyStr);
            // The dark box runs from 16 px left of the text to 6 px from the screen edge, and the
            // text starts at 11 px, leaving 5 px of padding on each side.
            graphics.m_280509_(screenW - moneyW - 16, 6, screenW - 6, 18, 0xAA000000);
            graphics.m_280056_(mc.f_91062_, "§a" + moneyStr, screenW - moneyW - 11, 9, 0xFF44FF44, false);
        }

        // Round timer + sub-text — top center
        String timerText = example ? "1:55" : HudManager.getTimerText();
        String timerSubText = example ? "Round 9" : HudManager.getTimerSubText();
        int timerColor = example ? 0xFFFFCC00 : HudManager.getTimerColor();
        // An empty timer text skips both the timer and its sub-text.
        if (!timerText.isEmpty()) {
            int centerX = screenW / 2;
            // The width is measured at normal scale and doubled, while the text is drawn at 1.5
            // scale, which leaves extra margin around it.
            int timerW = mc.f_91062_.m_92895_(timerText) * 2;
            graphics.m_280509_(centerX - timerW / 2 - 6, 4, centerX + timerW / 2 + 6, 20, 0xAA000000);
            // Push and pop confine the translate and scale to the timer text, so later draws keep
            // normal coordinates. The text is centered on x = 0 after the origin moves to centerX.
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(centerX, 6.0F, 0.0F);
            graphics.m_280168_().m_85841_(1.5f, 1.5f, 1f);
            graphics.m_280137_(mc.f_91062_, timerText, 0, 0, timerColor);
            graphics.m_280168_().m_85849_();
            if (!timerSubText.isEmpty()) {
                graphics.m_280137_(mc.f_91062_, "§7" + timerSubText, centerX, 22, 0xFFFFFFFF);
            }
        }

        // Score + round dots (24 rounds in two rows of 12)
        int topY = 30;
        int centerX = screenW / 2;
        int halfRounds = 12;
        int scoreSpacing = 70;
        // The CT score is right-aligned 70 px left of center by subtracting its measured width,
        // and the T score starts 70 px right of center.
        graphics.m_280056_(mc.f_91062_, "§9§l" + ctScore, centerX - scoreSpacing - mc.f_91062_.m_92895_(String.valueOf(ctScore)), topY, 0xFFFFFFFF, false);
        graphics.m_280056_(mc.f_91062_, "§e§l" + tScore, centerX + scoreSpacing, topY, 0xFFFFFFFF, false);
        int dotSize = 5;
        int dotSpacing = 8;
        // Twelve dots at 8 px pitch span 96 px, so each row starts 48 px left of center.
        int dotStartX = centerX - (halfRounds * dotSpacing) / 2;
        for (int row = 0; row < 2; row++) {
            int dotY = topY + 2 + row * (dotSize + 3);
            for (int i = 0; i < halfRounds; i++) {
                int roundIndex = row * halfRounds + i;
                int dotX = dotStartX + i * dotSpacing;
                // Dots fill by count rather than by round order: the first ctScore dots are blue
                // and the next tScore are yellow. With the sample 5 and 3, dots 0 to 4 are blue, 5
                // to 7 yellow, and 8 to 23 grey.
                int color = roundIndex < ctScore ? 0xFF4488FF
                          : roundIndex < ctScore + tScore ? 0xFFFFCC00
                          : 0xFF333344;
                graphics.m_280509_(dotX, dotY, dotX + dotSize, dotY + dotSize, color);
            }
        }
    }

    /**
     * Draws one framed box per relevant hotbar item, centered at the bottom, with the slot number,
     * the item name and a highlight on the selected slot.
     */
    private static void renderItemBar(GuiGraphics graphics, Minecraft mc, Player player,
                                       int screenW, int screenH, boolean example) {
        // Collect only cs2mc-relevant slots
        List<int[]> gunSlots = new ArrayList<>();
        // Live mode keeps hotbar slots 0 to 8 holding a gun item with a GunId tag, the bomb, a
        // stun grenade or a tripwire hook. Each entry holds the inventory slot and its position in
        // the bar.
        if (!example && player != null) {
            for (int slot = 0; slot < 9; slot++) {
                ItemStack stack = player.m_150109_().m_8020_(slot);
                if (stack.m_41619_()) continue;
                ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
                if (key == null) continue;
                String registryId = key.toString();
                boolean isGun = registryId.equals("tacz:modern_kinetic_gun")
                        && stack.m_41782_() && stack.m_41783_().m_128441_("GunId");
                boolean isBomb = registryId.equals("cs2mc:bomb");
                boolean isGrenade = registryId.equals("cgm:stun_grenade");
                boolean isDefuseKit = registryId.equals("minecraft:tripwire_hook");
                if (isGun || isBomb || isGrenade || isDefuseKit) {
                    gunSlots.add(new int[]{slot, gunSlots.size()});
                }
            }
        } else if (example) {
            // Sample slots 0, 1 and 4 show as numbers 1, 2 and 5.
            gunSlots.add(new int[]{0, 0});
            gunSlots.add(new int[]{1, 1});
            gunSlots.add(new int[]{4, 2});
        }

        if (gunSlots.isEmpty()) return;

        int slotW = 64;
        int slotH = 34;
        int slotSpacing = 4;
        // Three boxes give 3 * 68 - 4 = 200 px, and startX centers that span.
        int totalW = gunSlots.size() * (slotW + slotSpacing) - slotSpacing;
        int startX = (screenW - totalW) / 2;
        int startY = screenH - slotH - 6;

        for (int i = 0; i < gunSlots.size(); i++) {
            int slot = gunSlots.get(i)[0];
            int drawX = startX + i * (slotW + slotSpacing);
            // A box is highlighted when the player's selected hotbar index equals its stored
            // inventory slot.
            boolean selected = !example && player != null && player.m_150109_().f_35977_ == slot;

            int bgColor = selected ? 0xCC1A3A5C : 0xAA111122;
            int borderColor = selected ? 0xFF55AAFF : 0xFF334466;
            graphics.m_280509_(drawX, startY, drawX + slotW, startY + slotH, bgColor);
            // These four fills draw 1 px top, bottom, left and right edges over the background.
            graphics.m_280509_(drawX, startY, drawX + slotW, startY + 1, borderColor);
            graphics.m_280509_(drawX, startY + slotH - 1, drawX + slotW, startY + slotH, borderColor);
            graphics.m_280509_(drawX, startY, drawX + 1, startY + slotH, borderColor);
            graphics.m_280509_(drawX + slotW - 1, startY, drawX + slotW, startY + slotH, borderColor);

            // Slot number — actual inventory index (1-based)
            graphics.m_280056_(mc.f_91062_, "§7" + (slot + 1), drawX + 4, startY + 4, 0xFFFFFF, false);

            // Item name
            String gunName;
            if (example) {
                switch (i) {
                    case 0 -> gunName = "AKM";
                    case 1 -> gunName = "Deagle 50";
                    default -> gunName = "C4 Explosive";
                }
            } else {
                // The stack is read again by slot. The player is non-null here, because live
                // entries are only added when a player exists.
                ItemStack stack = player.m_150109_().m_8020_(slot);
                ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
                String registryId = key != null ? key.toString() : "";
                if (registryId.equals("cs2mc:bomb")) {
                    gunName = "C4 Explosive";
                } else if (registryId.equals("cgm:stun_grenade")) {
                    // Stun grenades are labelled with the stack count, e.g. "Flashbang x2".
                    gunName = "Flashbang x" + stack.m_41613_();
                } else if (registryId.equals("minecraft:tripwire_hook")) {
                    gunName = "Defuse Kit";
                } else if (stack.m_41782_() && stack.m_41783_().m_128441_("GunId")) {
                    gunName = getDisplayName(stack.m_41783_().m_128461_("GunId"));
                } else {
                    gunName = stack.m_41786_().getString();
                }
            }
            // A name wider than 56 px is cut to 50 px and given "..", keeping it inside the box.
            if (mc.f_91062_.m_92895_(gunName) > slotW - 8) {
                gunName = mc.f_91062_.m_92834_(gunName, slotW - 14) + "..";
            }
            graphics.m_280137_(mc.f_91062_, "§f" + gunName, drawX + slotW / 2, startY + slotH / 2 + 2, 0xFFFFFF);
        }
    }

    /**
     * Returns the shop display name for a gun id. Each weapon's itemId may list several ids joined
     * by '+', each trimmed before comparing. The first match in ALL_WEAPONS wins, and an unknown
     * id is returned unchanged.
     */
    private static String getDisplayName(String itemId) {
        for (WeaponShop.Weapon w : WeaponShop.ALL_WEAPONS) {
            for (String id : w.itemId.split("\\+")) {
                if (id.trim().equals(itemId)) return w.displayName;
            }
        }
        return itemId;
    }
}
