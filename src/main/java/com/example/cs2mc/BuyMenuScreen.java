/*
 * Draws a centered, non-pausing client buy screen with one tab per weapon category and a clickable
 * list of the weapons WeaponShop offers the given team in the selected category. Rendering and
 * click handling recompute the same layout from guiLeft and guiTop, which m_7856_ sets, so the
 * offsets in both methods must stay equal. A tab click only changes the selected category. A row
 * click sends a BuyWeaponPacket with that weapon's item id to the server and closes the screen.
 */
package com.example.cs2mc;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Buy menu GUI.
 * Shows weapon categories as tabs, click a weapon row to buy.
 */
@OnlyIn(Dist.CLIENT)
public class BuyMenuScreen extends Screen {

    /**
     * This is the only state the screen changes; each new screen starts on pistols.
     */
    private WeaponShop.WeaponCategory selectedCategory = WeaponShop.WeaponCategory.PISTOL;
    /**
     * Fixed at construction and never reread, so the list keeps showing that team's weapons while
     * the screen is open.
     */
    private TeamManager.Team playerTeam;

    // Layout
    private static final int SCREEN_WIDTH = 370;
    private static final int SCREEN_HEIGHT = 220;
    private static final int CATEGORY_COUNT = WeaponShop.WeaponCategory.values().length;
    private static final int CATEGORY_TAB_HEIGHT = 20;
    private static final int WEAPON_ROW_HEIGHT = 24;

    private int guiLeft, guiTop;

    public BuyMenuScreen(TeamManager.Team team) {
        super(Component.m_237113_("Buy Menu"));
        this.playerTeam = team;
    }

    // Tabs share the GUI width, 1px apart
    private int tabWidth() {
        // The gaps between tabs take CATEGORY_COUNT - 1 pixels, and integer division splits the
        // rest evenly; with six categories this is (370 - 5) / 6 = 60, so the tabs span 365 pixels
        // and the last 5 stay empty.
        return (SCREEN_WIDTH - (CATEGORY_COUNT - 1)) / CATEGORY_COUNT;
    }

    @Override
    protected void m_7856_() {
        // Centers the fixed 370 by 220 panel on the screen size; both rendering and click handling
        // depend on these two values.
        this.guiLeft = (this.f_96543_ - SCREEN_WIDTH) / 2;
        this.guiTop = (this.f_96544_ - SCREEN_HEIGHT) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);

        // Main background
        graphics.m_280509_(guiLeft, guiTop, guiLeft + SCREEN_WIDTH, guiTop + SCREEN_HEIGHT, 0xDD111111);

        // ── Title ─────────────────────────────────────────────────────────────
        graphics.m_280509_(guiLeft, guiTop, guiLeft + SCREEN_WIDTH, guiTop + CATEGORY_TAB_HEIGHT, 0xFF1A1A2E);
        graphics.m_280137_(this.f_96547_, "§f§lBUY MENU", guiLeft + SCREEN_WIDTH / 2, guiTop + 6, 0xFFFFFF);

        // ── Team indicator ────────────────────────────────────────────────────
        String teamText = playerTeam == TeamManager.Team.CT ? "§9CT" : "§eT";
        graphics.m_280488_(this.f_96547_, teamText, guiLeft + 6, guiTop + 6, 0xFFFFFF);

        // ── Category tabs — full width ────────────────────────────────────────
        WeaponShop.WeaponCategory[] categories = WeaponShop.WeaponCategory.values();
        int tw = tabWidth();
        for (int i = 0; i < categories.length; i++) {
            // Each tab starts tw + 1 pixels after the previous one, leaving a 1-pixel gap; m_6375_
            // repeats this exact formula for hit testing.
            int tabX = guiLeft + i * (tw + 1);
            int tabY = guiTop + 22;
            boolean selected = categories[i] == selectedCategory;

            graphics.m_280509_(tabX, tabY, tabX + tw, tabY + CATEGORY_TAB_HEIGHT,
                    selected ? 0xFF2A6496 : 0xFF222233);
            graphics.m_280137_(this.f_96547_,
                    getCategoryName(categories[i]),
                    tabX + tw / 2, tabY + 6,
                    selected ? 0xFFFFFF : 0xAAAAAA);
        }

        // ── Column headers ────────────────────────────────────────────────────
        int listStartY = guiTop + 44;
        graphics.m_280509_(guiLeft, listStartY,
                guiLeft + SCREEN_WIDTH, listStartY + 14, 0xFF1A1A2E);
        graphics.m_280488_(this.f_96547_, "§7WEAPON", guiLeft + 8, listStartY + 3, 0xFFFFFF);
        graphics.m_280488_(this.f_96547_, "§7PRICE", guiLeft + SCREEN_WIDTH - 55, listStartY + 3, 0xFFFFFF);
        listStartY += 16;

        // ── Weapon list ───────────────────────────────────────────────────────
        List<WeaponShop.Weapon> weapons = WeaponShop.getWeaponsForTeam(playerTeam, selectedCategory);

        for (int i = 0; i < weapons.size(); i++) {
            WeaponShop.Weapon weapon = weapons.get(i);
            int rowY = listStartY + i * WEAPON_ROW_HEIGHT;
            // The row's vertical range is half-open, so a pointer on a boundary highlights only
            // the lower row; the 2-pixel gap drawn under each row still counts as part of it.
            boolean hovered = mouseX >= guiLeft && mouseX <= guiLeft + SCREEN_WIDTH
                    && mouseY >= rowY && mouseY < rowY + WEAPON_ROW_HEIGHT;

            graphics.m_280509_(guiLeft, rowY,
                    guiLeft + SCREEN_WIDTH, rowY + WEAPON_ROW_HEIGHT - 2,
                    hovered ? 0xFF2A2A3E : 0xFF191929);

            graphics.m_280488_(this.f_96547_, weapon.displayName,
                    guiLeft + 8, rowY + 7, 0xFFFFFF);

            graphics.m_280488_(this.f_96547_, "§a$" + weapon.price,
                    guiLeft + SCREEN_WIDTH - 55, rowY + 7, 0xFFFFFF);
        }

        // ── Bottom hint ───────────────────────────────────────────────────────
        graphics.m_280137_(this.f_96547_, "§7Click to buy  |  ESC or B to close",
                guiLeft + SCREEN_WIDTH / 2, guiTop + SCREEN_HEIGHT - 10, 0xFFFFFF);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Category tab clicks
        WeaponShop.WeaponCategory[] categories = WeaponShop.WeaponCategory.values();
        int tw = tabWidth();
        for (int i = 0; i < categories.length; i++) {
            int tabX = guiLeft + i * (tw + 1);
            int tabY = guiTop + 22;
            // Bounds are inclusive, but the next tab starts at tabX + tw + 1, so tabs never
            // overlap; the mouse button is not checked, so any button selects.
            if (mouseX >= tabX && mouseX <= tabX + tw
                    && mouseY >= tabY && mouseY <= tabY + CATEGORY_TAB_HEIGHT) {
                selectedCategory = categories[i];
                return true;
            }
        }

        // Weapon row clicks
        List<WeaponShop.Weapon> weapons = WeaponShop.getWeaponsForTeam(playerTeam, selectedCategory);
        // Uses the same offsets as rendering: 44 pixels to the header strip plus its 16, so the
        // first row starts 60 pixels below guiTop.
        int listStartY = guiTop + 44 + 16;
        for (int i = 0; i < weapons.size(); i++) {
            int rowY = listStartY + i * WEAPON_ROW_HEIGHT;
            if (mouseX >= guiLeft && mouseX <= guiLeft + SCREEN_WIDTH
                    && mouseY >= rowY && mouseY < rowY + WEAPON_ROW_HEIGHT) {
                // The screen closes right after sending, so each opening of the menu buys at most
                // one weapon.
                NetworkHandler.CHANNEL.sendToServer(
                        new NetworkHandler.BuyWeaponPacket(weapons.get(i).itemId));
                this.m_7379_();
                return true;
            }
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Close on the buy menu key
        if (KeyBindings.BUY_MENU.m_90832_(keyCode, scanCode)) {
            this.m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7043_() {
        return false; // Does not pause the game
    }

    private String getCategoryName(WeaponShop.WeaponCategory category) {
        // The switch expression has no default, so every category added to
        // WeaponShop.WeaponCategory needs a case here to compile; EQUIPMENT is shown shortened to
        // EQUIP.
        return switch (category) {
            case PISTOL -> "PISTOL";
            case RIFLE  -> "RIFLE";
            case SNIPER -> "SNIPER";
            case SMG    -> "SMG";
            case SHOTGUN -> "SHOTGUN";
            case EQUIPMENT -> "EQUIP";
        };
    }
}
